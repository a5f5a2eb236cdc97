/*
 * Serves STOMP over MockWebServer's websocket: the dispatcher upgrades only /ws/websocket, each
 * Link feeds its text through onMessage into handle, which refuses every frame but CONNECT or
 * STOMP until connected, keeps subscriptions and ack modes per Session, and hands SENDs on
 * /ranchat/ to Chat. Chat, Matching and Rooms are built with this server, and push writes a
 * MESSAGE to each connected subscription whose queue names the target's session key. Heart-beat
 * and watchdog timers for all sessions run on one daemon thread and are cancelled when a link
 * closes or connects again.
 */
package server;

import com.google.gson.Gson;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.SocketException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ServerSocketFactory;

/**
 * STOMP 1.2 over the websocket at /ws/websocket. A user is named by the `user` header
 * ("{sessionKey}-{suffix}", on the upgrade request, CONNECT or SUBSCRIBE) and by the queue
 * /queue/users/{sessionKey}-{suffix}; SENDs to /ranchat/{topic} go to {@link Chat}, and pushes go
 * out as MESSAGE frames on the partner's queue. The app's receipts: a SEND with `receipt-id` is
 * answered by a MESSAGE frame with that `receipt-id` and a ReceiptResult body. The websocket is
 * okhttp's MockWebServer's: each link writes from its own queue, so no send is held back.
 */
final class StompServer implements Chat.Pusher {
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
    /** The open links and their sessions. */
    private final Map<WebSocket, Session> sockets = new ConcurrentHashMap<>();
    private final MockWebServer web = new MockWebServer();
    private final InetSocketAddress address;
    private final ScheduledExecutorService timers = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stomp-heart-beat");
        t.setDaemon(true);
        return t;
    });
    private final AtomicLong messageIds = new AtomicLong();

    StompServer(InetSocketAddress address, State state) {
        this.address = address;
        this.state = state;
        this.chat = new Chat(state, this, rooms);
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!PATH.equals(request.getPath().split("\\?")[0])) return new MockResponse().setResponseCode(404);
                Session session = new Session();
                session.sessionKey = userOf(request.getHeader("user"));
                return new MockResponse().withWebSocketUpgrade(new Link(session));
            }
        });
    }

    /** One websocket: its frames go to its STOMP session. */
    private final class Link extends WebSocketListener {
        private final Session session;

        Link(Session session) {
            this.session = session;
        }

        @Override
        public void onOpen(WebSocket conn, Response response) {
            sockets.put(conn, session);
        }

        @Override
        public void onMessage(WebSocket conn, String text) {
            StompServer.this.onMessage(conn, text);
        }

        @Override
        public void onMessage(WebSocket conn, ByteString bytes) {
            StompServer.this.onMessage(conn, bytes.utf8());
        }

        @Override
        public void onClosing(WebSocket conn, int code, String reason) {
            conn.close(1000, null); // okhttp answers no close by itself
            onClose(conn);
        }

        @Override
        public void onFailure(WebSocket conn, Throwable t, Response response) {
            onClose(conn);
        }
    }

    void start() throws IOException {
        // MockWebServer turns SO_REUSEADDR off for port 0; kept on, a stub restarted on its ports rebinds at once.
        web.setServerSocketFactory(new ServerSocketFactory() {
            @Override
            public ServerSocket createServerSocket() throws IOException {
                return new ServerSocket() {
                    @Override
                    public void setReuseAddress(boolean on) throws SocketException {
                        super.setReuseAddress(true);
                    }
                };
            }

            @Override
            public ServerSocket createServerSocket(int port) {
                throw new UnsupportedOperationException();
            }

            @Override
            public ServerSocket createServerSocket(int port, int backlog) {
                throw new UnsupportedOperationException();
            }

            @Override
            public ServerSocket createServerSocket(int port, int backlog, InetAddress address) {
                throw new UnsupportedOperationException();
            }
        });
        web.start(address.getAddress(), address.getPort());
    }

    int getPort() {
        return web.getPort();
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

    private void onClose(WebSocket conn) {
        Session session = sockets.remove(conn);
        if (session != null) stopTimers(session);
    }

    private void onMessage(WebSocket conn, String text) {
        Session session = sockets.get(conn);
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
                conn.close(1000, null);
            }
            // BEGIN, COMMIT and ABORT land here, so they get an ERROR and a closed link, where a
            // STOMP 1.2 server supports transactions.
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
                conn.send("\n");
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
        return push(to, gson.toJson(payload), false);
    }

    /** A MESSAGE with [body] to [to]'s queue; [binary] sends it as a binary websocket message. */
    boolean push(User to, String body, boolean binary) {
        boolean sent = false;
        for (Map.Entry<WebSocket, Session> link : sockets.entrySet()) {
            WebSocket conn = link.getKey();
            Session session = link.getValue();
            if (!session.connected) continue;
            for (Map.Entry<String, String> sub : session.subscriptions.entrySet()) {
                if (!to.getSessionKey().equals(queueOwner(sub.getValue()))) continue;
                StompFrame message = new StompFrame("MESSAGE", new LinkedHashMap<>(), body)
                        .header("destination", sub.getValue()).header("subscription", sub.getKey())
                        .header("message-id", messageIds.incrementAndGet()).header("content-type", "application/json");
                if (!"auto".equals(session.ackModes.get(sub.getKey()))) message.header("ack", message.header("message-id"));
                sent |= binary ? conn.send(ByteString.encodeUtf8(message.encode())) : conn.send(message.encode());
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
        conn.close(1000, null);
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

    /** Closes the open links, waiting up to a second for their answers, then stops. */
    void shutdown() throws IOException, InterruptedException {
        timers.shutdownNow();
        sockets.keySet().forEach(conn -> conn.close(1001, "Server stopping"));
        for (int i = 0; i < 100 && !sockets.isEmpty(); i++) Thread.sleep(10);
        web.shutdown();
    }
}
