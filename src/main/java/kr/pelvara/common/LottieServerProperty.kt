/*
 * Carries two URL strings; @Keep stops code shrinking from renaming its fields.
 */
package kr.pelvara.common

import androidx.annotation.Keep

@Keep
data class LottieServerProperty(
    val waitingStrangerUrl: String,
    val encryptedMessageUrl: String,
)
