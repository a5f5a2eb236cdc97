/*
 * Drives the point shop, the premium subscription screens and the install-referrer upload through
 * real activities, and checks each outcome against the server's view of the user and the billing
 * client's owned purchases. Each test first arranges the store side: a price, an offered purchase
 * or a bound referrer service. It then taps through the screens and waits for the asynchronous
 * result. Offered purchases and exceptions left uncaught on the main thread are kept for the
 * length of a test; the teardown clears the purchases and fails the test if any exceptions were
 * collected.
 */
package app

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.RepositoryProviderKt.provideRepository
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import kotlinx.coroutines.runBlocking
import kr.pelvara.common.payment.PaymentActivity
import kr.pelvara.common.setting.SettingActivity
import kr.pelvara.common.setting.premium.PremiumSubscriptionActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The payment screen, the premium subscription and the install referrer, against the server and the Billing stand-in. */
@RunWith(RobolectricTestRunner::class)
class PaymentsTest : MainScreenDriver() {
    /** What the main thread left uncaught: on a device, each would close the app. */
    private val uncaught = mutableListOf<Throwable>()

    /**
     * Installed on the thread running each test, so an exception escaping a callback run there is
     * recorded rather than lost, and the teardown can fail the test for it.
     */
    @Before
    fun keepUncaughtExceptions() = Thread.currentThread().setUncaughtExceptionHandler { _, e -> uncaught.add(e) }

    @After
    fun forgetTheTestPurchasesAndSeeNothingUncaught() {
        // Resetting the billing state and removing the handler come before the assertion, so both
        // are cleared even when the assertion fails the test.
        BillingClient.resetTestState()
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals(listOf<Throwable>(), uncaught)
    }

    /** A paid purchase of [sku] that the store will hand over when it is bought. */
    private fun offer(sku: String, token: String, renews: Boolean = false) = BillingClient.addTestPurchase(
        Purchase(
            JSONObject().put("orderId", "GPA.$token").put("packageName", activity.packageName).put("productId", sku)
                .put("purchaseTime", System.currentTimeMillis()).put("purchaseToken", token).put("purchaseState", 1)
                .put("autoRenewing", renews).toString(),
            "unsigned"
        )
    )

    /**
     * Builds a separate billing client only for this query, so the answer reflects what the store
     * holds rather than what the screen under test remembers.
     */
    private fun owned(type: String): List<Purchase> {
        var owned: List<Purchase>? = null
        BillingClient.newBuilder(activity).enablePendingPurchases().setListener { _, _ -> }.build().apply {
            startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(result: BillingResult) {}
                override fun onBillingServiceDisconnected() {}
            })
        }.queryPurchasesAsync(type) { _, list -> owned = list }
        // The purchases arrive in a callback, so null means "not answered yet" and the wait ends
        // on the answer; an empty list is a real answer and also ends the wait.
        waitFor { owned != null }
        return owned!!
    }

    @Test
    fun aPurchaseIsChargedOnceConsumedAndWithoutOneThePointsStay() {
        BillingClient.setTestPrice("point_100", "$0.99")
        val payment = openFromDrawer(R.string.nav_points, PaymentActivity::class.java)
        val grid = payment.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { grid.adapter?.itemCount == 3 }
        assertEquals("$0.99", grid.row(0).findViewById<TextView>(R.id.description).text.toString())
        assertEquals("100", grid.row(0).findViewById<TextView>(R.id.price).text.toString())

        // Nothing bought: the flow ends unpaid.
        grid.row(0).performClick()
        // Runs everything posted to the main looper, so the unpaid flow has been handled before
        // the balance is read.
        shadowOf(Looper.getMainLooper()).idle()
        // With nothing offered, the tap must leave the starting 100 points untouched.
        assertEquals(100, me().point)

        // With a purchase on offer the same tap pays: 100 + 100 = 200 on the server, then the
        // animated counter catches up, and the consumed purchase leaves the owned list.
        offer("point_100", "token-1")
        grid.row(0).performClick()
        waitFor { me().point == 200 }
        val ticker = payment.findViewById<com.robinhood.ticker.TickerView>(R.id.point)
        waitFor { ticker.text == "200" }
        waitFor { owned(BillingClient.SkuType.INAPP).isEmpty() }
        // Points gifted while the screen is open: the POINT_CHANGE push refreshes its counter.
        assertEquals(200, stranger.form("POST", "api/v1/ranchatusers/${me().id}/transfer/point", "amount" to 7))
        waitFor { ticker.text == "207" }

        // The same purchase token again is refused: no points, and the purchase stays owned.
        offer("point_100", "token-1")
        grid.row(0).performClick()
        // Offering the same token again also repeats the orderId that offer builds from it
        // ("GPA.token-1"), and the app reports the failure with this toast.
        waitFor { ShadowToast.getTextOfLatestToast() == payment.getString(R.string.payment_failed) }
        // 207 is the 200 after the purchase plus the 7 gifted; the refused purchase is never
        // consumed, so exactly one stays owned.
        assertEquals(207, me().point)
        assertEquals(1, owned(BillingClient.SkuType.INAPP).size)
    }

    @Test
    fun theSubscriptionMakesTheUserPremiumAndThePremiumScreenShowsIt() {
        // This price is what the premium screen later shows, followed by its period suffix.
        BillingClient.setTestPrice("premium_monthly", "$4.99")
        val payment = openFromDrawer(R.string.nav_points, PaymentActivity::class.java)
        val subscribe = payment.findViewById<View>(R.id.premium_layout)
        // The button is tapped only once it has a listener; tapping earlier would not start a
        // purchase, and the wait for premium below would never end.
        waitFor { subscribe.visibility == View.VISIBLE && payment.findViewById<View>(R.id.btn).hasOnClickListeners() }
        // renews = true sets autoRenewing in the purchase JSON.
        offer("premium_monthly", "token-sub", renews = true)
        payment.findViewById<View>(R.id.btn).performClick()
        // Polls the server rather than the screen, since the server's premium flag is what the
        // purchase must change.
        waitFor { runBlocking { provideRepository().getRanchatUser().body()!! }.premium }
        // Acknowledged, not consumed: the subscription stays owned.
        waitFor { owned(BillingClient.SkuType.SUBS).singleOrNull()?.isAcknowledged == true }

        val settings = openFromDrawer(R.string.settings, SettingActivity::class.java)
        settings.findViewById<View>(R.id.viewUpgrade).performClick()
        // Tapping the settings row only records the intent; launch starts the premium screen from
        // it.
        val premium = launch(PremiumSubscriptionActivity::class.java, shadowOf(settings).nextStartedActivity)
        val price = premium.findViewById<TextView>(R.id.text_price)
        waitFor { price.text.isNotEmpty() }
        assertEquals("$4.99/" + premium.getString(R.string.subscription_period), price.text.toString())
        val expiry = premium.findViewById<TextView>(R.id.text_expiry_date)
        waitFor { expiry.visibility == View.VISIBLE }
        // The expected text is built from the server's own expiry, formatted with the same pattern
        // in the default time zone, so the check does not depend on when the test runs.
        val until = runBlocking { provideRepository().getSubscribeBenefit().body()!! }.expiredAt!!
        assertEquals(premium.getString(R.string.subscription_active_until, java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(until)), expiry.text.toString())
        premium.findViewById<View>(R.id.layout_manage_subscription).performClick()
        // Each tap only records an intent to start, and each assertion takes the next recorded
        // one, so the two taps must stay in this order.
        assertEquals(Intent.ACTION_VIEW, shadowOf(premium).nextStartedActivity.action)
        premium.findViewById<View>(R.id.button_subscribe).performClick()
        assertEquals(PaymentActivity::class.java.name, shadowOf(premium).nextStartedActivity.component!!.className)
    }

    @Test
    fun thePremiumScreenOpensForAPremiumUserWithoutASubscription() {
        // Premium is set with no purchase in the store: the screen must still fill its benefit
        // text, and it hides the expiry line.
        me().setPremium(true)
        val settings = openFromDrawer(R.string.settings, SettingActivity::class.java)
        settings.findViewById<View>(R.id.viewUpgrade).performClick()
        val premium = launch(PremiumSubscriptionActivity::class.java, shadowOf(settings).nextStartedActivity)
        waitFor { premium.findViewById<TextView>(R.id.text_benefit_description).text.isNotEmpty() }
        assertEquals(View.GONE, premium.findViewById<View>(R.id.text_expiry_date).visibility)
    }

    /** The Play Store's install referrer service, as the referrer client binds to it. */
    private class Store : IGetInstallReferrerService.Stub() {
        /**
         * Counts how many times the referrer client called in.
         */
        var asked = 0

        /**
         * Answers every call with the same referrer bundle and counts the call.
         */
        override fun c(request: Bundle): Bundle {
            asked++
            return Bundle().apply { putString("install_referrer", "utm_source=friend") }
        }
    }

    @Test
    fun theInstallReferrerReachesTheServerOnce() {
        // The package, service, intent filter and binding registered below let the referrer
        // client's bind request resolve to store within this process.
        val app = RuntimeEnvironment.getApplication()
        val action = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"
        val component = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = component.packageName
            @Suppress("DEPRECATION")
            versionCode = 80837300
        })
        shadowOf(app.packageManager).addServiceIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForService(component, IntentFilter(action))
        val store = Store()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(action).setComponent(component), component, store
        )

        activity = openMainScreen()
        // The upload is confirmed through the server's hasReferer flag, and the counter shows that
        // the store was asked exactly once.
        waitFor { runBlocking { provideRepository().getRanchatUser().body()!! }.hasReferer }
        assertEquals(1, store.asked)
        // Known to the server now: the next start asks the store no more.
        activity = openMainScreen()
        // Waiting for the second main screen to show the starting 100 points gives it time to load
        // before the count is checked again.
        waitFor { activity.layoutBinding.ticker.text == "100" }
        assertEquals(1, store.asked)
    }
}
