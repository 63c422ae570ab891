package app.event.tour

/** The map now shows the tour direction of that id. */
class DirectionChangedEvent(val directionId: Int)
