package com.evvitra.guide.ui.tour.tourpreview.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.tour.map.preview.TourPreviewMapFragment
import com.evvitra.guide.R
import com.evvitra.guide.ui.tour.tourpreview.views.fragments.HighlightsFragment
import guide.app.core.ui.base.BaseActivity
import guide.app.core.ui.base.BasePresenter
import guide.app.core.util.Constants

/**
 * The preview of a tour direction (intent: tour id, direction id): its map above its highlights.
 * Location fixes go to the highlights; a tour being taken is shown on the map.
 */
class TourPreviewActivity : BaseActivity<BasePresenter<TourPreviewActivity>>(), LocationListener {
    val directionId: Int get() = intent.getIntExtra(Constants.EXTRA_DIRECTION_ID, 0)
    private val mapFragment get() = supportFragmentManager.findFragmentById(R.id.mapContainer) as TourPreviewMapFragment
    private val highlightsFragment get() = supportFragmentManager.findFragmentById(R.id.highlightsContainer) as HighlightsFragment
    private val locationManager get() = getSystemService(Context.LOCATION_SERVICE) as LocationManager

    override fun createPresenter() = BasePresenter<TourPreviewActivity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tour_preview)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.mapContainer, TourPreviewMapFragment())
                .add(R.id.highlightsContainer, HighlightsFragment())
                .commitNow()
        }
    }

    override fun onResume() {
        super.onResume()
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            for (provider in locationManager.getProviders(true)) {
                locationManager.requestLocationUpdates(provider, 5000L, 10f, this)
            }
        }
    }

    // After the fragments resumed: the map fragment is there, and its map comes ready.
    override fun onPostResume() {
        super.onPostResume()
        val activeTour = prefs.currentTour
        if (activeTour.isActive && activeTour.tourId == tourId) {
            mapFragment.childFragmentManager.executePendingTransactions()
            mapFragment.getMapFragment()?.getMapAsync { mapFragment.onTourActivated(activeTour, activeTour.directionId) }
        }
    }

    override fun onPause() {
        super.onPause()
        locationManager.removeUpdates(this)
    }

    override fun onLocationChanged(location: Location) {
        BaseActivity.currentLocation = location
        highlightsFragment.onLocationChanged(location)
    }

    /** Searching the highlights: the map stays shown above them. */
    fun onSearchFocused() {
    }

    // A highlight's details give RESULT_OK when likes or bookmarks changed.
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Constants.LOCATION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            highlightsFragment.refreshHighlights()
        }
    }
}
