package app.events

/** The user's premium subscription changed. */
class PremiumEvent
