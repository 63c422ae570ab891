/*
 * Shows an explore-tab article in a WebView, with bookmark and share controls. start puts the
 * article item into the launch intent, and createPresenter reads it back under the same key before
 * the presenter exists. onCreate inflates the layout, wires the controls, checks the saved
 * bookmarks for the article's id and then calls showArticle. Bookmarked articles are loaded
 * through the presenter on an IO coroutine, while the rest load straight from their URL.
 */
package com.evvitra.guide.ui.webarticle.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.widget.LinearLayout
import com.evvitra.guide.R
import com.evvitra.guide.model.explore.ExploreTabArticleGroupItem
import guide.app.core.ui.base.BaseActivity
import guide.app.core.ui.webarticle.presenter.ArticlePresenter
import guide.app.core.ui.webarticle.view.ArticleView
import guide.app.core.ui.webarticle.view.ArticleWebViewClient
import guide.app.core.helper.AppUtils
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_web_article.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WebArticleActivity : BaseActivity<ArticlePresenter>(), ArticleView {

    var isLoading: Boolean = false
    /**
     * Drives which bookmark drawable updateBookmarkIcon shows and is overwritten by each
     * showArticle call.
     */
    var isBookmarked = false
    var retryCount = 0

	companion object {
		@JvmStatic
		fun start(
            context: Context,
            exploreTabArticleGroupItem: ExploreTabArticleGroupItem
        ) {
			val intent = Intent(context, WebArticleActivity::class.java).apply {
				// This key must match the one createPresenter reads, or the article cannot be
				// recovered.
				putExtra("com.evvitra.guide.extra.exploreTab.ArticleGroupItem", exploreTabArticleGroupItem as Serializable)
			}
			context.startActivity(intent)
		}
	}

	override fun createPresenter(): ArticlePresenter {
        // If the extra is missing, getSerializableExtra returns null and this cast to a non-null
        // type throws.
        val exploreTabArticleGroupItem = intent.getSerializableExtra(
            "com.evvitra.guide.extra.exploreTab.ArticleGroupItem"
        ) as ExploreTabArticleGroupItem
		return ArticlePresenter(
            prefs,
            exploreTabArticleGroupItem
        )
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
        // The layout must be inflated before setupViews, because the synthetic view properties and
        // findViewById calls need these views.
        setContentView(R.layout.activity_web_article)
        val articlePresenter = presenter
        articlePresenter.view.setupViews()
        // The article counts as bookmarked when its id is among the saved bookmarks
        for (item in articlePresenter.prefs.bookmarkArticles) {
            if (articlePresenter.articleItem.id == item.id) {
                articlePresenter.isBookmarked = true
                // Stops at the first matching id, so duplicate bookmark entries do not matter.
                break
            }
        }
        articlePresenter.view.showArticle(articlePresenter.articleItem, articlePresenter.isBookmarked)
	}

	override fun setupViews() {
        hideStatusBar()
		title = ""
        // All three controls share one listener type, each with its own integer and a reference to
        // this activity.
        findViewById<LinearLayout>(R.id.llBookmark).setOnClickListener(
            WebArticleClickListener(0, this)
        )
        findViewById<LinearLayout>(R.id.llShare).setOnClickListener(
            WebArticleClickListener(1, this)
        )
        buttonRetry.setOnClickListener(
            WebArticleClickListener(2, this)
        )
	}

    //Bookmark mechanism
    fun updateBookmarkIcon() {
        // Shows the filled drawable when bookmarked and the outline otherwise.
        ivBookmark.setImageResource(
            if (isBookmarked)
                R.drawable.ic_highlight_bookmark_active
            else
                R.drawable.ic_bookmark_outline)
    }

    override fun showLoading(articleItem: ExploreTabArticleGroupItem) {
        isLoading = false
        rlProgressBar.visibility = View.VISIBLE
        // The empty view and the page stay hidden while the progress bar is showing.
        empty_view.visibility = View.GONE
        webView.visibility = View.GONE

        // Reload the article URL
        webView.apply {
            // LOAD_DEFAULT lets the WebView follow normal HTTP caching rules on this reload.
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            // The !! throws if the article has no URL.
            loadUrl(articleItem.url!!)
        }
    }

    override fun showArticle(
        articleItem: ExploreTabArticleGroupItem,
        bookmarkStatus: Boolean
    ) {
        isBookmarked = bookmarkStatus
        updateBookmarkIcon()

        webView.apply {
            settings.loadWithOverviewMode = true
        }

        // Set up common settings for the web view
        webView.apply {
            settings.databaseEnabled = true
            settings.domStorageEnabled = true
            settings.javaScriptEnabled = true
        }

        rlProgressBar.visibility = View.VISIBLE

        // Assign the client used for web view callbacks
        webView.apply {
            // The client gets this activity so its callbacks can reach the views.
            webViewClient = ArticleWebViewClient(this@WebArticleActivity)
        }

        // Load article item URL/HTML string
        if (bookmarkStatus) {
            val articlePresenter = presenter
            // Bookmarked articles are read from the saved file in the background
            articlePresenter.loadJob = CoroutineScope(Dispatchers.IO).launch {
                articlePresenter.loadArticleHtml(articleItem)
            }
        } else {
            webView.loadUrl(articleItem.url!!)
        }
    }

    override fun shareArticle(articleItem: ExploreTabArticleGroupItem) {
        // The shared text is the title, a blank line, then the URL, and a null field appears as
        // the text "null".
        AppUtils.share(
            this,
            "${articleItem.title}\n\n${articleItem.url}",
            true
        )
    }

    override fun loadHtml(baseUrl: String?, htmlString: String) {
        // baseUrl is used to resolve relative links in the HTML, and the null last argument leaves
        // no history URL.
        webView.loadDataWithBaseURL(
            baseUrl,
            htmlString,
            "text/html",
            "base64",
            null
        )
    }
}
