package app.events

/** The partner left the random chat. */
class DisconnectEvent
