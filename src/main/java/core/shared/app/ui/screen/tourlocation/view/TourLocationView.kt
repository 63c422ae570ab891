package core.shared.app.ui.screen.tourlocation.view

/** The tour location screen, as its presenter sees it. */
interface TourLocationView
