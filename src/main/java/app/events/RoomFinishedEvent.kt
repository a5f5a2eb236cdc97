package app.events

/** The user left a room, which is gone now. */
class RoomFinishedEvent
