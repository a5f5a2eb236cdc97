package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What one user's chat actions do to another: each turns a form the app sends (over STOMP to
 * /ranchat/{topic}, or over REST) into a push payload for the partner, delivered over the
 * partner's STOMP queue. The payload carries the FcmType name as `type` and the sender's push
 * token as `fromToken`, the fields the app's *FcmDto classes read.
 */
final class Chat {
    /** The outcome, as a ReceiptResult or an HTTP status: 200 when delivered. */
    record Result(int status, String message) {
        static final Result OK = new Result(200, null);
        boolean ok() { return status == 200; }
    }

    /** Hands a payload to a user's open queues; false when the user has none. */
    interface Pusher {
        boolean push(User to, Map<String, Object> payload);
    }

    private static final Pattern ACK = Pattern.compile("matching/histories/(\\d+)/ack");

    private final State state;
    private final Pusher pusher;
    private final Rooms rooms;

    Chat(State state, Pusher pusher, Rooms rooms) {
        this.state = state;
        this.pusher = pusher;
        this.rooms = rooms;
    }

    /** A SEND to /ranchat/{topic} from [from] with a JSON [body]. */
    Result send(User from, String topic, String body) {
        Matcher ack = ACK.matcher(topic);
        if (ack.matches()) {
            from.ackedMatchingHistories.add(Long.parseLong(ack.group(1)));
            return Result.OK;
        }
        JsonObject form;
        try {
            JsonElement json = JsonParser.parseString(body == null ? "" : body);
            form = json.isJsonObject() ? json.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            form = null;
        }
        if (form == null) return new Result(400, "The body of " + topic + " is not a JSON object");
        switch (topic) {
            case "text_message": return textMessage(from, form);
            case "typing": return typing(from, form);
            case "read_message": return readMessage(from, form);
            default: return new Result(404, "Unknown destination /ranchat/" + topic);
        }
    }

    /** ChatForm: `sender` is the receiver's push token. */
    Result textMessage(User from, JsonObject form) {
        String text = string(form, "message");
        if (text == null || text.isEmpty()) return new Result(400, "The message is empty");
        Map<String, Object> payload = payload("MESSAGE", from, form);
        payload.put("message", text);
        JsonElement encrypted = form.get("isEncrypted");
        return deliver(from, state.byPushToken(string(form, "sender")), payload, Map.of("message", text),
                encrypted != null && !encrypted.isJsonNull() && encrypted.getAsBoolean());
    }

    /** TypingForm: `token` is the receiver's push token, `message` the draft. */
    private Result typing(User from, JsonObject form) {
        Map<String, Object> payload = payload("TYPING", from, form);
        payload.put("message", string(form, "message"));
        return deliver(state.byPushToken(string(form, "token")), payload);
    }

    /** ReadMessageForm: `userId` is the receiver. */
    private Result readMessage(User from, JsonObject form) {
        JsonElement id = form.get("userId");
        User to = id == null || id.isJsonNull() ? null : state.byId(id.getAsLong());
        Map<String, Object> payload = payload("READ_MESSAGE", from, form);
        rooms.read(from, (Long) payload.get("roomId"));
        return deliver(to, payload);
    }

    /** FaceTalkForm and VoiceTalkForm: an invitation to the call room `roomName`; `token` is the receiver's push token. */
    Result talk(User from, String type, JsonObject form) {
        Map<String, Object> payload = payload(type, from, form);
        payload.put("twilioRoomName", string(form, "roomName"));
        return deliver(from, state.byPushToken(string(form, "token")), payload, Map.of("twilioRoomName", String.valueOf(string(form, "roomName"))), false);
    }

    /** A user's points changed by another's action: POINT_CHANGE with the new balance. */
    void pointChange(User user) {
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("type", "POINT_CHANGE");
        payload.put("point", user.getPoint());
        pusher.push(user, payload);
    }

    /** An operator's notice to every user; the app shows it to those in [countryCode]. */
    void notice(String countryCode, String message) {
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("type", "NOTICE");
        payload.put("countryCode", countryCode);
        payload.put("message", message);
        for (User user : state.users()) pusher.push(user, payload);
    }

    /**
     * A chat message: one sent in a room is kept as its history and pushed if its other member is
     * online; one in a random chat needs the partner online.
     */
    private Result deliver(User from, User to, Map<String, Object> payload, Map<String, Object> content, boolean encrypted) {
        if (to != null && rooms.keep(from, to, (Long) payload.get("roomId"), (String) payload.get("type"), content, encrypted)) {
            pusher.push(to, payload);
            return Result.OK;
        }
        return deliver(to, payload);
    }

    private Result deliver(User to, Map<String, Object> payload) {
        if (to == null) return new Result(404, "The partner is unknown");
        return pusher.push(to, payload) ? Result.OK : new Result(404, to.getNickname() + " is offline");
    }

    /** A media message ([type] as FcmType names it) with its [fields], to the user whose push token is [token]. */
    Result media(User from, String type, String token, Long roomId, Map<String, Object> fields) {
        Map<String, Object> payload = payload(type, from, roomId);
        payload.putAll(fields);
        // A room keeps the same fields, its URLs named as RoomMessageResponse's content names them.
        Map<String, Object> content = new LinkedHashMap<>();
        fields.forEach((name, value) -> content.put(name.replace("FullUrl", "Url"), value));
        return deliver(from, state.byPushToken(token), payload, content, false);
    }

    private static Map<String, Object> payload(String type, User from, JsonObject form) {
        JsonElement roomId = form.get("roomId");
        return payload(type, from, roomId == null || roomId.isJsonNull() ? null : roomId.getAsLong());
    }

    private static Map<String, Object> payload(String type, User from, Long roomId) {
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("type", type);
        payload.put("fromToken", from.getPushToken());
        payload.put("roomId", roomId);
        return payload;
    }

    static String string(JsonObject form, String name) {
        JsonElement value = form.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
