/*
 * Sells in-app point items and a monthly subscription through the Play Billing client, and reports
 * each finished purchase to the server before releasing it in the store. onCreate connects the
 * billing client. Once setup succeeds, it resends owned purchases, loads the server's SKU list,
 * matches it against store details and fills a two-column grid. Tapping an item or the subscribe
 * button starts a billing flow, whose result reaches onPurchasesUpdated and then
 * sendPurchaseRequest, which charges on the server and then consumes or acknowledges the token.
 * onConsumeResult then refreshes points, the premium layout and the pending notice, and every step
 * shares the billingClient field built in onCreate.
 */
package kr.pelvara.common.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chatting.BaseActivity
import app.R
import app.common.DisplayUtils
import app.common.Preferences
import app.common.launchWithProgress
import app.common.RepositoryProviderKt.provideRepository
import app.eventbus.EventBus
import app.events.PointUpdateEvent
import app.events.PointRefreshEvent
import app.feedback.GridSpacingDecoration
import app.http.data
import com.robinhood.ticker.TickerView
import common.install.CurrentUser
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch
import kr.pelvara.common.setting.premium.SubscribeState
import kr.pelvara.common.utils.showToast
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

class PaymentActivity : BaseActivity(), PurchasesUpdatedListener {

	/**
	 * Assigned in onCreate before the connection starts; every query, billing flow, consume and
	 * acknowledge here goes through it, so none of them may run before onCreate.
	 */
	private lateinit var billingClient: BillingClient

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_payment)
		setTitle(R.string.payment_title)

		findViewById<RecyclerView>(R.id.recycler_view).apply {
			// Two columns, with both spacing values set to 4dp converted to pixels.
			layoutManager = GridLayoutManager(this@PaymentActivity, 2)
			addItemDecoration(
				GridSpacingDecoration(
					DisplayUtils.dpToPx(4f).toInt(),
					DisplayUtils.dpToPx(4f).toInt(),
				)
			)
		}

		// With pending purchases enabled, a purchase can arrive in PENDING state;
		// sendPurchaseRequest then shows a notice instead of charging it.
		billingClient = BillingClient.newBuilder(this@PaymentActivity)
			.enablePendingPurchases()
			.setListener(this@PaymentActivity)
			.build()

		billingClient.startConnection(object : BillingClientStateListener {
			// Set on the first setup callback, so a disconnect after that is ignored; only a
			// disconnect before setup finishes reconnects with this same listener.
			private var setupFinished = false
			override fun onBillingSetupFinished(billingResult: BillingResult) {
				setupFinished = true
				// Any non-zero code shows a message and closes the screen, so nothing below runs
				// without a working client.
				if (billingResult.responseCode != 0) {
					showToast(R.string.billing_unavailable)
					finish()
					return
				}
				// Purchases are grouped by state; for example, two PURCHASED and one PENDING give
				// two server charge requests and a toast with the count 1.
				billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { _, purchaseList ->
					val map = purchaseList.groupBy { it.purchaseState }
					map[Purchase.PurchaseState.PURCHASED]?.forEach {
						sendPurchaseRequest(it) {
							queryInAppPurchases()
						}
					}
					if (map[Purchase.PurchaseState.PENDING]?.isNotEmpty() == true) {
						val message = getString(R.string.exist_pendings, map[Purchase.PurchaseState.PENDING]?.size)
						showToast(message, Toast.LENGTH_LONG)
					}
					// Runs at once, without waiting for the charges above; each of those charges
					// queries the pending state again when it completes.
					queryInAppPurchases()
					// The first point display is not animated; later refreshes animate by default.
					refreshUserPoint(false)

					lifecycleScope.launchWithProgress(this@PaymentActivity) {
						// If the server returns no SKU list, the coroutine ends and the grid stays
						// empty.
						val skuNames = provideRepository().getSkuItems().data ?: return@launchWithProgress
						val params = SkuDetailsParams.newBuilder()
							.setType(BillingClient.SkuType.INAPP)
							.setSkusList(skuNames.map { it.skuName })
							.build()

						// Only server items that the store also returned are kept, in server
						// order, each with its SkuDetails attached; server a, b, c with store b, a
						// gives a grid of a, b.
						billingClient.querySkuDetailsAsync(params) { _, list ->
							val matches = skuNames.filter { item ->
								list?.any { it.sku == item.skuName } == true
							}.map {
								it.apply {
									skuDetails = list?.find { details -> details.sku == skuName }!!
								}
							}
							// The adapter is set inside runOnUiThread, because this runs inside
							// the billing callback.
							runOnUiThread { applySkuList(this@PaymentActivity, matches) }
						}
					}
				}
			}

			override fun onBillingServiceDisconnected() {
				if (setupFinished) return
				billingClient.startConnection(this)
			}
		})

		// Any PointRefreshEvent makes this screen reload the animated point count and the pending
		// notice.
		lifecycleScope.launchWhenCreated {
			EventBus.getInstance().listen(PointRefreshEvent::class.java) {
				refreshUserPoint()
				queryInAppPurchases()
			}
		}
	}

	override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
		// A failed result, or one with no purchases, shows the debug message when it has one and
		// sends an error report with the code, the message and the joined purchase JSON.
		if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || list.isNullOrEmpty()) {
			if (!billingResult.debugMessage.isBlank()) {
				showToast(billingResult.debugMessage)
			}
			lifecycleScope.launch {
				provideRepository().reportError(
					mapOf(
						"type" to "payment",
						"error" to "${billingResult.responseCode}",
						"message" to billingResult.debugMessage,
						"payment" to (list?.joinToString("\n") { it.originalJson } ?: ""),
					)
				)
			}
		}
		// Runs after failures too; only purchases not yet acknowledged are sent to the server.
		list?.filter { it.isAcknowledged.not() }?.forEach {
			sendPurchaseRequest(it)
		}
	}

	private fun sendPurchaseRequest(purchase: Purchase, callback: (() -> Unit)? = null) {
		// Pending purchases are not charged; a notice is shown and the callback is not run.
		if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
			showToast(R.string.payment_pending)
			return
		}

		// The server request copies the purchase fields, and sku takes the first entry of skus, so
		// the purchase must carry at least one SKU.
		val data = PurchaseRequest(
			orderId = purchase.orderId,
			packageName = purchase.packageName,
			sku = purchase.skus[0],
			purchaseTime = purchase.purchaseTime,
			purchaseToken = purchase.purchaseToken,
			purchaseState = purchase.purchaseState,
			developerPayload = purchase.developerPayload,
			autoRenewing = purchase.isAutoRenewing,
			acknowledged = purchase.isAcknowledged,
			originalJson = purchase.originalJson,
			signature = purchase.signature,
			skus = purchase.skus
		)
		lifecycleScope.launchWithProgress(this) {
			// Non-null data counts as success; null falls through to the failure branch below.
			val response = provideRepository().chargePayment(data)
			response.data?.let {
				showToast(R.string.payment_success)
				// A subscription (it renews) stays owned: it is acknowledged, not consumed.
				if (purchase.isAutoRenewing) {
					// The acknowledge callback gives only a result, so the token is taken from the
					// request data.
					billingClient.acknowledgePurchase(
						AcknowledgePurchaseParams.newBuilder().setPurchaseToken(data.purchaseToken).build()
					) { billingResult -> onConsumeResult(this@PaymentActivity, callback, billingResult, data.purchaseToken) }
					return@launchWithProgress
				}
				// Consuming the token lets the same point item be bought again; the callback hands
				// back the consumed token.
				billingClient.consumeAsync(
					ConsumeParams.newBuilder().setPurchaseToken(data.purchaseToken).build()
				) { billingResult, purchaseToken ->
					onConsumeResult(this@PaymentActivity, callback, billingResult, purchaseToken)
				}
				return@launchWithProgress
			}
			// On failure the purchase stays owned, so the startup query in onCreate resends it;
			// the pending notice is refreshed and the callback still runs.
			showToast(R.string.payment_failed, Toast.LENGTH_SHORT)
			queryInAppPurchases()
			callback?.invoke()
		}

	}

	private fun queryInAppPurchases() {
		// The notice is shown when at least one in-app purchase is PENDING and hidden otherwise,
		// including for an empty list.
		billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { result, purchasesList ->
			val pending = purchasesList.any { it.purchaseState == Purchase.PurchaseState.PENDING }
			runOnUiThread { setPendingVisible(this, pending) }
		}
	}

	private fun refreshPremiumLayout() {
		// The benefit text is set whenever data arrives; ACTIVE and CANCEL show the expiry
		// formatted as yyyy-MM-dd HH:mm:ss inside their own strings, and any other state hides the
		// message.
		lifecycleScope.launch {
			val response = provideRepository().getSubscribeBenefit().data
			response?.let {
				findViewById<TextView>(R.id.subscribe_benefit).text = it.benefitDescription
				val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
				when (it.state) {
					SubscribeState.ACTIVE -> {
						findViewById<TextView>(R.id.subscribe_state_message).visibility = View.VISIBLE
						findViewById<TextView>(R.id.subscribe_state_message).text = getString(R.string.subscribe_active_text, dateFormat.format(it.expiredAt!!))
					}
					SubscribeState.CANCEL -> {
						findViewById<TextView>(R.id.subscribe_state_message).visibility = View.VISIBLE
						findViewById<TextView>(R.id.subscribe_state_message).text = getString(R.string.subscribe_cancel_text, dateFormat.format(it.expiredAt!!))
					}
					else -> findViewById<TextView>(R.id.subscribe_state_message).visibility = View.GONE
				}
			}
		}

		lifecycleScope.launchWhenCreated {
			// Asks the store for SUBS details of the server's product id; with no details, the
			// premium layout is hidden.
			val premium = provideRepository().getSubscribe().data
			premium?.let { premium ->
				val param = SkuDetailsParams.newBuilder() // skuType == subs
					.setType(BillingClient.SkuType.SUBS)
					.setSkusList(listOf(premium.productId))
					.build()

				billingClient.querySkuDetailsAsync(param) { result, list ->
					if (list.isNullOrEmpty()) {
						findViewById<LinearLayout>(R.id.premium_layout).visibility = View.GONE
						return@querySkuDetailsAsync
					}
					// Only the first details entry is used, and it is shown as its price, a slash
					// and the month label.
					val product = list.first()
					runOnUiThread {
						findViewById<LinearLayout>(R.id.premium_layout).visibility = View.VISIBLE
						findViewById<TextView>(R.id.subscribe_price).text =
							product.price + "/" + getString(R.string._month)
					}
					// The click handler captures these SkuDetails for startSubscribe.
					findViewById<Button>(R.id.btn).setOnClickListener { v ->
						startSubscribe(this@PaymentActivity, product, v)
					}
				}
			}
		}
	}

	private fun refreshUserPoint(animate: Boolean = true) {
		lifecycleScope.launch {
			val user = provideRepository().getRanchatUser().data
			user?.let {
				// Non-premium users get the subscription section reloaded, while premium users
				// have it hidden.
				if (it.premium.not()) {
					refreshPremiumLayout()
				} else {
					findViewById<LinearLayout>(R.id.premium_layout).visibility = View.GONE
				}
				findViewById<TickerView>(R.id.point).visibility = View.VISIBLE
				findViewById<TickerView>(R.id.point).setText(DisplayUtils.formatNumber(it.point), animate)
				// Other listeners receive the new point value through this event.
				EventBus.getInstance().post(PointUpdateEvent(it.point))
			}
		}
	}

	private fun setPendingVisible(activity: PaymentActivity, visible: Boolean) {
		activity.findViewById<TextView>(R.id.pending).visibility = if (visible) View.VISIBLE else View.GONE
	}

	/**
	 * Shows the matched items, each with skuDetails set in onCreate before it is passed here.
	 */
	inner class SkuAdapter(private val itemList: List<SkuItemDto>) : RecyclerView.Adapter<SkuAdapter.SkuViewHolder>() {

		override fun getItemCount() = itemList.size

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
			SkuViewHolder(parent)

		override fun onBindViewHolder(holder: SkuViewHolder, position: Int) {
			val data = itemList[position]
			val itemView = holder.itemView

			with (itemView) {
				// The description shows the store price and the price field shows the server's
				// formatted amount; time-type items show day_term and hide the image, and other
				// items do the reverse.
				findViewById<TextView>(R.id.description).text = data.skuDetails.price
				findViewById<TextView>(R.id.price).text = data.getFormatAmount()
				findViewById<TextView>(R.id.day_term).visibility = if (data.isTimeType()) View.VISIBLE else View.GONE
				findViewById<ImageView>(R.id.image).visibility = if (data.isTimeType()) View.GONE else View.VISIBLE

				// Tapping a card opens the billing flow for that item, and the result comes back
				// in onPurchasesUpdated.
				setOnClickListener { v -> startPurchase(this@PaymentActivity, data, v) }
			}
		}

		inner class SkuViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
			LayoutInflater.from(parent.context).inflate(R.layout.item_sku, parent, false)
		)

	}

	companion object {
		/**
		 * This runs after every consume whatever its result, because billingResult and purchaseToken
		 * are not read. Point and pending state are refreshed either way.
		 */
		private fun onConsumeResult(activity: PaymentActivity, callback: (() -> Unit)?, billingResult: BillingResult, purchaseToken: String) {
			activity.refreshUserPoint()
			callback?.invoke()
			// Writes false to the "do.not.ask.gender" preference after each consume or
			// acknowledge.
			Preferences.putBoolean("do.not.ask.gender", false)
			activity.queryInAppPurchases()
		}

		private fun startPurchase(activity: PaymentActivity, data: SkuItemDto, view: View) {
			// Account and profile id are both the user id, a dash and the app name; user 42 gives
			// "42-" followed by the app name.
			val purchase = BillingFlowParams.newBuilder()
				.setSkuDetails(data.skuDetails)
				.setObfuscatedAccountId("${CurrentUser.userId}-" + activity.getString(R.string.app_name))
				.setObfuscatedProfileId("${CurrentUser.userId}-" + activity.getString(R.string.app_name))
				.build()
			activity.billingClient.launchBillingFlow(activity, purchase)
		}

		private fun startSubscribe(activity: PaymentActivity, product: SkuDetails, v: View) {
			// Builds the same ids as startPurchase, but for the subscription product; its result
			// also reaches onPurchasesUpdated, where the auto-renewing purchase is acknowledged
			// rather than consumed.
			val params = BillingFlowParams.newBuilder()
				.setSkuDetails(product)
				.setObfuscatedAccountId("${CurrentUser.userId}-" + activity.getString(R.string.app_name))
				.setObfuscatedProfileId("${CurrentUser.userId}-" + activity.getString(R.string.app_name))
				.build()
			activity.billingClient.launchBillingFlow(activity, params)
		}
		private fun applySkuList(activity: PaymentActivity, matches: List<SkuItemDto>) {
			// Replaces the whole grid adapter; it is called on the UI thread from the SKU details
			// callback.
			activity.findViewById<RecyclerView>(R.id.recycler_view).adapter = activity.SkuAdapter(matches)
		}
	}

}
