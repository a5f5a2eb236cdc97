/*
 * Keeps one STOMP websocket link for the whole process and turns what arrives on the user's queue
 * into typed message handling. init() starts the connect flow. Its OPENED event sets connected and
 * calls subscribe(), while CLOSED or ERROR clears connected and cancels the queue job. subscribe()
 * reads each body's "type" field to pick an FcmType and hands the raw body to it, or broadcasts
 * UNKNOWN. send() subscribes first, then posts to a topic under /ranchat and maps a requested
 * receipt to dialogs, payment or callbacks. dispose() cancels both jobs and waits for them to end.
 */
package app.stomp

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import common.install.AppContext
import common.install.CurrentUser
import app.common.showAlertDialog
import app.common.Preferences
import app.common.toJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kr.pelvara.common.fcm.FcmType
import kr.pelvara.common.fcm.dto.AbstractFcmDto
import kr.pelvara.common.stomp.Event
import kr.pelvara.common.stomp.ReceiptResult
import kr.pelvara.common.utils.openPayment
import kr.pelvara.common.utils.showToast
import okhttp3.OkHttpClient
import app.chatting.StringIds

object StompManager {
    /**
     * init() may replace this url from preferences before it connects, so a changed url takes
     * effect only on a fresh connect.
     */
    private val stompClient = StompClient(OkHttpClient(), 1500).apply {
        url = "wss://api.service.example/ws/websocket"
    }

    /**
     * Written by the connect flow on Dispatchers.IO and read by subscribe(), isReady() and
     * dispose(). It reflects only the last OPENED, CLOSED or ERROR event seen.
     */
    private var connected = false

    /**
     * Null until the first subscribe() after an open. After a close the cancelled job stays here,
     * so the isActive checks decide whether to join again.
     */
    private var subscription: Job? = null

    private val gson = Gson()
    @Synchronized
    private fun subscribe() {
        // Before the first OPENED event, or after a close, there is nothing to join, so send()
        // goes on without a subscription.
        if (!connected) return
        // A live job means the queue is already being collected. A cancelled or completed job is
        // replaced.
        if (subscription?.isActive == true) return
        Log.d("STOMP TEST", "subscribe")
        // The queue path joins the current user's name and a fixed suffix resource, so user "u1"
        // gives /queue/users/u1-<suffix>.
        subscription = stompClient.join("/queue/users/${CurrentUser.name()}-${AppContext.getString(StringIds.queue_suffix)}")
            .onEach {
                Log.d("STOMP", it.body!!)
                // A body that is empty or not a JSON object gives no map.
                val json = try { gson.fromJson(it.body!!, MutableMap::class.java) } catch (e: Exception) { null }
                // Unknown or missing message types are announced through a local broadcast
                val type = try {
                    // No map or a missing "type" fails the String cast and an unknown name makes
                    // valueOf throw, so one catch covers every case.
                    FcmType.valueOf(json?.get("type") as String)
                } catch (e: Exception) {
                    // The broadcast carries an empty AbstractFcmDto rather than the received body,
                    // so receivers learn only that something unrecognised arrived.
                    LocalBroadcastManager.getInstance(AppContext.application)
                        .sendBroadcast(Intent("UNKNOWN").putExtra("fcmDto", AbstractFcmDto()))
                    null
                }
                if (type != null) {
                    // The body as it came: the map holds every number as a Double.
                    type.handle(AppContext.application, it.body!!)
                }
            }.launchIn(CoroutineScope(Dispatchers.IO))
    }
    private var connection: Job? = null

    /**
     * Each call after the first returns early while the connect job is alive. After dispose(), or
     * once the connect flow has ended, it connects again.
     */
    fun init() {
        // A main screen made again (rotation, a new launch in the same process) keeps the running link.
        if (connection?.isActive == true) return
        // The setting server.ws.url, where set, points the link at another server.
        Preferences.getString("server.ws.url", null)?.let { stompClient.url = it }
        if (AppContext.isDebug) {
            Log.d("StompManager", "init()")
        }
        // OPENED calls subscribe() only after connected is set, because subscribe() returns early
        // otherwise.
        connection = stompClient.connect().onEach {
            when (it.type) {
                Event.Type.OPENED -> {
                    connected = true
                    Log.d("STOMP TEST", "open")
                    subscribe()
                }
                Event.Type.CLOSED -> {
                    connected = false
                    Log.d("STOMP TEST", "close")
                    // The cancelled job stays in subscription, so the next OPENED finds it
                    // inactive and joins anew.
                    subscription?.cancel()
                }
                Event.Type.ERROR -> {
                    connected = false
                    Log.d("STOMP", "error ${it.exception?.message}")
                    subscription?.cancel()
                }
                else -> {}
            }
        }.launchIn(CoroutineScope(Dispatchers.IO))
    }

    /** Closes the link and returns once it is closed, so a following init() starts afresh. */
    fun dispose() = runBlocking {
        // The connection is cancelled first, so no OPENED event can start a new subscription while
        // the old one is being stopped.
        connection?.cancelAndJoin()
        subscription?.cancelAndJoin()
        // The CLOSED event no longer comes: a send() before the next init() must not subscribe.
        connected = false
    }

    /**
     * Returns true only when the last event was OPENED and the queue job is alive. In debug builds
     * it also logs which of the two is missing.
     */
    fun isReady(): Boolean {
        run {
            if (!AppContext.isDebug) return@run
            // When connected with a null subscription this check passes and nothing is logged, yet
            // the result below is still false.
            if (connected && subscription?.isActive != false) return@run
            if (!connected) {
                Log.d("STOMP", "연결 끊어진 상태")
            }
            if (subscription?.isActive != true) {
                Log.d("STOMP", "구독 끊어진 상태")
            }
        }
        return connected && subscription?.isActive == true
    }

    /**
     * A receipt is requested only when a callback is given. For example, status 402 opens payment
     * on the current activity, or shows a toast when there is none, and then calls onError.
     */
    fun send(topic: String, payload: Any, onComplete: (() -> Unit)? = null, onError: (() -> Unit)? = null) {
        // When the link is not connected this call does nothing and the send goes ahead anyway.
        subscribe()
        stompClient.send("/ranchat/$topic", payload.toJson(), onComplete != null || onError != null)
            .onEach { frame ->
                val data = gson.fromJson(frame.body, ReceiptResult::class.java)
                // Success calls only onComplete. A failed receipt without a message calls neither
                // callback.
                if (data.isSuccess()) {
                    onComplete?.invoke()
                } else if (data.hasMessage()) {
                    // A status not listed here shows no dialog but still reaches onError.
                    when (data.status.toInt()) {
                        426 -> {
                            AppContext.currentActivity.showAlertDialog(
                                AppContext.application.getString(StringIds.update_required_title),
                                AppContext.application.getString(StringIds.update_required_message),
                                AppContext.application.getString(StringIds.update),
                                onConfirm = {
                                    AppContext.currentActivity?.run {
                                        val intent = Intent(Intent.ACTION_VIEW)
                                        intent.data = Uri.parse(
                                            "market://details?id=${AppContext.currentActivity?.packageName}"
                                        )
                                        startActivity(intent)
                                    }
                                }
                            )
                        }
                        500, 502, 503, 504 -> {
                            AppContext.currentActivity.showAlertDialog(message = AppContext.application.getString(StringIds.server_error))
                        }
                        400, 403, 404, 405 -> {
                            AppContext.currentActivity.showAlertDialog(message = data.message ?: AppContext.application.getString(StringIds.server_error))
                        }
                        // Confirming the dialog closes every activity in the task through
                        // finishAffinity.
                        401 -> {
                            AppContext.currentActivity.showAlertDialog(message = data.message ?: AppContext.application.getString(StringIds.banned_user_description),
                                onConfirm = {
                                    AppContext.currentActivity?.finishAffinity()
                                })
                        }
                        402 -> {
                            AppContext.currentActivity?.let {
                                it.openPayment()
                            } ?: run { AppContext.application.showToast(StringIds.payment_required) }
                        }
                    }
                    onError?.invoke()
                }
            }.catch { onError?.invoke() }.launchIn(CoroutineScope(Dispatchers.Main))
    }
}
