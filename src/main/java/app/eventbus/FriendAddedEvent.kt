package app.eventbus

/** A room with a new friend was made. */
data class FriendAddedEvent(val roomId: Int)
