package app.events

/** A room was allowed (accepted); roomId names it when known. */
data class RoomAllowEvent(val roomId: Long? = null)
