package app.event

/** The audio player started, paused or completed the location's audio. */
class PlayerUpdateEvent(val locationId: Int, val isPlaying: Boolean, val isCompleted: Boolean)
