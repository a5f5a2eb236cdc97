package app.events

/** Work has started that the main screen shows with its progress bar. */
class ProgressEvent
