package app.tour.presenter

import app.tour.map.TourMapView
import guide.app.core.ui.base.BasePresenter

/** The preview map's presenter: the map fragment is its view. */
class TourPreviewMapPresenter : BasePresenter<TourMapView>()
