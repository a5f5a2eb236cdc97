package server;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Everything the stub server knows, in memory: its users, the files uploaded to it, and the error
 * reports, user reports, feedback and ad revenue sent to it.
 */
final class State {
    private final Map<String, User> bySessionKey = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);
    final List<Map<String, Object>> errorReports = new CopyOnWriteArrayList<>();
    final List<Map<String, Object>> adRevenues = new CopyOnWriteArrayList<>();
    final List<Map<String, Object>> reports = new CopyOnWriteArrayList<>();
    final List<Map<String, Object>> feedbacks = new CopyOnWriteArrayList<>();
    volatile String authType = Config.AUTH_TYPE;
    /** The call rooms made (POST /api/v1/twilio/rooms): name -> FACETALK or VOICETALK. */
    final Map<String, String> talkRooms = new ConcurrentHashMap<>();
    /** The purchase tokens charged so far: each pays once. */
    final Set<String> chargedTokens = ConcurrentHashMap.newKeySet();
    /** Uploaded files by id, served at /files/{id}/{name}. */
    final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    /** The paths whose calls are cut off: read, then the connection closed with no answer. */
    final Set<String> cutOff = ConcurrentHashMap.newKeySet();

    record StoredFile(String name, String contentType, byte[] bytes) {}

    /**
     * The user with this session key, made on first sight with the locale of an Accept-Language
     * value; a later value changes the user's language (the one chosen for matching).
     */
    User user(String sessionKey, String acceptLanguage) {
        User user = bySessionKey.computeIfAbsent(sessionKey, key -> new User(nextId.getAndIncrement(), key, locale(acceptLanguage)));
        String language = locale(acceptLanguage).getLanguage();
        if (!language.isEmpty()) user.languageCode = language;
        return user;
    }

    Iterable<User> users() {
        return bySessionKey.values();
    }

    /** The user leaves for good (their account is deleted). */
    void delete(User user) {
        bySessionKey.remove(user.getSessionKey());
    }

    User find(String sessionKey) {
        return sessionKey == null ? null : bySessionKey.get(sessionKey);
    }

    User byPushToken(String token) {
        if (token == null || token.isEmpty()) return null;
        return bySessionKey.values().stream().filter(u -> token.equals(u.pushToken)).findFirst().orElse(null);
    }

    User byId(Long id) {
        if (id == null) return null;
        return bySessionKey.values().stream().filter(u -> u.getId() == id).findFirst().orElse(null);
    }

    private static Locale locale(String acceptLanguage) {
        if (acceptLanguage == null || acceptLanguage.isBlank()) return Locale.ROOT;
        try {
            List<Locale.LanguageRange> ranges = Locale.LanguageRange.parse(acceptLanguage);
            return ranges.isEmpty() ? Locale.ROOT : Locale.forLanguageTag(ranges.get(0).getRange());
        } catch (IllegalArgumentException e) {
            return Locale.ROOT;
        }
    }
}
