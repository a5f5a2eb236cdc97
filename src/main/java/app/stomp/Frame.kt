package app.stomp

import java.util.regex.Pattern

/** One STOMP frame: its command, its headers and, for SEND and MESSAGE, its body. */
class Frame(
    val command: String?,
    val headers: Map<String, String> = HashMap(),
    val body: String? = null
) {
    companion object {
        /** Ends every frame. */
        const val NULL = "\u0000"

        private val HEADER = Pattern.compile("([^:\\s]+):(.*)")

        /** A header line, `name:value`: group 1 is the name and group 2 the value. */
        fun headerPattern(): Pattern = HEADER
    }
}
