package app.tour.presenter

import android.graphics.Bitmap
import android.util.LruCache
import com.evvitra.guide.app.App
import com.evvitra.guide.app.ImageLoader
import com.evvitra.guide.model.TourHighlightItem
import com.evvitra.guide.model.TourLocation
import com.google.android.gms.maps.model.Marker

/** A location's downloaded marker image: cached, then the location's marker is added. */
class LocationMarkerCallback(
    private val presenter: TourPreviewMapPresenter, private val mapMarker: String?, private val location: TourLocation
) : ImageLoader.Callback {
    override fun onBitmapLoaded(bitmap: Bitmap) {
        App.putCachedBitmap(mapMarker, bitmap)
        if (presenter.isViewAttached()) presenter.view.addLocationMarker(location, bitmap)
    }
}

/** A highlight's downloaded marker image: cached, then the highlight's marker is added; without one, the default icon. */
class HighlightMarkerCallback(
    private val presenter: TourPreviewMapPresenter, private val mapMarker: String?, private val item: TourHighlightItem
) : ImageLoader.Callback {
    override fun onBitmapLoaded(bitmap: Bitmap) {
        App.putCachedBitmap(mapMarker, bitmap)
        if (presenter.isViewAttached()) presenter.view.addHighlightMarker(item)
    }

    override fun onBitmapFailed() {
        if (presenter.isViewAttached()) presenter.view.addHighlightMarker(item)
    }
}

/** A tapped marker's thumbnail: kept for the marker; its window is drawn again if still selected. */
class ThumbnailLoadCallback(
    private val cache: LruCache<Marker, Bitmap>, private val marker: Marker?, private val selectedMarker: Marker
) : ImageLoader.Callback {
    override fun onBitmapLoaded(bitmap: Bitmap) {
        cache.put(marker ?: selectedMarker, bitmap)
        if (selectedMarker.isInfoWindowShown) selectedMarker.showInfoWindow()
    }
}
