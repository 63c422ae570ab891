/*
 * Tests TourMenuActivity against content saved before each test. Tour 1 fills every menu section,
 * while tour 2 has only a bare preview direction. Each test starts the screen through a host via
 * launch and idles the main looper so posted work has run. It then checks which sections show,
 * what the media pager holds and what a highlight row opens.
 */
package com.evvitra.guide.tourmenu

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.evvitra.guide.R
import com.evvitra.guide.data.local.Prefs
import com.evvitra.guide.model.ImageHolder
import com.evvitra.guide.model.MediaItem.Type.IMAGE
import com.evvitra.guide.model.MediaItem.Type.YOUTUBE
import com.evvitra.guide.net.responses.ReviewResponse
import com.evvitra.guide.saveContent
import com.evvitra.guide.startFromHost
import com.evvitra.guide.ui.gallery.views.GalleryActivity
import com.evvitra.guide.ui.tour.tourlocation.views.TourLocationActivity
import com.evvitra.guide.ui.tour.tourmenu.views.TourMenuActivity
import com.google.gson.Gson
import guide.app.core.media.gallery.MediaPagerAdapter
import guide.app.core.util.Constants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TourMenuActivityTest {
    /**
     * Two highlights, used both as the full list and as the ten-highlight list.
     */
    private val ten = """[{"id":21,"title":"Falls"},{"id":22,"title":"Cave"}]"""

    @Before fun content() = saveContent("""{"tours":[
        {"id":1,"islandImage":"i.png","likes":3,"tourMenu":{"id":1,"title":"Road","description":"D",
         "previewMap":"m.png","previewVideo":"yt1","previewGallery":[{"image":"g1.png"},{"image":"g2.png"}],
         "tourPreview":{"directions":[{"id":5,"tourStopGroups":[{"tourStopGroupItems":[{"tourStopGroupItemImages":[{"image":"s.png"}]}]}]}],
          "tourRelatedArticle":[{"id":7,"title":"Beaches"}],"tourHandPickArticle":[{"id":8,"title":"Food"}],"tourKnowBeforeYouGo":"Tips"},
         "tourHighlight":{"allHighLights":$ten,"tenHighLights":$ten}}},
        {"id":2,"tourMenu":{"id":2,"title":"Bare","tourPreview":{"directions":[{"id":6}]}}}],
        "config":{"drivingTab":{"howToUseImage":"how.png"}}}""")

    /** Starts the screen the way the app does: through TourMenuActivity.launch. */
    private fun launch(tourId: Int): ActivityController<TourMenuActivity> =
        startFromHost(TourMenuActivity::class.java) { TourMenuActivity.launch(it, tourId, false) }

    /**
     * The gallery fragment's root view is the ViewPager whose MediaPagerAdapter holds the media
     * items.
     */
    private fun mediaOf(a: TourMenuActivity): ViewPager = a.galleryFragment.requireView() as ViewPager

    @Test fun showsTheSectionsItsTourHas() {
        // A saved review response lets the review section show. It is cleared before tour 2 so
        // that section hides there.
        Prefs.getPrefs().reviewResponse = Gson().fromJson(
            """{"reviews":[{"name":"Ann","text":"Great"}],"total":1,"rating":"4.5"}""", ReviewResponse::class.java)
        launch(1).setup().use { c ->
            ShadowLooper.idleMainLooper()
            val a = c.get()
            assertEquals("Road", a.tourTitle.text.toString())
            // The preview video comes first as a YOUTUBE item, followed by the two preview gallery
            // images in order.
            assertEquals(listOf(YOUTUBE, IMAGE, IMAGE), (mediaOf(a).adapter as MediaPagerAdapter).items.map { it.type })
            for (v in listOf(a.llStops, a.tourRelatedArticle, a.handPickArticle, a.cvTravelTips, a.appReviewSection, a.rvHighlights)) {
                assertEquals(View.VISIBLE, v.visibility)
            }
            // One row per highlight in the content.
            assertEquals(2, a.rvHighlights.adapter!!.itemCount)
            // a picture opens the gallery on the tour's preview images
            mediaOf(a).getChildAt(0).performClick()
            val gallery = shadowOf(a).nextStartedActivity
            assertEquals(GalleryActivity::class.java.name, gallery.component!!.className)
            // The gallery receives the preview gallery images g1 and g2, not the stop image or the
            // map.
            val holder = gallery.getSerializableExtra("com.evvitra.guide.activity.gallery.extra.image.holder") as ImageHolder
            assertEquals(listOf("g1.png", "g2.png"), holder.images.map { it.image })
        }

        Prefs.getPrefs().reviewResponse = null
        launch(2).setup().use { c ->
            ShadowLooper.idleMainLooper()
            val a = c.get()
            // Tour 2 has no preview media, yet the pager still holds a single image item.
            assertEquals(listOf(IMAGE), (mediaOf(a).adapter as MediaPagerAdapter).items.map { it.type })
            for (v in listOf(a.llStops, a.tourRelatedArticle, a.handPickArticle, a.cvTravelTips, a.appReviewSection,
                    a.rvHighlights, a.tvHighlightTitle)) {
                assertEquals(View.GONE, v.visibility)
            }
        }
    }

    @Test fun finishesWhenContentHasNoSuchTour() {
        // Only create() runs. Tour 99 is absent from the content, so the activity finishes there
        // without binding its views, and tourTitle stays null.
        val a = launch(99).create().get()
        assertTrue(a.isFinishing)
        assertNull(a.tourTitle)
    }

    @Test fun highlightOpensItsDetailsAndItsRowShowsTheReturn() {
        launch(1).setup().use { c ->
            ShadowLooper.idleMainLooper()
            val a = c.get()
            a.rvHighlights.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val opened = shadowOf(a).nextStartedActivityForResult
            assertEquals(TourLocationActivity::class.java.name, opened.intent.component!!.className)
            // The details screen is started for a result with LOCATION_REQUEST_CODE, and that same
            // intent is answered below.
            assertEquals(Constants.LOCATION_REQUEST_CODE, opened.requestCode)

            // The bookmark is saved, then the result is delivered between pause and resume, as
            // when coming back from the details screen.
            Prefs.getPrefs().addBookmarkHighlights(21) // bookmarked on the details screen
            c.pause()
            shadowOf(a).receiveResult(opened.intent, Activity.RESULT_OK, null)
            c.resume()
            ShadowLooper.idleMainLooper()
            val mark = a.rvHighlights.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.ivHighlightBookmark)
            // Row 0 is highlight 21, so its bookmark icon must now be the active drawable.
            assertEquals(R.drawable.ic_highlight_bookmark_active, shadowOf(mark.drawable).createdFromResId)
        }
    }
}
