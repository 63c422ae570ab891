/*
 * Calls the review presenter makes on its screen: page 1 replaces the list and summary, and later
 * pages append.
 */
package app.main.core.ui.screens.review.views

import com.evvitra.guide.model.AppReview

interface ReviewView {
    fun initViews()
    fun showProgress(show: Boolean)
    fun showReviews(reviews: MutableList<AppReview>)
    fun appendReviews(reviews: MutableList<AppReview>)
    fun showRatingSummary(totalReviews: Int, rating: String?)
    fun setEndReached(endReached: Boolean)
}
