package com.evvitra.guide.activity.tourmenu

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.evvitra.guide.model.TourLocationInterface
import guide.app.core.util.Constants

/** The tour's map (plainest form): shows the tour and the place it was opened for. */
class TourMapActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val details = intent.getSerializableExtra("com.evvitra.guide.extra.tour.details") as TourLocationInterface?
        title = details?.title
        setContentView(TextView(this).apply {
            text = "tour ${intent.getIntExtra(Constants.EXTRA_TOUR_ID, -1)}: ${details?.title}"
        })
    }
}
