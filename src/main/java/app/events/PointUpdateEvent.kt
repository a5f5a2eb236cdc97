package app.events

/** The user's points are now point. */
data class PointUpdateEvent(val point: Int)
