/*
 * Tests TourPreviewMapFragment inside TourPreviewActivity: markers for locations and highlights,
 * the route polyline and camera, the info window's lock, play and bookmark states, default markers
 * when a marker image is absent, and the direction shown for a started tour. ready waits until the
 * fragment's marker map holds the expected count before handing out the map.
 */
package com.evvitra.guide.preview

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import app.event.PlayerUpdateEvent
import app.event.tour.DirectionChangedEvent
import app.tour.map.preview.TourPreviewMapFragment
import com.evvitra.guide.R
import com.evvitra.guide.data.local.Prefs
import com.evvitra.guide.model.TourHighlightItem
import com.evvitra.guide.stub.BackendServer
import com.evvitra.guide.ui.tour.tourlocation.views.TourLocationActivity
import com.evvitra.guide.ui.tour.tourpreview.views.TourPreviewActivity
import com.evvitra.guide.waitFor
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.squareup.otto.Subscribe
import guide.app.core.events.BusProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class PreviewMapTest {
    private fun TourPreviewActivity.map() =
        supportFragmentManager.findFragmentById(R.id.mapContainer) as TourPreviewMapFragment

    private fun TourPreviewMapFragment.ready(markers: Int): GoogleMap {
        // Markers are added asynchronously; direction 5 gives five (two locations, three
        // highlights), direction 6 gives four.
        waitFor("markers") { markerLocationMap?.size == markers }
        return googleMap
    }

    /**
     * Picks the marker by title: locations take their audioTitle, highlights their title.
     */
    private fun GoogleMap.tap(title: String) = tap(markers.first { it.title == title })
    /**
     * The drawable resource id this ImageView's image was created from.
     */
    private fun ImageView.res() = shadowOf(drawable).createdFromResId
    /**
     * Dispatches a down and an up event at 0,0, so the view's touch handling runs rather than
     * performClick.
     */
    private fun View.touch() = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
        .forEach { dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 0f, 0f, 0)) }

    @Test fun markersRouteWindowAndPlayer() {
        startPreview().use { c ->
            val f = c.get().map()
            val map = f.ready(5)
            // Locations come first in their order, then highlights as listed.
            assertEquals(listOf("Start", "Stop", "Waterfall", "Beach Bar", "Lava Field"), map.markers.map { it.title })
            // The route holds its two points, and the camera starts at mapCenter latitude 1.5 with
            // mapZoom 11.
            assertEquals(2, map.polylines.single().points.size)
            assertEquals(1.5, map.camera.target.latitude, 0.0)
            assertEquals(11f, map.camera.zoom)

            map.tap("Stop") // no preview, tour not purchased: locked
            assertEquals(View.VISIBLE, f.lockHolderView!!.visibility)
            assertEquals(View.GONE, f.playPauseView!!.visibility)

            // Start has a preview, so its window shows play with the play icon, and the camera
            // moves to its latitude 1.
            map.tap("Start")
            assertSame(f.infoWindowView, map.window)
            assertEquals(View.VISIBLE, f.playPauseView!!.visibility)
            assertEquals(R.drawable.ic_play, f.playPauseView!!.res())
            assertEquals(1.0, map.camera.target.latitude, 0.0)

            // A PlayerUpdateEvent for location 101 posted on the bus switches the shown window's
            // icon to pause.
            BusProvider.post(PlayerUpdateEvent(101, true, false))
            assertEquals(R.drawable.ic_pause, f.playPauseView!!.res())
        }
    }

    @Test fun highlightBookmarkFromWindowAndEvent() {
        startPreview().use { c ->
            val f = c.get().map()
            val map = f.ready(5)
            map.tap("Waterfall")
            // Highlight 11 has no bookmark yet, so the window shows the outline icon.
            assertEquals(R.drawable.ic_bookmark_outline, f.bookmarkIconView!!.res())

            // For a highlight window, touching playButtonView toggles the bookmark: 11 is stored
            // and the icon turns active.
            f.playButtonView!!.touch()
            assertEquals(listOf(11), Prefs.getPrefs().bookmarkHighlights.map(TourHighlightItem::getId))
            assertEquals(R.drawable.ic_highlight_bookmark_active, f.bookmarkIconView!!.res())

            // the details screen, opened from the window over the paused preview, takes the bookmark off
            f.windowBodyView!!.touch()
            // The preview is paused while the details screen removes the bookmark; the window icon
            // still turns to outline before resume.
            c.pause()
            Robolectric.buildActivity(TourLocationActivity::class.java, shadowOf(c.get()).nextStartedActivity).setup().use {
                it.get().findViewById<View>(R.id.llBookmark).performClick()
            }
            assertEquals(listOf<Int>(), Prefs.getPrefs().bookmarkHighlights.map(TourHighlightItem::getId))
            assertEquals(R.drawable.ic_bookmark_outline, f.bookmarkIconView!!.res())
            c.resume()
            // After resume, a touch stores the bookmark again, so the toggle follows the current
            // Prefs state.
            f.playButtonView!!.touch()
            assertEquals(listOf(11), Prefs.getPrefs().bookmarkHighlights.map(TourHighlightItem::getId))
            assertEquals(R.drawable.ic_highlight_bookmark_active, f.bookmarkIconView!!.res())

            // the map draws a window once, as it is when shown: the next highlight's must not show this bookmark
            val adapter = map.infoWindowAdapter
            var drawn = 0
            // Delegates every call to the real adapter but records the bookmark icon as
            // getInfoContents returns, the moment the map draws the window.
            map.setInfoWindowAdapter(object : GoogleMap.InfoWindowAdapter by adapter {
                override fun getInfoContents(marker: Marker) = adapter.getInfoContents(marker).also { drawn = f.bookmarkIconView!!.res() }
            })
            map.tap("Beach Bar")
            // Beach Bar has no bookmark, so its drawn window must show the outline icon.
            assertEquals(R.drawable.ic_bookmark_outline, drawn)
        }
    }

    @Test fun highlightsWithoutMarkerImageGetDefaultMarkers() {
        ShadowBitmapFactory.setAllowInvalidImageData(false) // no file is downloaded: every marker image comes from the backend
        val backend = BackendServer.start()
        Prefs.getPrefs().baseUrl = backend.url()
        // An 8 by 8 PNG is served for three marker paths; Beach Bar's path is removed from the
        // JSON and m/13.png is not served, so those two highlights need default markers.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }
        listOf("m/101.png", "m/102.png", "m/11.png").forEach { backend.put(it, png.toByteArray()) } // not m/13.png
        startPreview(PREVIEW_JSON.replace(""""mapMarker":"m/12.png",""", "")).use { c ->
            val map = c.get().map().ready(5)
            // All five markers still appear at their own positions, e.g. Waterfall at 211, whether
            // or not their image loaded.
            assertEquals(mapOf("Start" to 1.0, "Stop" to 2.0, "Waterfall" to 211.0, "Beach Bar" to 212.0, "Lava Field" to 213.0),
                map.markers.associate { it.title to it.position.latitude })
        }
        backend.stop()
    }

    @Test fun activeTourShowsItsDirection() {
        val changes = mutableListOf<Int>()
        val listener = object {
            @Subscribe fun on(e: DirectionChangedEvent) { changes += e.directionId }
        }
        BusProvider.register(listener)
        // Starts tour 1 on direction 6, so although the intent asks for direction 5 the test
        // expects one DirectionChangedEvent for 6.
        Prefs.getPrefs().startTour(1, 6)
        startPreview().use { c ->
            val map = c.get().map().ready(4)
            waitFor("direction 6") { changes == listOf(6) }
            // North belongs to direction 6 and Start to direction 5.
            assertTrue(map.markers.any { it.title == "North" } && map.markers.none { it.title == "Start" })
        }
        BusProvider.unregister(listener)
    }
}
