package kr.pelvara.common.setting.premium

import androidx.annotation.Keep

/** ACTIVE renews; CANCEL runs until expiredAt. */
@Keep
enum class SubscribeState {
    ACTIVE,
    CANCEL
}
