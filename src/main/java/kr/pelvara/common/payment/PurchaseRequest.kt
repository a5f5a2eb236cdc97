/*
 * Holds every field of one completed purchase, including its original JSON and signature, as an
 * immutable value; @Keep keeps shrinkers from removing it.
 */
package kr.pelvara.common.payment

import androidx.annotation.Keep

@Keep
data class PurchaseRequest(val orderId: String, val packageName: String, val sku: String, val purchaseTime: Long,
    val purchaseToken: String, val purchaseState: Int, val developerPayload: String?,
    val acknowledged: Boolean, val autoRenewing: Boolean, val originalJson: String, val signature: String, val skus: List<String>)
