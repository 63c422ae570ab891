/*
 * Drives the menu's download/start button through its branches against a local BackendServer. open
 * saves one tour whose map dataset id is ten times the tour id, with or without a preview, and
 * builds TourMenuActivity from a plain intent. What the server holds decides each path: a missing
 * preview is fetched from tours/<id>/preview, a purchased tour downloads its stop files and map,
 * and any path never put returns 404. Location comes from the shadow LocationManager or
 * LocationCache. The permission and disclaimer screens answer through receiveResult.
 */
package com.evvitra.guide.tourmenu

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.widget.TextView
import app.util.FileUtils
import com.evvitra.guide.R
import com.evvitra.guide.activity.DisclaimerActivity
import com.evvitra.guide.app.App
import com.evvitra.guide.data.local.Prefs
import com.evvitra.guide.model.TourLocation
import com.evvitra.guide.service.PlaybackService
import com.evvitra.guide.saveContent
import com.evvitra.guide.stub.BackendServer
import com.evvitra.guide.ui.tour.locationpermission.LocationPermissionActivity
import com.evvitra.guide.ui.tour.tourmenu.views.TourMenuActivity
import com.evvitra.guide.ui.tour.tourpreview.views.TourPreviewActivity
import com.evvitra.guide.waitFor
import com.google.gson.Gson
import guide.app.core.ui.common.LocationCache
import guide.app.core.util.Constants
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * The download/start button's flow. The first test clicks the button; the others call its handler
 * (previewTourClicked): Butter Knife's debounce re-enables clicks through a main-looper post that a test may drop.
 */
@RunWith(RobolectricTestRunner::class)
class TourMenuStartFlowTest {
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * The shadow lets the tests enable GPS and push the fix that a start waits for.
     */
    private val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
    private lateinit var backend: BackendServer
    /**
     * One direction, id 3, with one stop. Its audio, thumbnail and map marker are the files a
     * purchased tour downloads.
     */
    private val preview = """{"directions":[{"id":3,"locations":[{"id":1,"audio":"files/a1.mp3",
        "thumbnail":"files/t1.png","mapMarker":"files/m1.png"}]}]}"""

    @Before fun setUp() {
        backend = BackendServer.start()
        Prefs.getPrefs().baseUrl = backend.url()
        // With no cached fix, a start waits for simulateLocation unless a test sets one.
        LocationCache.lastLocation = null
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    @After fun tearDown() = backend.stop()

    private fun open(tourId: Int, withPreview: Boolean) = run {
        // Without a preview, tourMenu has no tourPreview, and the menu must load it from the
        // server before starting.
        val menu = """"tourMenu":{"id":$tourId,"title":"Coast"${if (withPreview) ""","tourPreview":$preview""" else ""}}"""
        // dataset_id_tour is tourId × 10. For example, tour 8 maps to map 80, which is why
        // "maps/80" is served below.
        saveContent("""{"tours":[{"id":$tourId,"dataset_id_tour":${tourId * 10},$menu}]}""")
        val intent = Intent(app, TourMenuActivity::class.java).putExtra(Constants.EXTRA_TOUR_ID, tourId)
        Robolectric.buildActivity(TourMenuActivity::class.java, intent).setup()
    }

    @Test fun unpurchasedTourLoadsPreviewThenAsksPermissionThenStarts() {
        backend.put("tours/7/preview", preview)
        open(7, false).use { c ->
            val menu = shadowOf(c.get())
            c.get().rlPurchase.performClick()
            // The first screen started is the permission one. By then the fetched preview has been
            // stored in the saved content.
            waitFor("permission screen") { menu.peekNextStartedActivity() != null }
            assertEquals(3, Prefs.getPrefs().content.getTourButton(7).tourMenu.tourPreview.firstDirection.id)
            val ask = menu.nextStartedActivity
            assertEquals(LocationPermissionActivity::class.java.name, ask.component!!.className)

            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            menu.receiveResult(ask, Activity.RESULT_OK, null)
            // The permission is granted, but nothing starts until a location fix arrives.
            assertNull("waits for a fix", menu.peekNextStartedActivity())
            locationManager.simulateLocation(Location(LocationManager.GPS_PROVIDER))
            waitFor("preview screen") { menu.peekNextStartedActivity() != null }
            val started = menu.nextStartedActivity
            assertEquals(TourPreviewActivity::class.java.name, started.component!!.className)
            assertEquals(7, started.getIntExtra(Constants.EXTRA_TOUR_ID, -1))
            assertEquals(3, started.getIntExtra(Constants.EXTRA_DIRECTION_ID, -1))
            assertFalse("an unpurchased tour is only previewed", Prefs.getPrefs().currentTour.isActive)
        }
    }

    @Test fun purchasedTourDownloadsThenShowsDisclaimerThenStarts() {
        Prefs.getPrefs().purchases.setTourPurchased(8)
        // Each body is "data <path>", so each saved copy can be compared with what was served.
        listOf("files/a1.mp3", "files/t1.png", "files/m1.png", "maps/80").forEach { backend.put(it, "data $it") }
        // A cached fix lets the start go ahead without waiting for location.
        LocationCache.lastLocation = Location(LocationManager.GPS_PROVIDER)
        open(8, true).use { c ->
            val menu = shadowOf(c.get())
            waitFor("map downloaded") { Prefs.getPrefs().isMapDownloadCompleted(80) }
            waitFor("start state") { c.get().tvMainText.text == app.getString(R.string.start_tour_now) }
            for (path in listOf("files/a1.mp3", "maps/80")) {
                // Each download is written under FileUtils.getFilePath of its relative path.
                assertEquals("data $path", File(FileUtils.getFilePath(path)).readText())
            }

            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            c.get().previewTourClicked()
            val disclaimer = menu.nextStartedActivityForResult
            assertEquals(DisclaimerActivity::class.java.name, disclaimer.intent.component!!.className)
            // Accepting the disclaimer starts the preview screen and makes tour 8 the active
            // current tour.
            menu.receiveResult(disclaimer.intent, Activity.RESULT_OK, null)
            assertEquals(TourPreviewActivity::class.java.name, menu.nextStartedActivity.component!!.className)
            assertTrue(Prefs.getPrefs().currentTour.isActive)
            assertEquals(8, Prefs.getPrefs().currentTour.tourId)
        }
    }

    @Test fun downloadFailurePausesAndBlocksTheStart() {
        Prefs.getPrefs().purchases.setTourPurchased(6)
        // Nothing is put on the server, so every file download gets a 404 and the download pauses.
        open(6, true).use { c ->
            waitFor("paused") { c.get().tvMainText.text == app.getString(R.string.downloading_paused) }
            c.get().previewTourClicked()
            // Starting while paused shows only an alert dialog, and no screen is started for a
            // result.
            val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
            assertEquals(app.getString(R.string.alert_tour_downloading), message.text)
            assertNull(shadowOf(c.get()).peekNextStartedActivityForResult())
        }
    }

    @Test fun previewLoadFailureShowsSnackbar() {
        // Tour 9 has no preview and the server holds none, so the fetch fails with a 404 whose
        // text reaches the snackbar.
        open(9, false).use { c ->
            c.get().previewTourClicked()
            waitFor("snackbar") { c.get().findViewById<TextView>(R.id.snackbar_text) != null }
            assertTrue(c.get().findViewById<TextView>(R.id.snackbar_text).text.contains("HTTP 404"))
            assertNull(shadowOf(c.get()).peekNextStartedActivityForResult())
        }
    }

    @Test fun anotherToursAudioStopsWhenTheMenuConnects() {
        val stop = Gson().fromJson("""{"id":1,"audio":"files/a1.mp3"}""", TourLocation::class.java)
        // Robolectric's MediaPlayer needs info for the URL it will open: 1000 ms long, prepared
        // with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.url() + "files/a1.mp3"), ShadowMediaPlayer.MediaInfo(1000, 0))
        // Audio for tour 8 starts before any menu exists.
        PlaybackService.toggle(8, stop)
        assertEquals(8, PlaybackService.currentAudio.tourId)
        // Binding to PlaybackService hands back the binder of a service instance set up here.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlaybackService::class.java),
            Robolectric.setupService(PlaybackService::class.java).onBind(null))
        // Opening tour 7's menu is expected to stop tour 8's audio and clear currentAudio.
        open(7, true).use { assertNull(PlaybackService.currentAudio) }
    }
}
