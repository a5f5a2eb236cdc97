/*
 * Answers the app's REST calls on the JDK HTTP server. handle builds a "METHOD path" route and
 * tries, in order, the asset routes that need no user, then the regex routes, then a switch on
 * fixed routes. The caller is made from the Session-Key header only when a route asks for it, and
 * work is handed to State, Chat, Matching, Rooms and People. A Failure thrown anywhere becomes a
 * JSON {message} reply with its status, any other RuntimeException a 400, and the finally block
 * closes the exchange.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okio.Buffer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** The REST endpoints the app calls (app/api/RanchatApi.kt); the user is named by the Session-Key header. */
final class RestApi implements HttpHandler {
    /** Dates as the app's Gson reads them (RetrofitManager). */
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").serializeNulls().create();
    private final State state;
    private final Chat chat;
    private final Matching matching;
    private final Rooms rooms;
    private final People people;

    RestApi(State state, Chat chat, Matching matching, Rooms rooms) {
        this.state = state;
        this.chat = chat;
        this.matching = matching;
        this.rooms = rooms;
        this.people = new People(state, matching);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
            if (route.startsWith("GET /lottie/")) {
                reply(ex, 200, lottie());
                return;
            }
            Matcher avatarImage = AVATAR_IMAGE.matcher(route);
            if (avatarImage.matches()) {
                send(ex, 200, "image/png", avatarImage(Config.AVATARS.get(Long.valueOf(avatarImage.group(1)))));
                return;
            }
            if (route.startsWith("GET /files/")) {
                State.StoredFile file = state.files.get(route.split("/")[2]);
                if (file == null) throw new Failure(404, "No file " + route);
                send(ex, 200, file.contentType(), file.bytes());
                return;
            }
            String sessionKey = ex.getRequestHeaders().getFirst("Session-Key");
            // The user, made on first sight; only known routes ask for it, so unknown ones give 404.
            Supplier<User> caller = () -> {
                if (sessionKey == null || sessionKey.isBlank()) throw new Failure(400, "The Session-Key header is missing");
                return state.user(sessionKey, ex.getRequestHeaders().getFirst("Accept-Language"));
            };
            byte[] bytes = ex.getRequestBody().readAllBytes();
            if (state.cutOff.contains(ex.getRequestURI().getPath())) {
                ex.close();
                return;
            }
            String body = new String(bytes, StandardCharsets.UTF_8);
            Map<String, String> query = form(String.valueOf(ex.getRequestURI().getRawQuery()));
            Matcher talkToken = TALK_TOKEN.matcher(route);
            if (talkToken.matches()) {
                User user = caller.get();
                String room = talkToken.group(1);
                if (!state.talkRooms.containsKey(room)) throw new Failure(404, "No call room " + room);
                // The video service's access token: who may join which room (the stand-in checks none).
                String grant = gson.toJson(Map.of("identity", String.valueOf(user.getId()), "room", room));
                // Twilio access tokens are signed JWTs carrying grants; this one is only the
                // Base64url of a bare JSON object, with no header or signature, so Twilio itself
                // would refuse it.
                reply(ex, 200, Map.of("token", Base64.getUrlEncoder().encodeToString(grant.getBytes(StandardCharsets.UTF_8))));
                return;
            }
            Matcher roomMessages = ROOM_MESSAGES.matcher(route), transfer = TRANSFER.matcher(route), avatar = AVATAR.matcher(route);
            if (avatar.matches()) {
                User user = caller.get();
                long id = Long.parseLong(avatar.group(1));
                if (!Config.AVATARS.containsKey(id)) throw new Failure(404, "No avatar " + id);
                user.avatarLink = base(ex) + "avatars/" + id + ".png";
                reply(ex, 200, null);
                return;
            }
            if (roomMessages.matches()) {
                List<Map<String, Object>> page = rooms.messages(caller.get(), Long.parseLong(roomMessages.group(1)),
                        query.containsKey("lastMessageId") ? Long.valueOf(query.get("lastMessageId")) : null,
                        Integer.parseInt(query.getOrDefault("size", "100")));
                if (page == null) throw new Failure(404, "No room " + roomMessages.group(1));
                reply(ex, 200, page);
                return;
            }
            if (transfer.matches()) {
                User from = caller.get(), to = state.byId(Long.parseLong(transfer.group(1)));
                int amount = Integer.parseInt(form(body).get("amount"));
                if (to == null) throw new Failure(404, "No user " + transfer.group(1));
                if (amount < 1 || amount > from.getPoint()) throw new Failure(400, "The amount must be 1 to " + from.getPoint());
                from.point -= amount;
                to.point += amount;
                chat.pointChange(to);
                reply(ex, 200, null);
                return;
            }
            switch (route) {
                case "GET /api/v1/ranchatusers" -> {
                    User user = caller.get();
                    Map<String, Object> dto = user.toDto();
                    dto.put("unReadMessage", people.hasUnreadMail(user));
                    reply(ex, 200, dto);
                }
                case "GET /api/v1/messages" -> reply(ex, 200, people.mailBox(caller.get()));
                case "DELETE /api/v1/messages" -> reply(ex, 200, people.deleteMail(caller.get(), Long.parseLong(query.get("messageId"))));
                case "POST /api/v2/messages" -> {
                    JsonObject form = JsonParser.parseString(body).getAsJsonObject();
                    User to = state.byId(form.get("otherUserId").getAsLong());
                    if (to == null) throw new Failure(404, "No such user");
                    people.mail(caller.get(), to, Chat.string(form, "content"));
                    reply(ex, 200, null);
                }
                case "POST /api/v1/bulk-messages" -> {
                    JsonObject form = JsonParser.parseString(body).getAsJsonObject();
                    reply(ex, 200, people.bulkMail(caller.get(), Chat.string(form, "gender"), form.get("count").getAsInt(),
                            form.get("equalCountry").getAsBoolean(), Chat.string(form, "message")));
                }
                case "GET /api/v1/ranchatusers/others" -> reply(ex, 200, people.search(caller.get(), query.get("query")));
                case "GET /api/v1/ranchatusers/blocked" -> reply(ex, 200, people.blocked(caller.get()));
                case "DELETE /api/v1/ranchatusers/blocked" -> {
                    caller.get().blocked.remove(Long.valueOf(query.get("userId")));
                    reply(ex, 200, null);
                }
                case "GET /api/v1/report" -> reply(ex, 200, people.reported(caller.get()));
                case "DELETE /api/v1/report" -> {
                    people.cancelReports(caller.get(), Long.parseLong(query.get("reportedUserId")));
                    reply(ex, 200, null);
                }
                case "GET /api/v1/matching/histories" -> reply(ex, 200, people.matchingHistories(caller.get()));
                case "GET /api/v1/avatars" -> {
                    caller.get();
                    List<Map<String, Object>> avatars = new ArrayList<>();
                    new TreeMap<>(Config.AVATARS).forEach((id, gender) ->
                            avatars.add(Map.of("id", id, "link", base(ex) + "avatars/" + id + ".png", "gender", gender)));
                    reply(ex, 200, avatars);
                }
                case "GET /api/v2/rooms" -> reply(ex, 200, rooms.list(caller.get()));
                case "GET /api/v2/rooms/count" -> reply(ex, 200, Map.of("roomCount", rooms.count(caller.get())));
                case "POST /api/v1/rooms" -> {
                    User user = caller.get(), other = state.byId(Long.valueOf(form(body).get("otherUserId")));
                    if (other == null) throw new Failure(404, "No such user");
                    if (!user.premium && rooms.count(user) >= Config.FREE_ROOMS) throw new Failure(402, "More rooms need premium");
                    reply(ex, 200, rooms.create(user, other));
                }
                case "DELETE /api/v1/rooms" -> result(ex, rooms.delete(caller.get(), Long.parseLong(form(ex.getRequestURI().getRawQuery()).get("roomId"))));
                case "PUT /api/v1/rooms/allow" -> result(ex, rooms.allow(caller.get(), Long.parseLong(form(body).get("roomId"))));
                case "POST /api/v1/ranchatusers/block" -> {
                    caller.get().blocked.add(Long.valueOf(form(body).get("otherUserId")));
                    reply(ex, 200, null);
                }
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
                case "GET /api/v1/properties/search" -> reply(ex, 200, people.searchProperty(caller.get()));
                case "GET /api/v1/properties/auth_type" -> reply(ex, 200, Map.of("authType", state.authType));
                case "PUT /api/v1/ranchatusers/use-alarm" -> {
                    caller.get().useAlarm = Boolean.parseBoolean(form(body).get("use"));
                    reply(ex, 200, null);
                }
                case "PUT /api/v1/ranchatusers/use-search" -> {
                    caller.get().useSearch = Boolean.parseBoolean(form(body).get("use"));
                    reply(ex, 200, null);
                }
                case "PUT /api/v1/ranchatusers/use-allow-room-accept" -> {
                    caller.get().useAllowRoomAccept = Boolean.parseBoolean(form(body).get("use"));
                    reply(ex, 200, null);
                }
                case "PUT /api/v1/ranchatusers/nickname" -> {
                    String nickname = form(body).get("nickname");
                    if (nickname == null || nickname.isBlank()) throw new Failure(400, "The nickname is empty");
                    caller.get().nickname = nickname.strip();
                    reply(ex, 200, null);
                }
                case "DELETE /api/v1/ranchatusers" -> {
                    User user = caller.get();
                    matching.disconnect(user);
                    state.delete(user);
                    reply(ex, 200, null);
                }
                case "GET /api/v2/payments/skunames" -> {
                    caller.get();
                    reply(ex, 200, Config.SKUS.stream().map(sku -> Map.of("skuName", sku.get(0), "price", "", "type", sku.get(1), "amount", sku.get(2))).toList());
                }
                case "POST /api/v2/payments/charge" -> {
                    User user = caller.get();
                    JsonObject purchase = JsonParser.parseString(body).getAsJsonObject();
                    String token = Chat.string(purchase, "purchaseToken"), sku = Chat.string(purchase, "sku");
                    // The purchase is not checked with Google Play; only a purchaseState of 1 and
                    // a token not charged before are required.
                    if (purchase.get("purchaseState").getAsInt() != 1) throw new Failure(400, "The purchase is not paid");
                    if (token == null || state.chargedTokens.contains(token)) throw new Failure(400, "This purchase was charged already");
                    charge(user, sku);
                    state.chargedTokens.add(token);
                    reply(ex, 200, null);
                }
                case "GET /api/v1/payments/subscribe" -> {
                    caller.get();
                    reply(ex, 200, Map.of("productId", Config.SUBSCRIPTION));
                }
                case "GET /api/v1/payments/subscribe/benefit" -> {
                    User user = caller.get();
                    Map<String, Object> benefit = new LinkedHashMap<>();
                    benefit.put("basicPoint", 0);
                    benefit.put("extraPoint", 0);
                    benefit.put("benefitDescription", Config.SUBSCRIPTION_BENEFIT);
                    benefit.put("continuousCount", 0);
                    // Active while a subscription runs; no state without its end (not subscribed, or premium set by an operator).
                    boolean subscribed = user.premium && user.subscribedUntil > 0;
                    benefit.put("state", subscribed ? "ACTIVE" : null);
                    // basicPoint, extraPoint and continuousCount are always 0 here; only state and
                    // expiredAt follow the user.
                    benefit.put("expiredAt", subscribed ? new Date(user.subscribedUntil) : null);
                    reply(ex, 200, benefit);
                }
                case "POST /api/v1/ranchatusers/install_referer" -> {
                    caller.get().referer = form(body).getOrDefault("install_referer", "");
                    reply(ex, 200, null);
                }
                case "POST /api/v1/twilio/rooms" -> {
                    User user = caller.get();
                    String type = form(body).get("type");
                    int price = "VOICETALK".equals(type) ? Config.VOICE_TALK_PRICE : Config.FACE_TALK_PRICE;
                    if (user.point < price) throw new People.NotEnoughPoints(price);
                    user.point -= price;
                    String name = type.toLowerCase(Locale.ROOT) + "-" + UUID.randomUUID();
                    state.talkRooms.put(name, type);
                    // Twilio room SIDs are "RM" followed by 32 hex digits; here the suffix is the
                    // name's hashCode, which can be negative, e.g. "RM-1234567".
                    reply(ex, 200, Map.of("name", name, "sid", "RM" + name.hashCode()));
                }
                case "POST /api/v1/facetalk-message/send" -> result(ex, chat.talk(caller.get(), "FACETALK_MESSAGE", JsonParser.parseString(body).getAsJsonObject()));
                case "POST /api/v1/voicetalk-message/send" -> result(ex, chat.talk(caller.get(), "VOICETALK_MESSAGE", JsonParser.parseString(body).getAsJsonObject()));
                case "GET /api/v1/faqs" -> {
                    caller.get();
                    reply(ex, 200, Config.FAQS.stream().map(faq -> Map.of("title", faq.get(0), "content", faq.get(1))).toList());
                }
                case "POST /api/v1/feedbacks" -> {
                    User user = caller.get();
                    state.feedbacks.add(Map.of("sessionKey", user.getSessionKey(), "feedback", form(body).get("feedback")));
                    reply(ex, 200, null);
                }
                case "POST /api/v1/ranchatusers/request_auth_sms" -> {
                    User user = caller.get();
                    String phone = form(body).get("phone");
                    if (phone == null || !phone.matches("\\d{9,15}")) throw new Failure(400, "Not a phone number");
                    // No SMS is sent; the six-digit code is only kept on the user for
                    // approve_auth_sms to compare.
                    user.smsCode = String.format("%06d", new Random().nextInt(1_000_000));
                    reply(ex, 200, null);
                }
                case "POST /api/v1/ranchatusers/approve_auth_sms" -> {
                    User user = caller.get();
                    if (user.smsCode == null || !user.smsCode.equals(form(body).get("code"))) throw new Failure(400, "Wrong code");
                    user.completeAuth = true;
                    reply(ex, 200, null);
                }
                case "POST /api/v1/ranchatusers/auth/token" -> {
                    User user = caller.get();
                    // The ID token's claims, as Firebase Authentication issues them (unsigned here).
                    String[] jwt = Chat.string(JsonParser.parseString(body).getAsJsonObject(), "token").split("\\.");
                    // Firebase's token verification checks the signature, issuer and audience;
                    // here only the payload segment is decoded, and only phone_number and exp are
                    // read.
                    JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(jwt[1]), StandardCharsets.UTF_8)).getAsJsonObject();
                    if (Chat.string(claims, "phone_number") == null || claims.get("exp").getAsLong() * 1000 < System.currentTimeMillis()) {
                        throw new Failure(400, "Not a valid ID token");
                    }
                    user.completeAuth = true;
                    reply(ex, 200, null);
                }
                case "GET /api/v2/country/me" -> {
                    User user = caller.get();
                    reply(ex, 200, Map.of("countryCode", user.getCountryCode(), "languageCode", user.getLanguageCode()));
                }
                case "GET /api/v2/enable-languages" -> {
                    TreeSet<String> languages = new TreeSet<>(Config.LANGUAGES);
                    languages.add(caller.get().getLanguageCode());
                    reply(ex, 200, languages);
                }
                case "POST /api/v3/image-message/send" -> media(ex, caller.get(), "IMAGE_MESSAGE", bytes);
                case "POST /api/v2/image-timeout-message/send" -> media(ex, caller.get(), "IMAGE_TIMEOUT_MESSAGE", bytes);
                case "POST /api/v2/video-message/send" -> media(ex, caller.get(), "VIDEO_MESSAGE", bytes);
                case "POST /api/v3/audio-message/send" -> media(ex, caller.get(), "AUDIO_MESSAGE", bytes);
                case "POST /api/v3/report" -> {
                    Map<String, Object> report = new LinkedHashMap<>(form(body));
                    report.put("sessionKey", caller.get().getSessionKey());
                    state.reports.add(report);
                    reply(ex, 200, null);
                }
                case "POST /api/v3/text-message/send" -> result(ex, chat.textMessage(caller.get(), JsonParser.parseString(body).getAsJsonObject()));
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

    static class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /**
     * A media message: its multipart form's files are stored and served by URL, and the partner
     * named by `fcmOtherToken` gets the push with the URLs and sizes the app's *MessageFcmDto read.
     */
    private void media(HttpExchange ex, User from, String type, byte[] body) throws IOException {
        Map<String, MultipartPart> parts = multipart(ex, body);
        Map<String, Object> fields = new LinkedHashMap<>();
        switch (type) {
            case "VIDEO_MESSAGE" -> {
                fields.put("videoFullUrl", store(ex, parts.get("video")));
                fields.put("videoThumbFullUrl", store(ex, parts.get("thumbImage")));
                fields.put("width", number(parts, "thumbWidth"));
                fields.put("height", number(parts, "thumbHeight"));
            }
            case "AUDIO_MESSAGE" -> fields.put("audioFullUrl", store(ex, parts.get("audio")));
            default -> {
                fields.put("imageFullUrl", store(ex, parts.get("image")));
                fields.put("width", number(parts, "width"));
                fields.put("height", number(parts, "height"));
                if (type.equals("IMAGE_TIMEOUT_MESSAGE")) fields.put("timeout", number(parts, "timeout"));
            }
        }
        MultipartPart token = parts.get("fcmOtherToken");
        result(ex, chat.media(from, type, token == null ? null : token.text(), number(parts, "roomId"), fields));
    }

    private record MultipartPart(String fileName, String contentType, byte[] bytes) {
        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    private static Map<String, MultipartPart> multipart(HttpExchange ex, byte[] body) throws IOException {
        MediaType type = MediaType.parse(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        String boundary = type == null ? null : type.parameter("boundary");
        if (boundary == null) throw new Failure(400, "A multipart form is expected");
        Map<String, MultipartPart> parts = new HashMap<>();
        try (MultipartReader reader = new MultipartReader(new Buffer().write(body), boundary)) {
            for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                Matcher m = DISPOSITION.matcher(String.valueOf(part.headers().get("Content-Disposition")));
                if (!m.find()) continue;
                parts.put(m.group(1), new MultipartPart(m.group(3), part.headers().get("Content-Type"), part.body().readByteArray()));
            }
        }
        return parts;
    }

    private static final Pattern TALK_TOKEN = Pattern.compile("GET /api/v1/twilio/token/(.+)");
    private static final Pattern AVATAR = Pattern.compile("PUT /api/v1/avatars/(\\d+)");
    private static final Pattern AVATAR_IMAGE = Pattern.compile("GET /avatars/(\\d+)\\.png");

    /** An avatar's picture: a plain disc in its gender's colour. */
    private static byte[] avatarImage(String gender) throws IOException {
        if (gender == null) throw new Failure(404, "No such avatar");
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor("FEMALE".equals(gender) ? new Color(0xE91E63) : new Color(0x2196F3));
        g.fillOval(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static final Pattern ROOM_MESSAGES = Pattern.compile("GET /api/v1/rooms/(\\d+)/messages");
    private static final Pattern TRANSFER = Pattern.compile("POST /api/v1/ranchatusers/(\\d+)/transfer/point");

    private void result(HttpExchange ex, Chat.Result result) throws IOException {
        if (result.ok()) reply(ex, 200, null);
        else error(ex, result.status(), result.message());
    }

    private static final Pattern DISPOSITION = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");

    /** Keeps an uploaded file; answers the URL it is served at. */
    private String store(HttpExchange ex, MultipartPart part) {
        if (part == null || part.fileName() == null) throw new Failure(400, "A file part is missing");
        String id = UUID.randomUUID().toString();
        String contentType = part.contentType() == null ? "application/octet-stream" : part.contentType();
        state.files.put(id, new State.StoredFile(part.fileName(), contentType, part.bytes()));
        return base(ex) + "files/" + id + "/" + part.fileName();
    }

    private static Long number(Map<String, MultipartPart> parts, String name) {
        MultipartPart part = parts.get(name);
        return part == null ? null : Long.valueOf(part.text().trim());
    }

    /** What a charged product gives: premium for the subscription, else its points or days of free time. */
    private static void charge(User user, String sku) {
        if (Config.SUBSCRIPTION.equals(sku)) {
            user.premium = true;
            user.subscribedUntil = System.currentTimeMillis() + Config.SUBSCRIPTION_DAYS * 86_400_000L;
            return;
        }
        List<Object> product = Config.SKUS.stream().filter(p -> p.get(0).equals(sku)).findFirst()
                .orElseThrow(() -> new Failure(404, "No product " + sku));
        int amount = (Integer) product.get(2);
        if (product.get(1).equals("POINT")) user.point += amount;
        else user.freeUntil = Math.max(user.freeUntil, System.currentTimeMillis()) + amount * 86_400_000L;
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
        send(ex, status, "application/json; charset=utf-8", bytes);
    }

    /** A reply of [bytes] as [contentType]; no bytes give an empty body. */
    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
