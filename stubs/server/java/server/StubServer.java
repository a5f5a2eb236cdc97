package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend for runs and tests: a small server on this machine only
 * (127.0.0.1) with the REST endpoints the app calls ({@link RestApi}) and the STOMP websocket
 * ({@link StompServer}), its state in memory ({@link State}), every answer computed from that
 * state and the request. REST and the websocket listen on two ports (the JDK's HttpServer and
 * MockWebServer can't share one): the websocket's is the next port, or any free one with port 0.
 *
 * Standalone: {@code mvn -q test-compile exec:java -Dexec.mainClass=server.StubServer
 * -Dexec.classpathScope=test [-Dserver.port=PORT] [-Dserver.wsPort=WS_PORT]} (default 8080 and
 * 8081), or with the ports as arguments from a plain java command. Tests: {@link #start(int)}.
 */
public final class StubServer {
    private final State state = new State();
    private final HttpServer http;
    private final StompServer stomp;

    private StubServer(int port, int wsPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stomp = new StompServer(new InetSocketAddress("127.0.0.1", wsPort), state);
        http.createContext("/", new RestApi(state, stomp.chat(), stomp.matching(), stomp.rooms()));
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server-http");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts REST on [port] and the websocket on port + 1; 0 picks free ports. */
    public static StubServer start(int port) throws IOException {
        return start(port, port == 0 ? 0 : port + 1);
    }

    public static StubServer start(int port, int wsPort) throws IOException {
        StubServer server = new StubServer(port, wsPort);
        server.http.start();
        try {
            server.stomp.start();
        } catch (IOException e) {
            server.stop();
            throw e;
        }
        return server;
    }

    /** The REST port. */
    public int getPort() {
        return http.getAddress().getPort();
    }

    public int getWsPort() {
        return stomp.getPort();
    }

    public String httpUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public String wsUrl() {
        return "ws://127.0.0.1:" + getWsPort() + StompServer.PATH;
    }

    public void stop() {
        http.stop(0);
        try {
            stomp.shutdown();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The user with this session key, made as on first sight over REST if it is new (a second user for a test). */
    public User user(String sessionKey) {
        return state.user(sessionKey, null);
    }

    /** The user with this session key, or null when the server has not seen it. */
    public User findUser(String sessionKey) {
        return state.find(sessionKey);
    }

    /** The error reports received (POST /api/v1/error), each with the sender's sessionKey. */
    public List<Map<String, Object>> errorReports() {
        return List.copyOf(state.errorReports);
    }

    /** The ad revenue reports received (POST /api/v1/admob/impression_level_revenues), each with the sender's sessionKey. */
    public List<Map<String, Object>> adRevenues() {
        return List.copyOf(state.adRevenues);
    }

    /** The user reports received (POST /api/v3/report), each with the reporter's sessionKey. */
    public List<Map<String, Object>> reports() {
        return List.copyOf(state.reports);
    }

    /** The ids of [user]'s rooms, oldest first. */
    public List<Long> roomsOf(User user) {
        return stomp.rooms().ids(user);
    }

    /** The feedback received (POST /api/v1/feedbacks), each with the sender's sessionKey. */
    public List<Map<String, Object>> feedbacks() {
        return List.copyOf(state.feedbacks);
    }

    /** How users verify their phone: "sms" (the default) or "firebase". */
    public void setAuthType(String authType) {
        state.authType = authType;
    }

    /** Cuts off every later call to [path] (as /api/v1/...), as a dropped connection does: no answer comes. */
    public void cutOff(String path) {
        state.cutOff.add(path);
    }

    /** Sends an operator's notice to every user: a NOTICE push for [countryCode]. */
    public void notice(String countryCode, String message) {
        stomp.chat().notice(countryCode, message);
    }

    /** Pushes [body] as it is to the user's queue, as text or as a binary websocket message. */
    public boolean push(String sessionKey, String body, boolean binary) {
        return stomp.push(state.user(sessionKey, null), body, binary);
    }

    public static void main(String[] args) throws Exception {
        // Under Maven the ports come as -Dserver.port/-Dserver.wsPort (exec.args would reach the build's own exec step too).
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("server.port", "8080"));
        String wsPort = args.length > 1 ? args[1] : System.getProperty("server.wsPort");
        StubServer server = wsPort != null ? start(port, Integer.parseInt(wsPort)) : start(port);
        System.out.println("Stub server: REST " + server.httpUrl() + " websocket " + server.wsUrl());
        CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.stop();
            stopped.countDown();
        }));
        stopped.await();
    }
}
