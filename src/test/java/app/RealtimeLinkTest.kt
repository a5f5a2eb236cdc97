package app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.common.Preferences
import app.stomp.StompManager
import common.install.CurrentUser
import kr.pelvara.common.ChattingActivity
import kr.pelvara.common.chatting.http.ChatForm
import kr.pelvara.common.fcm.RanchatFcmListenerService
import kr.pelvara.common.fcm.dto.TextMessageFcmDto
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StubServer

/** The app's STOMP link to the stub server: connect, pushes, receipts, reconnect. */
@RunWith(RobolectricTestRunner::class)
class RealtimeLinkTest {
    private var server = StubServer.start(0)
    private val http = OkHttpClient()
    private val pushes = mutableListOf<Intent>()
    private lateinit var activity: ChattingActivity

    @Before
    fun setUp() {
        Preferences.putString("server.url", server.httpUrl())
        Preferences.putString("server.ws.url", server.wsUrl())
        activity = Robolectric.buildActivity(ChattingActivity::class.java).setup().get()
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                pushes.add(intent)
            }
        }, IntentFilter("MESSAGE"))
        waitFor { StompManager.isReady() }
        // The partner of the chat is user "b", with its own push token.
        server.user("b").pushToken = "b-token"
        CurrentUser.fromToken = "b-token"
        CurrentUser.userId = server.user("b").id
    }

    @After
    fun tearDown() {
        StompManager.dispose()
        server.stop()
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun myPushToken() = Preferences.getString("fcm.token", null)

    @Test
    fun aNewPushTokenIsUploadedAndThePartnersTextArrivesOverTheLink() {
        Robolectric.buildService(RanchatFcmListenerService::class.java).create().get().onNewToken("a-token")
        assertEquals("a-token", myPushToken())
        waitFor { server.user(CurrentUser.getSessionKey()).pushToken == "a-token" }

        val form = ChatForm(server.user(CurrentUser.getSessionKey()).id, myPushToken(), "hello", "android", null, false)
        http.newCall(
            Request.Builder().url(server.httpUrl() + "api/v3/text-message/send").header("Session-Key", "b")
                .post(Gson.toJson(form).toRequestBody("application/json".toMediaType())).build()
        ).execute().close()

        waitFor { pushes.isNotEmpty() }
        assertEquals("hello", (pushes[0].getSerializableExtra("fcmDto") as TextMessageFcmDto).message)
    }

    @Test
    fun aSendIsConfirmedWhenThePartnerIsOnlineAndFailsWhenNot() {
        var result: String? = null
        val form = ChatForm(server.user("b").id, "b-token", "hi", "android", null, false)
        StompManager.send("text_message", form, { result = "delivered" }, { result = "failed" })
        waitFor { result != null }
        assertEquals("failed", result)

        val partner = connectAs("b")
        result = null
        StompManager.send("text_message", form, { result = "delivered" }, { result = "failed" })
        waitFor { result != null }
        assertEquals("delivered", result)
        partner.close(1000, null)
    }

    @Test
    fun theLinkComesBackAfterTheServerDrops() {
        val (port, wsPort) = server.port to server.wsPort
        server.stop()
        waitFor { !StompManager.isReady() }

        server = StubServer.start(port, wsPort)
        waitFor { StompManager.isReady() }
    }

    /** A second user's STOMP session, as another device would open it. */
    private fun connectAs(sessionKey: String): WebSocket {
        var subscribed = false
        val socket = http.newWebSocket(Request.Builder().url(server.wsUrl()).build(), object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                if (text.startsWith("CONNECTED")) {
                    webSocket.send("SUBSCRIBE\nid:0\ndestination:/queue/users/$sessionKey-android\nuser:$sessionKey-android\n\n\u0000")
                    subscribed = true
                }
            }
        })
        socket.send("CONNECT\naccept-version:1.2\nuser:$sessionKey-android\nheart-beat:0,0\n\n\u0000")
        waitFor { subscribed }
        Thread.sleep(200)
        return socket
    }

    private object Gson {
        private val gson = com.google.gson.Gson()
        fun toJson(value: Any): String = gson.toJson(value)
    }
}
