package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Supplier;

/** The REST endpoints the app calls (app/api/RanchatApi.kt); the user is named by the Session-Key header. */
final class RestApi implements HttpHandler {
    /** Dates as the app's Gson reads them (RetrofitManager). */
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").serializeNulls().create();
    private final State state;
    private final Chat chat;
    private final Matching matching;

    RestApi(State state, Chat chat, Matching matching) {
        this.state = state;
        this.chat = chat;
        this.matching = matching;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
            if (route.startsWith("GET /lottie/")) {
                reply(ex, 200, lottie());
                return;
            }
            String sessionKey = ex.getRequestHeaders().getFirst("Session-Key");
            // The user, made on first sight; only known routes ask for it, so unknown ones give 404.
            Supplier<User> caller = () -> {
                if (sessionKey == null || sessionKey.isBlank()) throw new Failure(400, "The Session-Key header is missing");
                return state.user(sessionKey, ex.getRequestHeaders().getFirst("Accept-Language"));
            };
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            switch (route) {
                case "GET /api/v1/ranchatusers" -> reply(ex, 200, caller.get().toDto());
                case "PUT /api/v1/ranchatusers/fcm-token" -> {
                    User user = caller.get();
                    String token = form(body).get("fcmToken");
                    if (token == null || token.isBlank()) throw new Failure(400, "fcmToken is missing");
                    user.setPushToken(token);
                    reply(ex, 200, null);
                }
                case "POST /api/v1/error" -> record(ex, caller, body, state.errorReports);
                case "POST /api/v1/admob/impression_level_revenues" -> record(ex, caller, body, state.adRevenues);
                case "POST /api/v3/connect" -> {
                    JsonObject form = JsonParser.parseString(body).getAsJsonObject();
                    matching.connect(caller.get(), Chat.string(form, "gender"), Chat.string(form, "preferGender"));
                    reply(ex, 200, null);
                }
                case "POST /api/v2/disconnect" -> {
                    matching.disconnect(caller.get());
                    reply(ex, 200, null);
                }
                case "GET /api/v1/properties/lottie" -> reply(ex, 200, Map.of(
                        "waitingStrangerUrl", base(ex) + "lottie/waiting_stranger.json",
                        "encryptedMessageUrl", base(ex) + "lottie/encrypted_message.json"));
                case "GET /api/v1/properties/point" -> reply(ex, 200, Map.of(
                        "bulkMessagePrice", Config.BULK_MESSAGE_PRICE,
                        "faceTalkPrice", Config.FACE_TALK_PRICE,
                        "voiceTalkPrice", Config.VOICE_TALK_PRICE));
                case "GET /api/v1/properties/search" -> reply(ex, 200, Map.of(
                        "premium", false, "hour", Config.SEARCH_HOURS, "maxCount", Config.SEARCH_MAX_COUNT,
                        "remainCount", Config.SEARCH_MAX_COUNT, "searchPoint", Config.SEARCH_POINT,
                        "currentPoint", caller.get().getPoint()));
                case "GET /api/v1/properties/auth_type" -> reply(ex, 200, Map.of("authType", Config.AUTH_TYPE));
                case "GET /api/v2/country/me" -> {
                    User user = caller.get();
                    reply(ex, 200, Map.of("countryCode", user.getCountryCode(), "languageCode", user.getLanguageCode()));
                }
                case "GET /api/v2/enable-languages" -> {
                    TreeSet<String> languages = new TreeSet<>(Config.LANGUAGES);
                    languages.add(caller.get().getLanguageCode());
                    reply(ex, 200, languages);
                }
                case "POST /api/v3/text-message/send" -> {
                    User user = caller.get();
                    Chat.Result result = chat.textMessage(user, JsonParser.parseString(body).getAsJsonObject());
                    if (result.ok()) reply(ex, 200, null);
                    else error(ex, result.status(), result.message());
                }
                default -> error(ex, 404, "No endpoint " + route);
            }
        } catch (Failure e) {
            error(ex, e.status, e.getMessage());
        } catch (RuntimeException e) {
            error(ex, 400, "Bad request: " + e);
        } finally {
            ex.close();
        }
    }

    private static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** Keeps a JSON report in [into], with the sender's session key. */
    private void record(HttpExchange ex, Supplier<User> caller, String body, List<Map<String, Object>> into) throws IOException {
        User user = caller.get();
        Map<String, Object> report = new LinkedHashMap<>(gson.<Map<String, Object>>fromJson(body, new TypeToken<Map<String, Object>>() {}.getType()));
        report.put("sessionKey", user.getSessionKey());
        into.add(report);
        reply(ex, 200, null);
    }

    /** A minimal Lottie animation: one second of an empty canvas, so the app's animation views load. */
    private static Map<String, Object> lottie() {
        return Map.of("v", "5.7.4", "fr", 30, "ip", 0, "op", 30, "w", 100, "h", 100, "layers", new Object[0]);
    }

    private static String base(HttpExchange ex) {
        return "http://127.0.0.1:" + ex.getLocalAddress().getPort() + "/";
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private void error(HttpExchange ex, int status, String message) throws IOException {
        reply(ex, status, Map.of("message", message));
    }

    /** A JSON reply; null gives an empty body, which Retrofit reads as Unit. */
    private void reply(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
