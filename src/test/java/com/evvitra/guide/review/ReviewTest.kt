/*
 * Checks the review screen against a local BackendServer. setUp points the app's base URL at the
 * server and seeds fifteen reviews. The tests then drive ReviewActivity through paging and through
 * a start that expands one review. The server serves reviews ten per page, with the total, a
 * one-decimal average and whether the page is the last.
 */
package com.evvitra.guide.review

import android.view.View
import android.widget.TextView
import com.evvitra.guide.R
import com.evvitra.guide.data.local.Prefs
import com.evvitra.guide.startFromHost
import com.evvitra.guide.stub.BackendServer
import com.evvitra.guide.ui.tour.review.views.ReviewActivity
import com.evvitra.guide.waitFor
import kotlinx.android.synthetic.main.activity_review.nestedScroll
import kotlinx.android.synthetic.main.activity_review.rvAppReview
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReviewTest {
    private lateinit var server: BackendServer

    @Before fun setUp() {
        server = BackendServer.start()
        // Set before any activity is built, so every request goes to this server.
        Prefs.getPrefs().baseUrl = server.url()
        // 15 reviews: 5 of 5 stars, 10 of 3 stars (average 3.7)
        repeat(15) { server.receive("reviews", """{"id":$it,"name":"User $it","text":"Review $it","rating":${if (it < 5) 5 else 3}}""") }
    }

    @After fun tearDown() = server.stop()

    /**
     * The progress overlay turning GONE is taken as the sign that the first page has been bound.
     */
    private fun ReviewActivity.loaded() = findViewById<View>(R.id.rlProgressBar).visibility == View.GONE

    @Test fun pagesThroughReviews() {
        val a = Robolectric.buildActivity(ReviewActivity::class.java).setup().get()
        waitFor("first page") { a.loaded() }
        // The server averages all ratings: (5×5 + 10×3) / 15 = 55 / 15 ≈ 3.67, formatted to one
        // decimal.
        assertEquals("3.7", a.findViewById<TextView>(R.id.tvTotalRate).text.toString())
        assertEquals("15 reviews", a.findViewById<TextView>(R.id.tvTotalReviews).text.toString())
        assertEquals(11, a.appReviewAdapter.itemCount) // a page and the loading row
        assertEquals(15, Prefs.getPrefs().reviewResponse.total)
        // Scrolling far past the content reaches the bottom and loads page 2, which holds reviews
        // 10 to 14.
        a.nestedScroll.scrollTo(0, 100_000)
        waitFor("second page") { a.appReviewAdapter.appReviews.size == 15 }
        assertEquals("Review 14", a.appReviewAdapter.appReviews.last().text)
        waitFor("layout") { a.rvAppReview.childCount == 15 }
        // Page 2 is the last (2 × 10 ≥ 15), so reaching the end again must leave the page count at
        // 2.
        a.nestedScroll.scrollTo(0, 200_000)
        assertEquals(2, a.page)
    }

    @Test fun opensReviewExpanded() {
        // startExpanded goes through a host activity, the way the app starts it, and asks for the
        // review at index 8.
        val a = startFromHost(ReviewActivity::class.java) { ReviewActivity.startExpanded(it, 8) }.setup().get()
        waitFor("first page") { a.loaded() }
        assertTrue(a.appReviewAdapter.appReviews[8].isExpanded)
        waitFor("scrolled to it") { a.nestedScroll.scrollY > 0 }
    }
}
