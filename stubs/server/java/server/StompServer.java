package server;

import com.google.gson.Gson;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STOMP 1.2 over the websocket at /ws/websocket. A user is named by the `user` header
 * ("{sessionKey}-{suffix}", on the upgrade request, CONNECT or SUBSCRIBE) and by the queue
 * /queue/users/{sessionKey}-{suffix}; SENDs to /ranchat/{topic} go to {@link Chat}, and pushes go
 * out as MESSAGE frames on the partner's queue. The app's receipts: a SEND with `receipt-id` is
 * answered by a MESSAGE frame with that `receipt-id` and a ReceiptResult body.
 */
final class StompServer extends WebSocketServer implements Chat.Pusher {
    static final String PATH = "/ws/websocket";
    private static final Pattern QUEUE = Pattern.compile("/queue/users/(.+)-[^-]+");
    private static final Pattern USER = Pattern.compile("(.+)-[^-]+");

    /** One websocket's STOMP session. */
    private static final class Session {
        volatile String sessionKey;
        volatile boolean connected;
        volatile long lastReceived = System.currentTimeMillis();
        ScheduledFuture<?> heartBeat, watchdog;
        /** Subscription id -> destination, and id -> ack mode. */
        final Map<String, String> subscriptions = new ConcurrentHashMap<>();
        final Map<String, String> ackModes = new ConcurrentHashMap<>();
    }

    private final State state;
    private final Chat chat;
    private final Matching matching = new Matching(this);
    private final Rooms rooms = new Rooms(this);
    private final Gson gson = new Gson();
    private final Set<WebSocket> sockets = ConcurrentHashMap.newKeySet();
    private final ScheduledExecutorService timers = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stomp-heart-beat");
        t.setDaemon(true);
        return t;
    });
    private final AtomicLong messageIds = new AtomicLong();
    final CountDownLatch started = new CountDownLatch(1);

    StompServer(InetSocketAddress address, State state) {
        super(address);
        this.state = state;
        this.chat = new Chat(state, this, rooms);
        setReuseAddr(true);
    }

    Chat chat() {
        return chat;
    }

    Matching matching() {
        return matching;
    }

    Rooms rooms() {
        return rooms;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        if (!PATH.equals(path.split("\\?")[0])) {
            conn.close(1008, "No websocket at " + path);
            return;
        }
        Session session = new Session();
        session.sessionKey = userOf(handshake.getFieldValue("user"));
        conn.setAttachment(session);
        sockets.add(conn);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        sockets.remove(conn);
        Session session = conn.getAttachment();
        if (session != null) stopTimers(session);
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
        if (conn == null) started.countDown(); // failed to bind: start() reports it
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer bytes) {
        onMessage(conn, StandardCharsets.UTF_8.decode(bytes).toString());
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        Session session = conn.getAttachment();
        if (session == null) return;
        session.lastReceived = System.currentTimeMillis(); // a frame or a bare EOL heart-beat
        for (StompFrame frame : StompFrame.parseAll(text)) {
            handle(conn, session, frame);
        }
    }

    private void handle(WebSocket conn, Session session, StompFrame frame) {
        if (!session.connected && !frame.command.equals("CONNECT") && !frame.command.equals("STOMP")) {
            error(conn, frame, "Not connected: send CONNECT first");
            return;
        }
        switch (frame.command) {
            case "CONNECT", "STOMP" -> connect(conn, session, frame);
            case "SUBSCRIBE" -> {
                String id = frame.header("id"), destination = frame.header("destination");
                if (id == null || destination == null) {
                    error(conn, frame, "SUBSCRIBE needs id and destination");
                    return;
                }
                String user = frame.header("user") != null ? userOf(frame.header("user")) : queueOwner(destination);
                if (session.sessionKey == null) session.sessionKey = user;
                session.subscriptions.put(id, destination);
                session.ackModes.put(id, frame.headers.getOrDefault("ack", "auto"));
                receipt(conn, frame);
            }
            case "UNSUBSCRIBE" -> {
                String id = frame.header("id");
                if (id != null) {
                    session.subscriptions.remove(id);
                    session.ackModes.remove(id);
                }
                receipt(conn, frame);
            }
            case "SEND" -> send(conn, session, frame);
            case "ACK", "NACK" -> receipt(conn, frame);
            case "DISCONNECT" -> {
                receipt(conn, frame);
                conn.close();
            }
            default -> error(conn, frame, "Unsupported command " + frame.command);
        }
    }

    /** CONNECTED with the version and the heart-beats negotiated as STOMP 1.2 says. */
    private void connect(WebSocket conn, Session session, StompFrame frame) {
        String accepted = frame.headers.getOrDefault("accept-version", "1.0");
        String version = List.of("1.2", "1.1", "1.0").stream()
                .filter(v -> List.of(accepted.split(",")).contains(v)).findFirst().orElse(null);
        if (version == null) {
            error(conn, frame, "Supported protocol versions are 1.0 1.1 1.2");
            return;
        }
        if (frame.header("user") != null) session.sessionKey = userOf(frame.header("user"));
        long cx = 0, cy = 0;
        String[] beat = frame.headers.getOrDefault("heart-beat", "0,0").split(",");
        try {
            cx = Long.parseLong(beat[0].trim());
            cy = beat.length > 1 ? Long.parseLong(beat[1].trim()) : 0;
        } catch (NumberFormatException ignored) {
        }
        long sx = Config.HEART_BEAT_MS, sy = Config.HEART_BEAT_MS;
        session.connected = true;
        conn.send(new StompFrame("CONNECTED").header("version", version)
                .header("heart-beat", sx + "," + sy).header("server", "stub-server/1.0").encode());
        stopTimers(session);
        // We send every max(sx, cy) ms; the client sends every max(cx, sy) ms. 0 on either side: none.
        if (sx > 0 && cy > 0) {
            long every = Math.max(sx, cy);
            session.heartBeat = timers.scheduleAtFixedRate(() -> {
                if (conn.isOpen()) conn.send("\n");
            }, every, every, TimeUnit.MILLISECONDS);
        }
        if (cx > 0 && sy > 0) {
            long every = Math.max(cx, sy);
            // Silence for three periods: the client is gone.
            session.watchdog = timers.scheduleAtFixedRate(() -> {
                if (System.currentTimeMillis() - session.lastReceived > 3 * every) conn.close(1001, "No heart-beat");
            }, every, every, TimeUnit.MILLISECONDS);
        }
    }

    private void send(WebSocket conn, Session session, StompFrame frame) {
        String destination = frame.headers.getOrDefault("destination", "");
        User from = session.sessionKey == null ? null : state.user(session.sessionKey, null);
        Chat.Result result;
        if (from == null) {
            result = new Chat.Result(401, "Unknown user: no user header");
        } else if (!destination.startsWith("/ranchat/")) {
            result = new Chat.Result(404, "Unknown destination " + destination);
        } else {
            String token = frame.header("fcm-token");
            if (token != null && !token.isEmpty()) from.setPushToken(token);
            result = chat.send(from, destination.substring("/ranchat/".length()), frame.body);
        }
        String receiptId = frame.header("receipt-id");
        if (receiptId != null) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("result", result.ok() ? "success" : "fail");
            body.put("status", String.valueOf(result.status()));
            body.put("message", result.message());
            conn.send(new StompFrame("MESSAGE", new LinkedHashMap<>(), gson.toJson(body))
                    .header("destination", destination).header("message-id", messageIds.incrementAndGet())
                    .header("receipt-id", receiptId).header("content-type", "application/json").encode());
        }
        receipt(conn, frame);
    }

    @Override
    public boolean push(User to, Map<String, Object> payload) {
        String body = gson.toJson(payload);
        boolean sent = false;
        for (WebSocket conn : sockets) {
            Session session = conn.getAttachment();
            if (!conn.isOpen() || session == null || !session.connected) continue;
            for (Map.Entry<String, String> sub : session.subscriptions.entrySet()) {
                if (!to.getSessionKey().equals(queueOwner(sub.getValue()))) continue;
                StompFrame message = new StompFrame("MESSAGE", new LinkedHashMap<>(), body)
                        .header("destination", sub.getValue()).header("subscription", sub.getKey())
                        .header("message-id", messageIds.incrementAndGet()).header("content-type", "application/json");
                if (!"auto".equals(session.ackModes.get(sub.getKey()))) message.header("ack", message.header("message-id"));
                conn.send(message.encode());
                sent = true;
            }
        }
        return sent;
    }

    /** The standard STOMP receipt, for frames carrying a `receipt` header. */
    private static void receipt(WebSocket conn, StompFrame frame) {
        if (frame.header("receipt") != null) conn.send(new StompFrame("RECEIPT").header("receipt-id", frame.header("receipt")).encode());
    }

    private static void error(WebSocket conn, StompFrame frame, String message) {
        conn.send(new StompFrame("ERROR", new LinkedHashMap<>(), message).header("message", message)
                .header("receipt-id", frame.header("receipt")).header("content-type", "text/plain").encode());
        conn.close();
    }

    private static void stopTimers(Session session) {
        if (session.heartBeat != null) session.heartBeat.cancel(false);
        if (session.watchdog != null) session.watchdog.cancel(false);
    }

    /** "{sessionKey}-{suffix}" -> sessionKey. */
    private static String userOf(String header) {
        if (header == null || header.isEmpty()) return null;
        Matcher m = USER.matcher(header);
        return m.matches() ? m.group(1) : header;
    }

    private static String queueOwner(String destination) {
        Matcher m = QUEUE.matcher(destination);
        return m.matches() ? m.group(1) : null;
    }

    void shutdown() throws InterruptedException {
        timers.shutdownNow();
        stop(1000);
    }
}
