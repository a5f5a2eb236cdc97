/*
 * Exercises the app's STOMP link against a stub server. Each test opens the chat screen, waits
 * until the link is ready and the server holds a push token for this session, and collects MESSAGE
 * broadcasts. The tests cover uploading a new token and receiving the partner's text, skipping
 * frames that carry no JSON object, send receipts that depend on the partner being online, and
 * reconnecting after the server restarts on the same ports. Teardown ends the screen, disposes the
 * STOMP manager and stops the server, in that order.
 */
package app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import server.StubServer

/** The app's STOMP link to the stub server: connect, pushes, receipts, reconnect. */
@RunWith(RobolectricTestRunner::class)
class RealtimeLinkTest {
    /**
     * This is a var because the reconnect test replaces it with a restarted server, and tearDown
     * must stop whichever server is current.
     */
    private var server = StubServer.start(0)
    private val http = OkHttpClient()
    private val pushes = mutableListOf<Intent>()
    private lateinit var screen: ActivityController<ChattingActivity>

    @Before
    fun setUp() {
        // Both URLs are written before the activity is built, so the screen connects to this stub
        // server.
        Preferences.putString("server.url", server.httpUrl())
        Preferences.putString("server.ws.url", server.wsUrl())
        screen = Robolectric.buildActivity(ChattingActivity::class.java).setup()
        LocalBroadcastManager.getInstance(screen.get()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                pushes.add(intent)
            }
        }, IntentFilter("MESSAGE"))
        // Setup goes on only once STOMP is ready and the server knows a push token for this
        // session's user.
        waitFor { StompManager.isReady() && server.findUser(CurrentUser.getSessionKey())?.pushToken != null }
        // The partner of the chat is user "b", with its own push token.
        server.user("b").pushToken = "b-token"
        // fromToken and userId make b the current partner, so pushes from b-token pass as MESSAGE
        // broadcasts.
        CurrentUser.fromToken = "b-token"
        CurrentUser.userId = server.user("b").id
    }

    @After
    fun tearDown() {
        endScreens(listOf(screen))
        StompManager.dispose()
        server.stop()
    }

    private fun myPushToken() = Preferences.getString("fcm.token", null)

    @Test
    fun aNewPushTokenIsUploadedAndThePartnersTextArrivesOverTheLink() {
        Robolectric.buildService(RanchatFcmListenerService::class.java).create().get().onNewToken("a-token")
        assertEquals("a-token", myPushToken())
        waitFor { server.user(CurrentUser.getSessionKey()).pushToken == "a-token" }

        // The form addresses this user's id and the token just stored. It is posted over HTTP with
        // b's session key, so it is sent as b and should come back over the link.
        val form = ChatForm(server.user(CurrentUser.getSessionKey()).id, myPushToken(), "hello", "android", null, false)
        http.newCall(
            Request.Builder().url(server.httpUrl() + "api/v3/text-message/send").header("Session-Key", "b")
                .post(Gson.toJson(form).toRequestBody("application/json".toMediaType())).build()
        ).execute().close()

        waitFor { pushes.isNotEmpty() }
        assertEquals("hello", (pushes[0].getSerializableExtra("fcmDto") as TextMessageFcmDto).message)
    }

    @Test
    fun framesWithNoJsonObjectAreSkippedAndABinaryFrameIsRead() {
        val me = CurrentUser.getSessionKey()
        // The empty frame and the JSON array hold no object and must be skipped. Only the third
        // frame, sent with the last flag set to true, yields the broadcast.
        server.push(me, "", false)
        server.push(me, "[1]", false)
        server.push(me, """{"type":"MESSAGE","fromToken":"b-token","message":"hello"}""", true)

        waitFor { pushes.isNotEmpty() }
        assertEquals("hello", (pushes[0].getSerializableExtra("fcmDto") as TextMessageFcmDto).message)
    }

    @Test
    fun aSendIsConfirmedWhenThePartnerIsOnlineAndFailsWhenNot() {
        var result: String? = null
        val form = ChatForm(server.user("b").id, "b-token", "hi", "android", null, false)
        StompManager.send("text_message", form, { result = "delivered" }, { result = "failed" })
        waitFor { result != null }
        // Nobody is online as b yet, so the first send gets the failure callback.
        assertEquals("failed", result)

        val partner = Stranger(server, "b").online()
        result = null
        StompManager.send("text_message", form, { result = "delivered" }, { result = "failed" })
        waitFor { result != null }
        assertEquals("delivered", result)
        partner.close()
    }

    @Test
    fun theLinkComesBackAfterTheServerDrops() {
        // The ports are kept so the restarted server listens where the client reconnects.
        val (port, wsPort) = server.port to server.wsPort
        server.stop()
        waitFor { !StompManager.isReady() }

        server = StubServer.start(port, wsPort)
        waitFor { StompManager.isReady() }
    }

    /**
     * Wraps one Gson instance so the form can be serialized with Gson.toJson.
     */
    private object Gson {
        private val gson = com.google.gson.Gson()
        fun toJson(value: Any): String = gson.toJson(value)
    }
}
