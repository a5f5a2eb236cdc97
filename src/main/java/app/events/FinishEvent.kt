package app.events

/** Asks the open call screen to close: the partner left the random chat. */
class FinishEvent
