package app.events

/** Asks the screens that show the user's points to load them again. */
class PointRefreshEvent
