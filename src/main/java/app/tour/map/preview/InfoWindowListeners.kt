package app.tour.map.preview

import android.media.MediaPlayer
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.event.BookmarkUpdateEvent
import app.event.PlayerUpdateEvent
import app.util.FileUtils
import app.widget.InfoWindowTouchListener
import com.evvitra.guide.R
import com.evvitra.guide.data.DataManager
import com.evvitra.guide.model.TourHighlightItem
import com.evvitra.guide.model.TourLocation
import com.evvitra.guide.ui.tour.tourlocation.views.TourLocationActivity
import com.google.android.gms.maps.model.Marker
import guide.app.core.events.BusProvider
import guide.app.core.helper.AppUtils
import java.io.File

/** The window's play button: plays/pauses a location's audio; for a highlight, toggles its bookmark. */
class PlayTouchListener(private val fragment: TourPreviewMapFragment, view: View?) : InfoWindowTouchListener(view) {
    override fun onClickConfirmed(v: View, marker: Marker) {
        when (val item = fragment.markerLocationMap?.get(marker)) {
            is TourLocation -> toggle(item)
            is TourHighlightItem -> {
                val bookmarked = !fragment.isBookmarked
                item.setBookMarked(bookmarked)
                if (bookmarked) fragment.prefs.addBookmarkHighlights(item.id) else fragment.prefs.deleteBookmarkHighlights(item.id)
                BusProvider.post(BookmarkUpdateEvent(item.id, bookmarked))
            }
        }
    }

    companion object {
        private var player: MediaPlayer? = null
        private var playerLocationId = -1

        /** The audio plays while the fragment lives: it stops when the fragment is destroyed. */
        @JvmStatic
        fun bind(fragment: TourPreviewMapFragment) {
            fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) release()
            })
        }

        private fun release() {
            player?.release()
            player = null
            playerLocationId = -1
        }

        /** The same location pauses or resumes; another one starts from the beginning (downloaded file, else streamed). */
        private fun toggle(location: TourLocation) {
            val current = player
            if (current != null && playerLocationId == location.id) {
                if (current.isPlaying) current.pause() else current.start()
                BusProvider.post(PlayerUpdateEvent(location.id, current.isPlaying, false))
                return
            }
            release()
            val file = File(FileUtils.getFilePath(location.audio))
            playerLocationId = location.id
            player = MediaPlayer().apply {
                setDataSource(if (file.isFile) file.path else DataManager.getInstance().url(location.audio))
                setOnPreparedListener {
                    it.start()
                    BusProvider.post(PlayerUpdateEvent(location.id, true, false))
                }
                setOnCompletionListener { BusProvider.post(PlayerUpdateEvent(location.id, false, true)) }
                prepareAsync()
            }
        }
    }
}

/** The window's body: opens the location's or highlight's details. */
class BodyTouchListener(private val fragment: TourPreviewMapFragment, view: View?) : InfoWindowTouchListener(view) {
    override fun onClickConfirmed(v: View, marker: Marker) {
        val item = fragment.markerLocationMap?.get(marker) ?: return
        fragment.parentActivity.openActivity(TourLocationActivity.newIntent(fragment.activity, fragment.tourId, item, true))
    }
}

/** The window's lock (a location without preview in a tour not purchased): tells the user so. */
class LockTouchListener(private val fragment: TourPreviewMapFragment, view: View?) : InfoWindowTouchListener(view) {
    override fun onClickConfirmed(v: View, marker: Marker) {
        AppUtils.showToast(fragment.getString(R.string.preview_locked))
    }
}
