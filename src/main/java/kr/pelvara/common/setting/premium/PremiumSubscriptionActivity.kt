/*
 * Sets up the premium membership screen. It builds a billing client and connects it to Google
 * Play; once connected, it asks the repository for the subscription product ID and queries that
 * product's details to show its price and enable the subscribe button. A separate coroutine loads
 * the benefit description and the current subscription state, which decide whether the expiry line
 * is shown. The billing client field is assigned before the connection starts, so every listener
 * callback can read it. Purchase results are received but ignored: the subscribe button opens the
 * payment screen, and the manage row opens the Play subscriptions page.
 */
package kr.pelvara.common.setting.premium

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.chatting.BaseActivity
import app.chatting.LayoutIds
import app.chatting.StringIds
import app.chatting.ViewIds
import app.common.launchWithProgress
import app.common.RepositoryProviderKt.provideRepository
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import kr.pelvara.common.payment.PaymentActivity
import kr.pelvara.common.utils.showToast
import app.http.data
import java.text.SimpleDateFormat

/**
 * 유료멤버십 가입 화면
 */
class PremiumSubscriptionActivity : BaseActivity() {

    /**
     * Assigned in onCreate before startConnection, and read by both the setup and disconnect
     * callbacks, so it must be built first.
     */
    private lateinit var billingClient: BillingClient

    /** 구매 결과는 이 화면에서 처리하지 않음 ***/
    private fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<*>?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_premium_subscription)
        setTitle(StringIds.premium_subscription)

        //결제흐름 시작하기 위해 BillingClient 초기화
        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener { billingResult, purchases ->
                onPurchasesUpdated(
                    billingResult,
                    purchases
                )
            }.build()

        //google play와 연결 설정
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Zero is the billing library's OK response code; any other result shows a toast
                // and closes the screen.
                if (billingResult.responseCode == 0) {
                    // The BillingClient is ready.
                    lifecycleScope.launchWhenCreated {
                        // If the repository returns no data, no query is made and the price
                        // progress bar stays visible.
                        val product = provideRepository().getSubscribe().data
                        product?.let {
                            // "subs" requests subscription details, and only the single product ID
                            // from the repository is asked for.
                            billingClient.querySkuDetailsAsync(
                                SkuDetailsParams.newBuilder().setType("subs").setSkusList(listOf(it.productId)).build(),
                            ) { billingResult, skuDetailsResponseList -> // skuDetailsResponseList : 구독상품목록
                                onSkuDetailsResponse(this@PremiumSubscriptionActivity, billingResult, skuDetailsResponseList)
                            }
                        }
                    }
                } else {
                    showToast(StringIds.billing_unavailable)
                    finish()
                }
            }

            // Reuses this same listener, so every reconnect runs onBillingSetupFinished again and
            // repeats the product query.
            override fun onBillingServiceDisconnected() {
                // Reconnect to Google Play right away.
                billingClient.startConnection(this)
            }
        })

        // Runs independently of the billing setup, so the benefit text may appear before or after
        // the price.
        lifecycleScope.launchWithProgress(this) {
            val response = provideRepository().getSubscribeBenefit()
            response.data?.let {
                findViewById<TextView>(ViewIds.text_benefit_description).text = it.benefitDescription
                // 24-hour pattern with seconds, formatted in the device's default locale and time
                // zone.
                val simpleDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                // Only ACTIVE and CANCEL show the expiry line, each with its own wording; a null
                // state or any other value hides it.
                when (it.state) {
                    SubscribeState.ACTIVE -> {
                        findViewById<TextView>(ViewIds.text_expiry_date).visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.text_expiry_date).text = getString(StringIds.subscription_active_until, simpleDate.format(it.expiredAt))
                    }
                    SubscribeState.CANCEL -> {
                        findViewById<TextView>(ViewIds.text_expiry_date).visibility = View.VISIBLE
                        findViewById<TextView>(ViewIds.text_expiry_date).text = getString(StringIds.subscription_canceled_until, simpleDate.format(it.expiredAt))
                    }
                    else -> {
                        findViewById<TextView>(ViewIds.text_expiry_date).visibility = View.GONE
                    }
                }
            }
        }

        // The manage row opens the Play subscription list whatever the current subscription state
        // is.
        findViewById<LinearLayout>(ViewIds.layout_manage_subscription).setOnClickListener {
            openSubscriptionManagement(it)
        }
    }

    /** 결제 정보 세팅 ***/
    private fun onSkuDetailsResponse(activity: PremiumSubscriptionActivity, billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>?) {
        // Only the first returned product is used. An empty or null list returns early, leaving
        // the price progress bar shown and the subscribe button without a click handler.
        val product = skuDetailsList?.firstOrNull() ?: return //skuDetailsList에 구독상품 존재할 시
        runOnUiThread {
            showProductPrice(activity, product)
        }
        // The subscribe button does nothing until product details arrive, because its click
        // handler is set only here.
        activity.findViewById<Button>(ViewIds.button_subscribe).setOnClickListener {
            openPaymentScreen(activity, it)
        }
    }

    /** 구독 가격 표시 ***/
    private fun showProductPrice(activity: PremiumSubscriptionActivity, skuDetails: SkuDetails) {
        activity.findViewById<ProgressBar>(ViewIds.progress_price).visibility = View.GONE
        activity.findViewById<TextView>(ViewIds.text_price).visibility = View.VISIBLE
        // For a price string of "$4.99", the text becomes "$4.99/" followed by the localized
        // period string.
        activity.findViewById<TextView>(ViewIds.text_price).text = skuDetails.price + "/" + activity.getString(StringIds.subscription_period)
    }

    /**
     * Starts the payment screen with no extras, so the queried product details are not passed
     * along.
     */
    private fun openPaymentScreen(activity: PremiumSubscriptionActivity, view: View) {
        val intent = Intent(activity, PaymentActivity::class.java)
        activity.startActivity(intent)
    }

    private fun openSubscriptionManagement(view: View) {
        val intent = Intent(Intent.ACTION_VIEW)
        // Opens the Play Store subscriptions page in whatever app handles this link.
        intent.data = Uri.parse("http://play.google.com/store/account/subscriptions")
        startActivity(intent)
    }
}
