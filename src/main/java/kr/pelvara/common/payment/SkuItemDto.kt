/*
 * Pairs a product's SkuDetails with its display price, amount and type; the amount is formatted in
 * the default locale, so 1500 shows as 1,500 in English.
 */
package kr.pelvara.common.payment

import androidx.annotation.Keep
import com.android.billingclient.api.SkuDetails
import java.text.NumberFormat

@Keep
data class SkuItemDto(val skuName: String, var price: String, var skuDetails: SkuDetails, val amount: Int, val type: String) {

    fun getFormatAmount(): String {
        return NumberFormat.getInstance().format(amount)
    }

    fun isTimeType(): Boolean {
        return "TIME" == type
    }
}
