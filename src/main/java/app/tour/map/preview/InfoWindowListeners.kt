package app.tour.map.preview

import android.view.View
import app.event.BookmarkUpdateEvent
import app.widget.InfoWindowTouchListener
import com.evvitra.guide.R
import com.evvitra.guide.model.TourHighlightItem
import com.evvitra.guide.model.TourLocation
import com.evvitra.guide.service.PlaybackService
import com.evvitra.guide.ui.tour.tourlocation.views.TourLocationActivity
import com.google.android.gms.maps.model.Marker
import guide.app.core.events.BusProvider
import guide.app.core.helper.AppUtils

/** The window's play button: plays/pauses a location's audio; for a highlight, toggles its bookmark. */
class PlayTouchListener(private val fragment: TourPreviewMapFragment, view: View?) : InfoWindowTouchListener(view) {
    override fun onClickConfirmed(v: View, marker: Marker) {
        when (val item = fragment.markerLocationMap?.get(marker)) {
            is TourLocation -> PlaybackService.toggle(fragment.tourId, item)
            is TourHighlightItem -> {
                val bookmarked = fragment.prefs.bookmarkHighlights.none { it.id == item.id }
                item.setBookMarked(bookmarked)
                if (bookmarked) fragment.prefs.addBookmarkHighlights(item.id) else fragment.prefs.deleteBookmarkHighlights(item.id)
                BusProvider.post(BookmarkUpdateEvent(item.id, bookmarked))
            }
        }
    }

    companion object {
        /** Shows, on a new map, the stop of this tour whose audio the player holds. */
        @JvmStatic
        fun bind(fragment: TourPreviewMapFragment) {
            val audio = PlaybackService.currentAudio ?: return
            if (audio.tourId == fragment.tourId) {
                fragment.isPlaying = PlaybackService.isPlaying()
                fragment.playingLocationId = audio.locationId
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
