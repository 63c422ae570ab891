package app.tour.map.preview

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

/** Keeps the ready map in the fragment and sets it up. */
class MapReadyCallback(private val fragment: TourPreviewMapFragment) : OnMapReadyCallback {
    override fun onMapReady(googleMap: GoogleMap) {
        fragment.googleMap = googleMap
        fragment.setupGoogleMap(googleMap)
    }
}
