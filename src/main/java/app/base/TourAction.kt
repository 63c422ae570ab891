package app.base

/** What the user did on a tour map. */
enum class TourAction {
    MY_LOCATION
}
