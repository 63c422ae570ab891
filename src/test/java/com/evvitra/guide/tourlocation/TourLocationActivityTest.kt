/*
 * Tests TourLocationActivity on a highlight and on a plain tour stop. setUp saves content holding
 * tour 5 with this highlight and its category, so a like can be checked in the saved content. It
 * also points the base URL at a local BackendServer that records POSTed likes. Each test builds
 * the activity from newIntent with tour 5 and a details object parsed from the same JSON strings.
 */
package com.evvitra.guide.tourlocation

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.event.BookmarkUpdateEvent
import com.evvitra.guide.R
import com.evvitra.guide.data.local.Prefs
import com.evvitra.guide.model.TourHighlightItem
import com.evvitra.guide.model.TourLocation
import com.evvitra.guide.model.TourLocationInterface
import com.evvitra.guide.saveContent
import com.evvitra.guide.stub.BackendServer
import com.evvitra.guide.ui.reportproblem.views.ReportProblemActivity
import com.evvitra.guide.ui.tour.tourlocation.views.TourLocationActivity
import com.evvitra.guide.waitFor
import com.google.gson.Gson
import com.squareup.otto.Subscribe
import guide.app.core.events.BusProvider
import guide.app.core.ui.base.BaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TourLocationActivityTest {
    /**
     * Highlight 11 is both the activity's input and the saved content's entry. Its location feeds
     * the distance check, and its two images back the page indicator.
     */
    private val highlight = """{"id":11,"title":"Surf Beach","description":"<p>Waves</p>","shareMessage":"See it",
        "phone":"555","website":"surf.example","likes":4,"highlightType":{"id":3,"title":"Beach"},
        "location":{"lat":21.3,"lng":-157.8},"images":[{},{}]}"""
    /**
     * A tour stop with no phone, website, likes or highlight type.
     */
    private val stop = """{"id":7,"title":"Stop","description":"x","location":{"lat":1,"lng":1},"images":[{}]}"""
    private lateinit var backend: BackendServer

    @Before fun setUp() {
        backend = BackendServer.start()
        Prefs.getPrefs().baseUrl = backend.url()
        saveContent("""{"tours":[{"id":5,"tourMenu":{"tourHighlight":{"allHighLights":[$highlight],
            "allHighLightCategories":[{"id":3,"title":"Beach","likes":4}]}}}]}""")
    }

    @After fun tearDown() = backend.stop()

    private fun start(details: TourLocationInterface): TourLocationActivity {
        val intent = TourLocationActivity.newIntent(RuntimeEnvironment.getApplication(), 5, details, false)
        return Robolectric.buildActivity(TourLocationActivity::class.java, intent).setup().get()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test fun highlightShowsLikesAndBookmarks() {
        // The device sits 0.01° of latitude north of the highlight, about 1.11 km, shown rounded
        // to one decimal.
        BaseActivity.currentLocation = Location("gps").apply { latitude = 21.31; longitude = -157.8 }
        val a = start(Gson().fromJson(highlight, TourHighlightItem::class.java))
        assertEquals("Surf Beach", a.text(R.id.tvTitle))
        assertEquals("Beach", a.text(R.id.tvHighlightTypeTitle))
        assertEquals("555", a.text(R.id.tvPhoneNo))
        assertEquals("surf.example", a.text(R.id.tvWebsite))
        assertEquals("Distance: 1.1 km", a.text(R.id.tvDistance))
        // The highlight's 4 likes are shown as Shakas.
        assertEquals("4 Shakas", a.text(R.id.tvShakaPoints))
        assertTrue(a.shown(R.id.llIndicator) && a.shown(R.id.llMap) && a.shown(R.id.llReport))
        // The description reaches the WebView as data, as the unchanged HTML.
        assertEquals("<p>Waves</p>", shadowOf(a.findViewById<android.webkit.WebView>(R.id.webDetails)).lastLoadData.data)

        val events = mutableListOf<BookmarkUpdateEvent>()
        // The Otto subscriber is registered only around the bookmark click, so events holds just
        // what that click posted.
        val subscriber = object { @Subscribe fun on(e: BookmarkUpdateEvent) { events += e } }
        BusProvider.register(subscriber)
        a.findViewById<View>(R.id.llBookmark).performClick()
        BusProvider.unregister(subscriber)
        assertEquals(11, events.single().highlightId)
        assertTrue(events.single().isBookmarked)
        assertEquals(R.drawable.ic_highlight_bookmark_active,
            shadowOf(a.findViewById<ImageView>(R.id.ivBookmark).drawable).createdFromResId)

        // Liking a highlight POSTs with type 2. The count then goes from 4 to 5 on screen, in the
        // saved highlight, in its category and in the bookmarked copy.
        a.findViewById<View>(R.id.buttonPoints).performClick()
        waitFor("like sent") { backend.received("likes").isNotEmpty() }
        assertEquals("""{"type":2,"id":11,"liked":true}""", backend.received("likes").single())
        assertEquals("5 Shakas", a.text(R.id.tvShakaPoints))
        assertEquals("Mahalo!", a.text(R.id.buttonPoints))
        val content = Prefs.getPrefs().content
        assertEquals(5, content.getTourHighlight(11).likes)
        assertEquals(5, content.getHighLightCategory(content.getTourHighlight(11)).likes)
        assertEquals(5, Prefs.getPrefs().bookmarkHighlights.single().likes)
        // By this point the activity has set RESULT_OK and has started an ACTION_SEND intent.
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals(Intent.ACTION_SEND, shadowOf(a).nextStartedActivity.action)
        a.findViewById<View>(R.id.llReport).performClick()
        assertEquals(ReportProblemActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test fun tourLocationHidesRowsAndLikesThroughTourCall() {
        BaseActivity.currentLocation = null
        // Guest mode is switched on in the "app_prefs" file, and there is no current location,
        // before this activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", 0).edit().putBoolean("guest_mode", true).commit()
        val a = start(Gson().fromJson(stop, TourLocation::class.java))
        for (id in listOf(R.id.llContainer, R.id.tvAreaTitle, R.id.llPhone, R.id.llWebsite, R.id.llMap,
                R.id.llBookmark, R.id.llIndicator, R.id.tvHighlightTypeTitle, R.id.tvDistance, R.id.llReport)) {
            // The resource entry name is the failure message, so a failure names the row that
            // stayed visible.
            assertFalse(a.resources.getResourceEntryName(id), a.shown(id))
        }
        a.findViewById<View>(R.id.buttonPoints).performClick()
        waitFor("like sent") { backend.received("likes").isNotEmpty() }
        // A tour stop's like is sent with type 1 and the stop's own id, 7. With no likes in its
        // JSON, the count shows 1.
        assertEquals("""{"type":1,"id":7,"liked":true}""", backend.received("likes").single())
        assertEquals("1 Shakas", a.text(R.id.tvShakaPoints))
    }

    @Test fun downwardSwipeOver100pxCloses() {
        val a = start(Gson().fromJson(stop, TourLocation::class.java))
        // The touch listener is called directly with DOWN and UP events that differ only in y.
        val swipe = shadowOf(a.findViewById<View>(R.id.nestedScrollView)).onTouchListener
        fun drag(from: Float, to: Float) {
            swipe.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, from, 0))
            swipe.onTouch(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, to, 0))
        }
        // 50 px down and 150 px up both leave the screen open. A 150 px drag down (200 to 350) is
        // over 100 px, so it finishes the screen with the bottom_down exit animation.
        drag(200f, 250f)
        drag(350f, 200f)
        assertFalse(a.isFinishing)
        drag(200f, 350f)
        assertTrue(a.isFinishing)
        assertEquals(R.anim.bottom_down, shadowOf(a).pendingTransitionExitAnimationResourceId)
    }
}
