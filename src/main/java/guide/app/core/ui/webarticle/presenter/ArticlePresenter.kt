package guide.app.core.ui.webarticle.presenter

import com.evvitra.guide.app.App
import com.evvitra.guide.data.DataManager
import com.evvitra.guide.data.Schedulers
import com.evvitra.guide.data.local.Prefs
import com.evvitra.guide.model.explore.ExploreTabArticleGroupItem
import guide.app.core.ui.base.BasePresenter
import guide.app.core.ui.webarticle.view.ArticleView
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Job

/** An article's page; a bookmarked article's page is kept in a file to be read offline. */
class ArticlePresenter(val prefs: Prefs, val articleItem: ExploreTabArticleGroupItem) : BasePresenter<ArticleView>() {
    var isBookmarked = false
    var loadJob: Job? = null

    private fun pageFile(item: ExploreTabArticleGroupItem) = File(App.getApp().filesDir, "article_${item.id}.html")

    /** Bookmarks the article and keeps its page (fetched in the background), or drops both. */
    fun toggleBookmark() {
        isBookmarked = !isBookmarked
        val file = pageFile(articleItem)
        if (isBookmarked) {
            prefs.addBookmarkArticle(articleItem)
            Schedulers.getInstance().io {
                try {
                    file.writeBytes(DataManager.getInstance().download(articleItem.url))
                } catch (e: IOException) {
                    // not kept: the article opens from its url
                }
            }
        } else {
            prefs.deleteBookmarkArticle(articleItem.id)
            file.delete()
        }
    }

    /** Reads the kept page (off the main thread) and shows it; without a kept page, loads the url. */
    fun loadArticleHtml(item: ExploreTabArticleGroupItem) {
        val file = pageFile(item)
        val html = if (file.exists()) file.readText() else null
        Schedulers.getInstance().main {
            // With an http(s) base URL, loadDataWithBaseURL takes the data as a plain string
            // (its encoding argument applies to data: base URLs only).
            if (html != null) view?.loadHtml(item.url, html) else view?.showLoading(item)
        }
    }
}
