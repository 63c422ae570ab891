package app.tour.map.preview

import android.os.Bundle
import app.base.TourAction
import app.main.core.ui.screens.highlights.views.base.PreviewFragment
import app.tour.map.TourMapView
import com.evvitra.guide.model.ActiveTour
import com.evvitra.guide.model.TourButton
import com.evvitra.guide.model.TourPreview
import com.evvitra.guide.ui.tour.tourpreview.views.TourPreviewActivity
import guide.app.core.events.BusProvider

/** A map of the host's tour: its preview and the direction shown; on the bus for its whole life. */
abstract class BaseMapFragment<P> : PreviewFragment<P>(), TourMapView {
    var tourPreview: TourPreview? = null
    var directionId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tourPreview = tour?.tourMenu?.tourPreview
        directionId = (parentActivity as TourPreviewActivity).directionId
        BusProvider.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.unregister(this)
    }

    /** The tour being taken: the map shows its direction. */
    open fun onTourActivated(tour: ActiveTour?, directionId: Int) {
        this.directionId = directionId
    }

    /** Told of what the user does on the map; the map itself carries it out. */
    open fun onTourAction(tour: TourButton?, action: TourAction) {
    }

    protected abstract fun clearViewCache()

    abstract fun loadMapAsync()

    abstract fun initMapCallback()
}
