package kr.pelvara.common.stomp

/** A change of the STOMP link: opened, closed, or failed with [exception]. */
data class Event(val type: Type, val exception: Throwable? = null) {
    enum class Type { OPENED, CLOSED, ERROR }
}
