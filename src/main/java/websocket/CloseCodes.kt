package websocket

/** WebSocket close codes (RFC 6455, 7.4.1). */
object CloseCodes {
    /** Normal closure. */
    const val DEFAULT = 1000
}
