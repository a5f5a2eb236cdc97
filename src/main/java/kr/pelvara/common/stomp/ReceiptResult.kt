/*
 * Holds a parsed receipt; isSuccess is true only when result equals "success", and message may be
 * null.
 */
package kr.pelvara.common.stomp

import androidx.annotation.Keep

@Keep
data class ReceiptResult(
    val result: String,
    val status: String,
    val message: String?
) {

    fun isSuccess(): Boolean {
        return result == "success"
    }

    fun hasMessage(): Boolean {
        return message != null
    }

}
