/*
 * Holds a single product id as an immutable value kept by @Keep.
 */
package kr.pelvara.common.payment

import androidx.annotation.Keep

@Keep
data class SubscribeDto(val productId: String)
