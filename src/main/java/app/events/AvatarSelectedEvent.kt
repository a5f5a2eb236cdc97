package app.events

/** The user chose the avatar whose image is at link. */
data class AvatarSelectedEvent(val link: String)
