/*
 * Runs a STOMP client over an OkHttp WebSocket and exposes connection events, subscriptions and
 * sends as cold Kotlin flows. Collecting connect() stores the event producer and opens the socket.
 * onOpen sends CONNECT, and the server's CONNECTED reply starts the heart-beat timer and emits
 * OPENED. join and send register their flow producers in channels, and handleFrame routes each
 * incoming MESSAGE frame by receipt id or by destination. When the current socket closes or fails,
 * the client reconnects after reconnectDelay for as long as the connect flow is collected, so that
 * flow must be collected before join, send or acknowledge touch the lateinit fields.
 */
package app.stomp

import android.util.Log
import app.chatting.StringIds
import app.common.Preferences
import app.common.toJson
import common.install.AppContext
import common.install.CurrentUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kr.pelvara.common.stomp.Event
import kr.pelvara.common.utils.getVersionCode
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import websocket.CloseCodes
import java.net.SocketException
import java.util.HashMap
import java.util.Scanner
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.logging.Level
import java.util.logging.Logger
import java.io.Reader
import java.io.StringReader

/**
 * reconnectDelay is passed to Thread.sleep in reconnect, so it is in milliseconds and blocks the
 * OkHttp callback thread for that long.
 */
class StompClient(private val okHttpClient: OkHttpClient, private val reconnectDelay: Long) : WebSocketListener() {

    private val logger = Logger.getLogger(StompClient::class.java.name)

    /**
     * Set on each collection of connect(); the frame handler and the close and failure callbacks
     * emit through it.
     */
    private lateinit var eventProducer: ProducerScope<Event>

    /**
     * True from the start of a connect collection until its awaitClose runs; reconnect does
     * nothing while it is false.
     */
    private var running = false

    /**
     * Set as soon as the socket object is created, before the handshake has finished, and cleared
     * on disconnect, close or failure.
     */
    private var connected = false

    private var pendingDisconnect = false

    private lateinit var webSocket: WebSocket

    private var heartBeatTimer: Timer? = null

    private val ackMode: String = "client"

    private val acceptVersion: String = "1.1,1.2"

    /** The client's outgoing heart-beat wish, cx, in milliseconds. */
    private val heartBeatOut: Long get() = if (AppContext.isDebug) 3000 else 10000


    /**
     * Maps a topic to the id of the latest join on it, so a second join on the same topic
     * overwrites the first.
     */
    private val subscriptionIds = HashMap<String, String>()

    lateinit var url: String

    /**
     * Keys are topics for join collectors and receipt ids for send collectors; it is written from
     * collectors and read from OkHttp's reader thread.
     */
    private val channels: ConcurrentHashMap<String, ProducerScope<Frame>> = ConcurrentHashMap()

    @Synchronized
    private fun openSocket() {
        // A failed send leaves connected true but sets failed, so this still opens a new socket.
        if (failed || !connected) {
            logger.log(Level.INFO, "Connecting...")

            val request = Request.Builder()
                .url(url)
                .header("user", "${CurrentUser.name()}-${AppContext.getString(StringIds.USER_SUFFIX)}")
                .build()

            // newWebSocket returns at once while the handshake runs in the background, and the
            // result arrives later through onOpen or onFailure on this listener.
            webSocket = okHttpClient.newWebSocket(request, this)
            logger.log(Level.INFO, "Connected!")

            connected = true
            failed = false
        } else {
            logger.log(Level.INFO, "Already connected")
        }
    }

    /**
     * Parses a STOMP frame
     * COMMAND
     * header1:value1
     * header2:value2
     *
     * Body^@
     */
    private fun parseFrame(encodedFrame: String?): Frame {
        // A blank frame becomes an UNKNOWN command that no branch of handleFrame matches.
        if (encodedFrame == null || encodedFrame.isNullOrBlank()) {
            return Frame("UNKNOWN")
        }

        val reader: Reader = StringReader(encodedFrame)
        val scanner = Scanner(reader)
        // The first line is the command; header lines are consumed while they match the header
        // pattern, and the first line that does not match ends the header block.
        scanner.useDelimiter("\\n")
        val command = scanner.next()
        val headers: MutableMap<String, String> = HashMap()

        // Parse headers
        val headerPattern = Frame.headerPattern()
        while (scanner.hasNext(headerPattern)) {
            val match = headerPattern.matcher(scanner.next())
            match.find()
            val header = match.group(1) as String
            val value = match.group(2) as String
            headers[header] = value
        }

        // Parse body
        scanner.skip("\\s")
        // After one whitespace character, the blank separator line, is skipped, everything up to
        // the NULL terminator is the body.
        scanner.useDelimiter(Frame.NULL)
        val body: String? = if (scanner.hasNext()) scanner.next() else null
        return Frame(command, headers, body!!)
    }

    /**
     * The monitor is held through the sleep; disconnect and openSocket take the same monitor
     * again, which works because JVM monitors are reentrant.
     */
    private fun reconnect() {
        synchronized(this) {
            if (running) {
                disconnect()
                Thread.sleep(reconnectDelay)
                openSocket()
            }
        }
    }

    /**
     * Each timer run sends a bare end-of-line heart-beat and schedules the next run, so the chain
     * ends once connected is false or the timer is cancelled.
     */
    private fun sendHeartBeat(interval: Long) {
        if (!connected) {
            return
        }
        val heartBeatTimer = getHeartBeatTimer()
        heartBeatTimer?.schedule(object : TimerTask() {

            override fun run() {
                CoroutineScope(Dispatchers.Default).launch {
                    webSocket.send("\r\n")
                }
                sendHeartBeat(interval)
            }
        }, interval)
    }

    /**
     * Subscribes to a STOMP topic
     * [topic] String - the destination of the topic
     * [Flow<Frame>] Flow<Frame> - payload respond to the
     * subscription
     */
    fun join(topic: String): Flow<Frame> {
        return callbackFlow {

            // Each collection gets its own random id, so two collectors on one topic send distinct
            // SUBSCRIBE and UNSUBSCRIBE ids.
            val subscriptionId = UUID.randomUUID().toString()

            val headers: HashMap<String, String> = HashMap()
            headers["id"] = subscriptionId
            headers["destination"] = topic
            headers["ack"] = ackMode
            headers["user"] = "${CurrentUser.name()}-${AppContext.getString(StringIds.USER_SUFFIX)}"

            webSocket.send(encodeFrame(Frame("SUBSCRIBE", headers)))

            // MESSAGE frames whose destination equals this topic are delivered to this producer.
            channels[topic] = this

            subscriptionIds[topic] = subscriptionId
            logger.log(Level.INFO, "Subscribed to: $topic id: $subscriptionId")

            // The UNSUBSCRIBE uses this collector's own id, and the topic's map entries are removed
            // only while they are still this collector's.
            awaitClose {

                val unsubscribeHeaders: HashMap<String, String> = HashMap()
                unsubscribeHeaders["id"] = subscriptionId
                webSocket.send(encodeFrame(Frame("UNSUBSCRIBE", unsubscribeHeaders)))

                channels.remove(topic, this)
                subscriptionIds.remove(topic, subscriptionId)
                logger.log(Level.INFO, "Unsubscribed from: $topic id: $subscriptionId")
            }
        }
    }

    /**
     * Sends [msg] to [topic]; with [receipt] the flow waits for the frame carrying the receipt id.
     */
    fun send(topic: String, msg: String, receipt:Boolean): Flow<Frame> {
        // The id is drawn once per call, outside callbackFlow, so collecting the same returned
        // flow twice reuses one receipt id.
        val id = UUID.randomUUID().toString()
        return callbackFlow {
            val headers: HashMap<String, String> = HashMap()
            headers["destination"] = topic
            val fcmToken = Preferences.getString("fcm.token", "")
            headers["fcm-token"] = fcmToken
            headers["app-version-code"] = AppContext.context.getVersionCode().toString()
            if (receipt) {
                channels[id] = this
                headers["receipt-id"] = id
            }

            if (AppContext.isDebug) {
                Log.d("STOMP", "send => topic: $topic, payload: $msg, headers: ${headers.toJson()}")
            }
            val frame = encodeFrame(Frame("SEND", headers, msg))
            // OkHttp returns false when the frame cannot be queued; the flags make the next
            // openSocket build a new socket and let disconnect close the old one, and the
            // exception fails this flow.
            if (!webSocket.send(frame)) {
                failed = true
                pendingDisconnect = true
                throw SocketException()
            }

            // Without a receipt the flow completes right after the frame is queued; with one it
            // stays open until handleFrame closes it.
            if (!receipt) close()

            awaitClose {

                logger.log(Level.INFO, "closed send from: $topic")
            }
        }
    }

    /**
     * Set by a failed send and cleared by openSocket.
     */
    private var failed = false

    /**
     * Acknowledge the frame
     * [messageId] String - unique message ID
     */
    fun acknowledge(messageId: String) {
        val headers: HashMap<String, String> = HashMap()
        headers["id"] = messageId
        webSocket.send(encodeFrame(Frame("ACK", headers)))
    }

    /**
     * Closes the server connection.
     */
    private fun disconnect() {
        synchronized(this) {
            if (pendingDisconnect || connected) {
                logger.log(Level.INFO, "Disconnecting...")
                webSocket.close(CloseCodes.DEFAULT, "")
                connected = false
                pendingDisconnect = false
            } else {
                logger.log(Level.INFO, "Already disconnected")
            }
        }
    }

    /**
     * For example, ACK with header id:m1 and no body encodes as "ACK\nid:m1\n\n" followed by NULL,
     * and a body is followed by two newlines before NULL.
     */
    private fun encodeFrame(frame: Frame): String {
        val frameString = StringBuilder()
        if (frame.command != null) {
            frameString.append(frame.command).append('\n')
        }
        for ((key, value) in frame.headers.entries) {
            frameString.append(key).append(':').append(value).append('\n')
        }
        frameString.append('\n')
        if (frame.body != null) {
            frameString.append(frame.body).append("\n\n")
        }
        frameString.append(Frame.NULL)

        if (AppContext.isDebug) {
            Log.d("STOMP from client", frameString.toString())
        }
        return frameString.toString()
    }

    /**
     * The lock covers only building the flow; the body runs on each collection and replaces
     * eventProducer.
     */
    fun connect(): Flow<Event> = synchronized(this) {

        return@synchronized callbackFlow {

            eventProducer = this
            running = true
            openSocket()

            // disconnect runs while running is still true, but the later onClosed finds running
            // false, so no reconnect follows the cancel.
            awaitClose {
                disconnect()
                running = false
                if (AppContext.isDebug) {
                    Log.d("STOMP", "heartBeatTimer.cancel()")
                }
                heartBeatTimer?.cancel()
                heartBeatTimer = null
            }
        }
    }

    /**
     * Created lazily; after connect's awaitClose cancels and nulls the timer, the next heart-beat
     * gets a fresh one.
     */
    @Synchronized
    private fun getHeartBeatTimer(): Timer? {
        if (heartBeatTimer == null) {
            heartBeatTimer = Timer("heartbeatTimer")
        }
        return heartBeatTimer
    }


    private fun handleFrame(frame: Frame){
        var receiptChannel: ProducerScope<Frame>? = null
        when(frame.command){
            // 연결이 되었을 경우.
            "CONNECTED" -> {

                // Example: with heart-beat "0,5000" and a release heartBeatOut of 10000, sy is
                // 5000 and the client beats every 10000 ms; with "10000,0" sy is 0 and no beat
                // starts.
                val heartBeatHeader = frame.headers["heart-beat"]
                if (heartBeatHeader != null) {
                    // The server's "sx,sy": the client beats every max(cx, sy) ms, and not at all
                    // when either is 0 (STOMP 1.2). A value that is not a number makes toLong throw.
                    val sy = heartBeatHeader.split(',').last().trim().toLong()
                    if (sy > 0) sendHeartBeat(maxOf(heartBeatOut, sy))
                }
                eventProducer.trySend(Event(Event.Type.OPENED))
            }
            "MESSAGE" -> {
                // A frame whose receipt-id matches a pending send goes to that send's flow, which
                // is then closed and removed.
                val receiptId = frame.headers["receipt-id"]
                if (receiptId != null) {
                    val channel = channels[receiptId]
                    if (channel != null) {
                        // topic 채널을 통해서 뭐가 전달 되었음.
                        channel.trySend(frame)
                        channel.close()
                        receiptChannel = channels.remove(receiptId)
                    }
                }
                //receipt가 아무것도 없고, 리셉트 값도 안들어 왔을때.
                if (receiptChannel == null && !frame.headers.contains("receipt-id")) {
                    val destination = frame.headers["destination"]
                    if (destination != null) {
                        val channel = channels[destination]
                        channel?.trySend(frame)
                    }
                }
            }
        }
        // The value of any frame's ack header, whatever its command, is returned as the id of an
        // ACK frame.
        val ackId = frame.headers["ack"]
        if (ackId != null) acknowledge(ackId)
        val message =
            "onMessage payload: ${frame.body}, headers:${frame.headers}, command: ${frame.command}"
        logger.log(Level.INFO, message)
    }

    override fun onClosed(socket: WebSocket, code: Int, reason: String) {
        // A socket already replaced by a newer one says nothing about the current connection.
        if (socket !== this.webSocket) return

        synchronized(this) {

            // Emitted before reconnecting, so collectors see CLOSED and then OPENED once the new
            // handshake completes.
            eventProducer.trySend(Event(Event.Type.CLOSED))

            logger.log(Level.INFO, "onClosed reason: $reason, code: $code")
            connected = false
            // reconnect runs under the same monitor, so its sleep blocks the other synchronized
            // methods.
            reconnect()
        }
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        // Replying with the same code finishes the close handshake, after which OkHttp calls
        // onClosed.
        webSocket.close(code, reason)
        logger.log(Level.INFO, "onClosing reason: $reason, code: $code")
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        // Ignores failures from a socket that a newer one has already replaced.
        if (webSocket !== this.webSocket) return

        synchronized(this) {

            eventProducer.trySend(Event(Event.Type.ERROR, t))

            logger.log(Level.INFO, "onFailure", t)
            connected = false
            reconnect()
        }
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {

        // Binary frames are decoded as UTF-8 and take the same path as text frames.
        val frame = parseFrame(bytes.utf8())
        handleFrame(frame)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {

        val frame = parseFrame(text)
        handleFrame(frame)
    }

    override fun onOpen(socket: WebSocket, response: Response) {

        val headers: HashMap<String, String> = HashMap()
        // Offers STOMP 1.1 and 1.2, and the server's choice is not read.
        headers["accept-version"] = acceptVersion

        // The client sends heart-beats; none are requested from the server.
        headers["heart-beat"] = "$heartBeatOut,0"
        // The socket that opened: it can open before newWebSocket has returned it to openSocket.
        socket.send(encodeFrame(Frame("CONNECT", headers)))
        logger.log(Level.INFO, "onOpen")
    }
}
