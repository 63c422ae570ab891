package com.evvitra.guide.ui.webarticle.views

import android.view.View
import com.evvitra.guide.R
import kotlinx.android.synthetic.main.activity_web_article.*

/** The screen's buttons by index: 0 toggles the bookmark, 1 shares, 2 retries loading. */
class WebArticleClickListener(private val index: Int, private val activity: WebArticleActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val presenter = activity.presenter
        when (index) {
            0 -> {
                presenter.toggleBookmark()
                activity.isBookmarked = presenter.isBookmarked
                activity.ivBookmark.setImageResource(
                    if (activity.isBookmarked) R.drawable.ic_highlight_bookmark_active else R.drawable.ic_bookmark_outline)
            }
            1 -> activity.shareArticle(presenter.articleItem)
            2 -> activity.showLoading(presenter.articleItem)
        }
    }
}
