package app.main.core.ui.screens.review.presenter

import app.main.core.adapters.ReviewAdapter
import app.main.core.ui.screens.review.views.ReviewView
import com.evvitra.guide.data.DataManager
import com.evvitra.guide.data.Schedulers
import com.evvitra.guide.data.local.Prefs
import com.evvitra.guide.net.responses.ReviewResponse
import com.google.gson.Gson
import guide.app.core.ui.base.BasePresenter
import java.io.IOException

class ReviewPresenter(private val dataManager: DataManager, private val schedulers: Schedulers) :
    BasePresenter<ReviewView>() {

    override fun onLoad() {
        view?.initViews()
    }

    /**
     * Fetches a page of reviews in the background. Page 1 gives the list and the summary (and is kept
     * for the tour menu); later pages are appended. A page that is not the last ends with the loading row.
     */
    fun loadReviews(page: Int) {
        schedulers.io {
            val response = try {
                Gson().fromJson(dataManager.get("reviews?page=$page"), ReviewResponse::class.java)
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
            schedulers.main {
                val view = view ?: return@main
                if (page == 1) view.showProgress(false)
                if (response == null) return@main
                val reviews = ArrayList(response.reviews)
                if (response.isLast) view.setEndReached(true) else reviews.add(ReviewAdapter.LOADING_ROW)
                if (page == 1) {
                    Prefs.getPrefs().reviewResponse = response
                    view.showReviews(reviews)
                    view.showRatingSummary(response.total, response.rating)
                } else {
                    view.appendReviews(reviews)
                }
            }
        }
    }
}
