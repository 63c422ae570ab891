package app.common.core.ui.search.presenter

import app.common.core.ui.search.views.ArticleSearchView
import guide.app.core.ui.base.BasePresenter

/** Article search: the screen starts with the categories. */
class ArticleSearchPresenter : BasePresenter<ArticleSearchView>() {
    override fun onLoad() {
        view.showCategories()
    }
}
