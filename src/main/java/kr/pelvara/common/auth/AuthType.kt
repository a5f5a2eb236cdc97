package kr.pelvara.common.auth

import androidx.annotation.Keep

/** How the server wants the phone number verified. */
@Keep
enum class AuthType {
    sms,
    firebase
}
