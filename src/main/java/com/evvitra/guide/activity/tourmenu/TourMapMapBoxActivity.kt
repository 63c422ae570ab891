/*
 * Shows in one line of text what the offline map was opened for. That line holds the tour id, the
 * screen title, whether the destination is a highlight or a location, its id and its coordinates,
 * all read from intent extras.
 */
package com.evvitra.guide.activity.tourmenu

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.model.LatLng
import guide.app.core.util.Constants

/** The purchased tour's offline map (plainest form): shows the tour and the destination. */
class TourMapMapBoxActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("com.evvitra.guide.screen.title.extra")
        val at = intent.getSerializableExtra("com.evvitra.guide.extra.tour.lat.long") as LatLng?
        val kind = if (intent.getBooleanExtra("com.evvitra.guide.is.highlight.extra", false)) "highlight" else "location"
        setContentView(TextView(this).apply {
            // Missing extras print as -1 for the ids and as "null" for the title and coordinates,
            // because Kotlin string templates print null.
            text = "tour ${intent.getIntExtra(Constants.EXTRA_TOUR_ID, -1)}: $title, $kind " +
                "${intent.getIntExtra("com.evvitra.guide.extra.destination.id", -1)} at ${at?.latitude},${at?.longitude}"
        })
    }
}
