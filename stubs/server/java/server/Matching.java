package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Random matching: POST /api/v3/connect puts a user in the waiting line, where the first waiting
 * user whose language and genders fit becomes the partner; both get a CONNECT push. POST
 * /api/v2/disconnect leaves the line or the chat, and the partner gets a DISCONNECT push. The
 * payloads carry the fields of the app's ConnectFcmDto and DisconnectFcmDto.
 */
final class Matching {
    /** A user waiting for a partner, with what was asked for. */
    private record Waiting(User user, String language, String preferGender, String result) {}

    /** One pairing, as the matching history records it. */
    record History(long id, User first, User second, long createdAt) {}

    private final Chat.Pusher pusher;
    private final List<Waiting> waiting = new ArrayList<>();
    private final Map<Long, User> partners = new HashMap<>();
    private final List<History> histories = new ArrayList<>();

    Matching(Chat.Pusher pusher) {
        this.pusher = pusher;
    }

    /** ConnectForm: own [gender] and [preferGender], by Gender name. */
    synchronized void connect(User user, String gender, String preferGender) {
        leave(user);
        user.gender = gender == null ? "UNKNOWN" : gender;
        String prefer = preferGender == null ? "UNKNOWN" : preferGender;
        String result = "NONE";
        if (!prefer.equals("UNKNOWN")) {
            // A chosen gender costs points unless free time runs; without them it is not asked for.
            boolean paid = user.isFree() || user.point >= Config.PREFER_GENDER_PRICE;
            result = paid ? "SUCCESS" : "FAILURE";
            if (!paid) prefer = "UNKNOWN";
        }
        Waiting me = new Waiting(user, user.getLanguageCode(), prefer, result);
        for (Waiting other : waiting) {
            if (fits(me, other) && fits(other, me)) {
                waiting.remove(other);
                pair(me, other);
                return;
            }
        }
        waiting.add(me);
    }

    private static boolean fits(Waiting asking, Waiting asked) {
        return asking.language.equals(asked.language) && !asking.user.equals(asked.user)
                && !asking.user.blocked.contains(asked.user.getId())
                && (asking.preferGender.equals("UNKNOWN") || asking.preferGender.equals(asked.user.gender));
    }

    private void pair(Waiting a, Waiting b) {
        History history = new History(histories.size() + 1, a.user, b.user, System.currentTimeMillis());
        histories.add(history);
        partners.put(a.user.getId(), b.user);
        partners.put(b.user.getId(), a.user);
        for (Waiting w : List.of(a, b)) {
            if (w.result.equals("SUCCESS") && !w.user.isFree()) w.user.point -= Config.PREFER_GENDER_PRICE;
        }
        pusher.push(a.user, connectPayload(b.user, a, history.id));
        pusher.push(b.user, connectPayload(a.user, b, history.id));
    }

    /** CONNECT for [to]'s side: the partner [other], and what [to] asked for. */
    private static Map<String, Object> connectPayload(User other, Waiting to, long historyId) {
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("type", "CONNECT");
        payload.put("fromToken", other.getPushToken());
        payload.put("userId", other.getId());
        payload.put("clientType", Config.CLIENT_TYPE);
        payload.put("countryCode", other.getCountryCode());
        payload.put("nickname", other.getNickname());
        payload.put("gender", other.gender);
        payload.put("remainPoint", to.user.point);
        payload.put("preferGenderResult", to.result);
        payload.put("avatarLink", null);
        payload.put("matchingHistoryId", historyId);
        payload.put("notice", Config.CONNECT_NOTICE);
        payload.put("linkUrl", Config.LINK_URL);
        payload.put("linkText", Config.LINK_TEXT);
        return payload;
    }

    synchronized List<History> histories() {
        return List.copyOf(histories);
    }

    /** DisconnectForm: the user leaves the line or the chat; a partner is told. */
    synchronized void disconnect(User user) {
        leave(user);
    }

    private void leave(User user) {
        waiting.removeIf(w -> w.user.equals(user));
        User partner = partners.remove(user.getId());
        if (partner == null) return;
        partners.remove(partner.getId());
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("type", "DISCONNECT");
        payload.put("fromToken", user.getPushToken());
        pusher.push(partner, payload);
    }
}
