package app.events

/** Asks the open call screen to close. */
class FinishEvent
