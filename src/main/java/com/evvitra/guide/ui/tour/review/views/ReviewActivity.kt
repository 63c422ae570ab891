/*
 * Shows a paged list of app reviews with a rating summary, as the view that a ReviewPresenter
 * drives. initViews asks for page 1. showReviews builds the adapter and installs a scroll listener
 * that asks for the next page when the user scrolls down to the bottom, and appendReviews adds
 * each later page. The page, loadingMore and endReached fields are shared by these callbacks, so
 * showReviews must run before appendReviews, which uses the lateinit adapter.
 */
package com.evvitra.guide.ui.tour.review.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.main.core.adapters.ReviewAdapter
import guide.app.core.ui.base.BaseActivity
import app.main.core.ui.screens.review.presenter.ReviewPresenter
import app.main.core.ui.screens.review.views.ReviewView
import guide.app.core.helper.AppUtils
import com.evvitra.guide.R
import com.evvitra.guide.model.AppReview
import kotlinx.android.synthetic.main.activity_review.*

class ReviewActivity : BaseActivity<ReviewPresenter>(),ReviewView {
   // Built in showReviews; any method that touches it earlier throws, because it is lateinit.
   lateinit var appReviewAdapter: ReviewAdapter
   private var reviews: MutableList<AppReview>? = null
   // Set when a next-page request starts and cleared in appendReviews, so a burst of
   // bottom-of-scroll events sends only one request.
   var loadingMore = false
   // Set by the presenter through setEndReached; once it is true, the scroll listener stops
   // requesting pages.
   private var endReached = false
   // The last page requested; it starts at 1 and is incremented just before each further request.
   var page=1

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      setContentView(R.layout.activity_review)
      presenter.loader.load()
   }

   // Drops the adapter's last entry before adding the new page, then notifies one insertion per
   // review; with 3 items and a page of 2, index 2 is removed and the inserts land at positions 2
   // and 3.
   override fun appendReviews(reviews: MutableList<AppReview>) {
      appReviewAdapter.visible = false
      val pos=appReviewAdapter.appReviews.size-1
      appReviewAdapter.appReviews.removeAt(pos)
      appReviewAdapter.notifyItemRemoved(pos)
      loadingMore = false
      reviews.forEach {
         appReviewAdapter.appReviews.add(it)
         val position=appReviewAdapter.appReviews.size - 1
         appReviewAdapter.notifyItemRangeInserted(position,1)
      }
      // A full refresh is requested while more pages may still follow.
      if (!endReached) appReviewAdapter.notifyDataSetChanged()
   }

   override fun initViews() {
      setupToolbar()
      title = getString(R.string.reviews_title)
      tvAppName.text = getString(
            R.string._1_s_2_s, getString(R.string.application_name), getString(R.string.app_reviews)
      )
      // Asks for the first page; the results arrive through showReviews.
      presenter.loadReviews(page)
      btnWriteReview.setOnClickListener { openWriteReview() }

   }

   override fun createPresenter(): ReviewPresenter {
      return ReviewPresenter(this.dataManager, this.schedulers)
   }

   override fun showReviews(reviews: MutableList<AppReview>) {
      // The same list object is kept here and handed to the adapter, so the expand step below
      // changes the adapter's data.
      this.reviews = reviews
      appReviewAdapter = ReviewAdapter(reviews)
      (rvAppReview!!.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
      val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
      rvAppReview!!.layoutManager = layoutManager
      rvAppReview!!.adapter = appReviewAdapter
      nestedScroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
         val view = v.getChildAt(v.childCount - 1)
         if (view != null) {
            // Bottom test: with content 3000 px tall in a 1200 px viewport, this holds once
            // scrollY reaches 1800.
            if (scrollY >= view.measuredHeight - v.measuredHeight) {
               // Only downward scrolls count, so settling at the bottom does not trigger another
               // request.
               if (scrollY > oldScrollY) {
                  // All three guards must pass, and loadingMore is set before the call so that
                  // later scroll events are ignored until appendReviews clears it.
                  if (AppUtils.isOnline() && !loadingMore && !endReached) {
                     loadingMore = true
                     this.page++
                     presenter.loadReviews(page)
                  }
               }
            }

         }
      })
      if (!endReached && AppUtils.isOnline()) appReviewAdapter.notifyDataSetChanged()
      // -1 means no review is to be expanded; startExpanded supplies a real index.
      val position = intent.getIntExtra(EXTRA_EXPAND_POS, -1)
      if (position != -1) {
         reviews[position].isExpanded = true
         appReviewAdapter.notifyItemChanged(position)
         // Posted so the offset is read after the RecyclerView has laid out the changed item;
         // getChildAt counts only attached child views, and a missing one sends the scroll to the
         // top.
         rvAppReview!!.post {
            val offset = if (rvAppReview!!.getChildAt(position) != null) rvAppReview!!.getChildAt(position).y else 0f
            // Stops any running fling so that it does not compete with the 250 ms smooth scroll.
            nestedScroll.fling(0)
            nestedScroll.smoothScrollTo(
                  0,
                  offset.toInt(),
                  250
            )
         }
      }
   }

   override fun showRatingSummary(totalReviews: Int, rating: String?) {
      tvTotalRate.text = rating
      ratingBar.rating = rating!!.toFloat()
      // Abbreviates the count: 1500 gives "1.5K", 2500000 gives "2.5M", and values up to 1000 are
      // shown whole.
      val count: String = when {
         totalReviews > 1000000 -> String.format("%.1fM", totalReviews.toFloat() / 1000000)
         totalReviews <= 1000 -> totalReviews.toString()
         else -> String.format("%.1fK", totalReviews.toFloat() / 1000)
      }
      tvTotalReviews.text = getString(R.string._s_reviews, count)
   }

   override fun showProgress(show: Boolean) {
      rlProgressBar.visibility = if (show) View.VISIBLE else View.GONE
   }

   override fun setEndReached(endReached: Boolean) {
      this.endReached = endReached
   }

   // The app's page in the store.
   private fun openWriteReview() {
      startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
   }

   companion object {
      private const val EXTRA_EXPAND_POS = "extra_expand_pos"

      /**
       * Opens this screen so that, once showReviews runs, the review at position is expanded and
       * scrolled into view.
       */
      fun startExpanded(context: Context, position: Int) {
         val intent = Intent(context, ReviewActivity::class.java)
         intent.putExtra(EXTRA_EXPAND_POS, position)
         context.startActivity(intent)
      }
   }
}
