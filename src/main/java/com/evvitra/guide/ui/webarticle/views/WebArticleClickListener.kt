/*
 * Sends a tap on one of the article screen's buttons, picked by the index given at construction,
 * to the activity or its presenter. Any other index does nothing.
 */
package com.evvitra.guide.ui.webarticle.views

import android.view.View

/** The screen's buttons by index: 0 toggles the bookmark, 1 shares, 2 retries loading. */
class WebArticleClickListener(private val index: Int, private val activity: WebArticleActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val presenter = activity.presenter
        when (index) {
            0 -> {
                presenter.toggleBookmark()
                // Copied after the toggle so that the icon redrawn next shows the new state.
                activity.isBookmarked = presenter.isBookmarked
                activity.updateBookmarkIcon()
            }
            1 -> activity.shareArticle(presenter.articleItem)
            2 -> activity.showLoading(presenter.articleItem)
        }
    }
}
