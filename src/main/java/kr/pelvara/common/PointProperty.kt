package kr.pelvara.common

import androidx.annotation.Keep

/** Prices in points of the paid features. */
@Keep
data class PointProperty(
    val bulkMessagePrice: Int,
    val faceTalkPrice: Int,
    val voiceTalkPrice: Int,
)
