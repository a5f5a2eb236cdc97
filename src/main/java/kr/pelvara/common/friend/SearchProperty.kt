package kr.pelvara.common.friend

import androidx.annotation.Keep

/** The user search allowance: maxCount searches every hour hours, each costing searchPoint. */
@Keep
data class SearchProperty(
    val premium: Boolean,
    val hour: Int,
    val maxCount: Int,
    val remainCount: Int,
    val searchPoint: Int,
    val currentPoint: Int,
)
