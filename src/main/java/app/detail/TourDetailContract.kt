package app.detail

import com.evvitra.guide.model.ActiveTour

interface TourDetailContract {
    /** A tour map that its host tells about the tour being taken. */
    interface MapCallback {
        fun onTourActivated(tour: ActiveTour?, directionId: Int)
    }
}
