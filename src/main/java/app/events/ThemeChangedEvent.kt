package app.events

/** The light or dark theme setting changed. */
class ThemeChangedEvent
