package app.events

/** Whether any of the user's rooms holds a message not yet read. */
data class NewMessageEvent(val hasNewMessage: Boolean)
