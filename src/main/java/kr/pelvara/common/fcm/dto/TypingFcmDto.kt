package kr.pelvara.common.fcm.dto

import androidx.annotation.Keep

/**
 * The partner is typing; [message] is the draft so far, shown as the typing preview.
 */
@Keep
class TypingFcmDto : AbstractFcmDto() {
    var message: String? = null
        private set
}
