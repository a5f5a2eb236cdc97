package app.events

/** The rooms changed after a room was allowed; room lists reload. */
class RoomAllowRefreshEvent
