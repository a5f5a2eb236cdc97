package app.events

/** The mail box was opened, so its new mail has been seen. */
class MailBoxOpenedEvent
