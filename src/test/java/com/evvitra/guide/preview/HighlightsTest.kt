/*
 * Tests the highlight list on TourPreviewActivity using tour 1 from Preview.kt. Chips for Search,
 * All, Bookmark and one per category filter the rows, a location update adds distances in km,
 * search narrows by text, and tapping a row opens TourLocationActivity for a result. A returned
 * RESULT_OK reloads the list while keeping the chosen chip.
 */
package com.evvitra.guide.preview

import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvitra.guide.R
import com.evvitra.guide.data.local.Prefs
import com.evvitra.guide.model.TourHighlightItem
import com.evvitra.guide.ui.tour.tourlocation.views.TourLocationActivity
import com.evvitra.guide.ui.tour.tourpreview.views.TourPreviewActivity
import com.evvitra.guide.saveContent
import com.evvitra.guide.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w900dp-h1200dp")
class HighlightsTest {
    private fun TourPreviewActivity.list() = findViewById<RecyclerView>(R.id.rvHighlights)
    /**
     * Reads only laid-out child rows, so it can be shorter than the adapter's item count; search
     * waits until the two agree.
     */
    private fun TourPreviewActivity.titles() = list().let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvHighlightTitle).text.toString() }
    }
    /**
     * Needs the chip at that position bound to a holder; index 0 is Search, 1 All, 2 Bookmark,
     * then the categories in their stored order.
     */
    private fun TourPreviewActivity.chip(i: Int) =
        findViewById<RecyclerView>(R.id.rvHighlightType).findViewHolderForAdapterPosition(i)!!.itemView as TextView

    private fun TourPreviewActivity.search(text: String) {
        // Chip 0 opens the search row; the wait needs that row shown and every filtered item laid
        // out.
        chip(0).performClick()
        findViewById<TextView>(R.id.etSearch).text = text
        waitFor("filter") { list().adapter!!.itemCount == titles().size && findViewById<View>(R.id.rlSearch).isShown }
    }

    @Test fun chipsFilterSearchAndOpenHighlight() {
        // Granting fine location lets the screen receive the simulated location below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION")
        startPreview().use { c ->
            val a = c.get()
            waitFor { a.titles().size == 3 }
            assertEquals(listOf("Search", "All", "Bookmark", "Nature", "Food"), (0..4).map { a.chip(it).text.toString() })

            // Chip 3 is Nature (type 1), so highlights 11 and 13 show in their stored order.
            a.chip(3).performClick()
            waitFor { a.titles() == listOf("Waterfall", "Lava Field") }

            val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 21.0; longitude = 10.0; time = 1 }
            shadowOf(a.getSystemService(LocationManager::class.java)).simulateLocation(fix)
            // A row text ending in km shows that a distance was computed from the simulated
            // location.
            waitFor("distance") { a.list().getChildAt(0).findViewById<TextView>(R.id.tvHighlightDistance).text.endsWith(" km") }

            // Search runs from chip 0 over all highlights, so Beach Bar (Food, id 12) is found
            // even though Nature was chosen before.
            a.search("bar")
            assertEquals(listOf("Beach Bar"), a.titles())
            a.list().getChildAt(0).performClick()
            // The highlight travels to TourLocationActivity as a Serializable under this extra; id
            // 12 is Beach Bar.
            val opened = shadowOf(a).nextStartedActivityForResult.intent
            assertEquals(TourLocationActivity::class.java.name, opened.component!!.className)
            assertEquals(12, (opened.getSerializableExtra("com.evvitra.guide.activity.tour.location.interface.extra") as TourHighlightItem).id)
        }
    }

    @Test fun bookmarkChipRefreshesOnReturnAndEmptyViewShows() {
        // Saves the content, then bookmarks highlights 11 and 13 before the screen opens;
        // startPreview saves the same content again.
        Prefs.getPrefs().run { saveContent(PREVIEW_JSON); addBookmarkHighlights(11); addBookmarkHighlights(13) }
        startPreview().use { c ->
            val a = c.get()
            waitFor { a.titles().size == 3 }
            a.chip(2).performClick()
            waitFor { a.titles() == listOf("Waterfall", "Lava Field") }
            a.list().getChildAt(0).performClick()
            // the details screen takes the bookmark off and returns RESULT_OK: the list reloads, Bookmark stays chosen
            Prefs.getPrefs().deleteBookmarkHighlights(11)
            // receiveResult hands the result back to this screen, which reloads from Prefs as
            // changed above, so only 13, Lava Field, remains under Bookmark.
            shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
            waitFor("refresh keeps Bookmark") { a.titles() == listOf("Lava Field") }
            assertEquals(View.GONE, a.findViewById<View>(R.id.empty_view).visibility)

            // No title contains zzz, so the filtered list is empty and the empty view shows.
            a.search("zzz")
            assertEquals(View.VISIBLE, a.findViewById<View>(R.id.empty_view).visibility)
        }
    }
}
