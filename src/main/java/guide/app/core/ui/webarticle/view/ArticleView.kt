/*
 * The article screen as its presenter drives it. ArticlePresenter calls loadHtml for a kept page
 * and showLoading otherwise.
 */
package guide.app.core.ui.webarticle.view

import com.evvitra.guide.model.explore.ExploreTabArticleGroupItem

interface ArticleView {
    fun setupViews()

    fun showLoading(articleItem: ExploreTabArticleGroupItem)

    fun showArticle(articleItem: ExploreTabArticleGroupItem, bookmarkStatus: Boolean)

    fun shareArticle(articleItem: ExploreTabArticleGroupItem)

    fun loadHtml(baseUrl: String?, htmlString: String)
}
