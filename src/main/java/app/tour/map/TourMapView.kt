/*
 * Map screen operations a presenter uses: finding or adding the map fragment, setting up the info
 * window, and placing location markers (with a bitmap) and highlight markers.
 */
package app.tour.map

import android.graphics.Bitmap
import com.evvitra.guide.model.TourHighlightItem
import com.evvitra.guide.model.TourLocation
import com.google.android.gms.maps.SupportMapFragment

/** A tour map screen as its presenter sees it. */
interface TourMapView {
    fun getMapFragment(): SupportMapFragment?
    fun addMapFragment(supportMapFragment: SupportMapFragment)
    fun initInfoWindow()
    fun addLocationMarker(location: TourLocation?, bmp: Bitmap)
    fun addHighlightMarker(tourHighlightItem: TourHighlightItem?)
}
