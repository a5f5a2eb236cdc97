package app

import android.app.Activity
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.StubServer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Runs the main looper until [condition] holds, for at most 10 s. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/**
 * Destroys the screens a test opened, and lets their event-bus listeners end: the bus waits for
 * every listener, and one whose delivery was left on the main looper, which the next test starts
 * empty, would stop it for good.
 */
fun endScreens(screens: List<ActivityController<out Activity>>) {
    screens.asReversed().forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * A second user, as another device drives it: REST calls with its own Session-Key (and
 * [language] as Accept-Language), and its own STOMP link, whose pushes it keeps.
 */
class Stranger(private val server: StubServer, val key: String, private val language: String? = null) {
    private val http = OkHttpClient()
    private val gson = Gson()
    private var socket: WebSocket? = null
    private var closed = CountDownLatch(1)
    val pushes = CopyOnWriteArrayList<JsonObject>()
    val token = "$key-token"

    init {
        call("api/v1/ranchatusers", null)
        server.user(key).pushToken = token
    }

    val id get() = server.user(key).id

    /** A REST call: GET without [body], POST with it as JSON; answers the status. */
    fun call(path: String, body: Any?): Int {
        val request = Request.Builder().url(server.httpUrl() + path).header("Session-Key", key)
        language?.let { request.header("Accept-Language", it) }
        body?.let { request.post(gson.toJson(it).toRequestBody("application/json".toMediaType())) }
        return http.newCall(request.build()).execute().use { it.code }
    }

    /** A form call (the app's @FormUrlEncoded ones): [method] [path] with [fields]; answers the status. */
    fun form(method: String, path: String, vararg fields: Pair<String, Any>): Int {
        val body = FormBody.Builder().apply { fields.forEach { (name, value) -> add(name, value.toString()) } }.build()
        val request = Request.Builder().url(server.httpUrl() + path).header("Session-Key", key).method(method, body)
        return http.newCall(request.build()).execute().use { it.code }
    }

    fun connect(gender: String, preferGender: String = "UNKNOWN") =
        call("api/v3/connect", mapOf("gender" to gender, "preferGender" to preferGender))

    fun leave() = call("api/v2/disconnect", mapOf<String, Any>())

    /** Opens the STOMP link and subscribes to its queue. */
    fun online(): Stranger {
        val subscribed = CountDownLatch(1)
        val closing = CountDownLatch(1).also { closed = it }
        socket = http.newWebSocket(Request.Builder().url(server.wsUrl()).build(), object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                if (text.startsWith("CONNECTED")) {
                    webSocket.send("SUBSCRIBE\nid:0\ndestination:/queue/users/$key-android\nuser:$key-android\nreceipt:s\n\n\u0000")
                } else if (text.startsWith("RECEIPT")) {
                    subscribed.countDown()
                } else if (text.startsWith("MESSAGE") && "subscription:" in text) {
                    pushes.add(JsonParser.parseString(text.substringAfter("\n\n").trimEnd('\u0000')).asJsonObject)
                }
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = closing.countDown()

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = closing.countDown()
        })
        socket!!.send("CONNECT\naccept-version:1.2\nuser:$key-android\nheart-beat:0,0\n\n\u0000")
        assertTrue(subscribed.await(10, TimeUnit.SECONDS))
        return this
    }

    /** A SEND to /ranchat/[topic], as the app sends its forms. */
    fun send(topic: String, form: Any) {
        socket!!.send("SEND\ndestination:/ranchat/$topic\ncontent-type:application/json\n\n${gson.toJson(form)}\u0000")
    }

    fun pushesOf(type: String) = pushes.filter { it["type"].asString == type }

    /** Closes the STOMP link; once closed, the server has let it go: the stranger is offline. */
    fun close() {
        val open = socket ?: return
        socket = null
        open.close(1000, null)
        closed.await(10, TimeUnit.SECONDS)
    }
}
