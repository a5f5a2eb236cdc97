/*
 * Wraps a single access token string in a Keep-annotated data class.
 */
package kr.pelvara.common.twilio

import androidx.annotation.Keep

@Keep
data class TwilioAccessTokenDto(
    val token: String
)
