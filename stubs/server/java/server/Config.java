package server;

import java.util.List;
import java.util.Map;

/** The stub server's fixed settings: what a real backend would read from its configuration. */
final class Config {
    private Config() {}

    static final int STARTING_POINTS = 100;
    static final String DEFAULT_LANGUAGE = "en";
    static final String DEFAULT_COUNTRY = "US";
    static final List<String> LANGUAGES = List.of("en", "ko", "ja", "zh", "es", "fr", "de");
    static final int EVERY_SHOW_INTERSTITIAL_AD = 3;
    static final int ADMOB_REWARD = 10;
    /** Per recipient: a new user can afford the smallest bulk message (10). */
    static final int BULK_MESSAGE_PRICE = 5;
    static final int FACE_TALK_PRICE = 50;
    static final int VOICE_TALK_PRICE = 30;
    static final int SEARCH_HOURS = 24;
    static final int SEARCH_MAX_COUNT = 10;
    static final int SEARCH_POINT = 5;
    /** How users verify a phone number at first: "sms" or "firebase" (StubServer.setAuthType). */
    static final String AUTH_TYPE = "sms";
    /** The FAQ: title and answer. */
    static final List<List<String>> FAQS = List.of(
            List.of("How do I meet someone?", "Tap the next button on the main screen and choose who you'd like to meet."),
            List.of("What are points for?", "Choosing a partner's gender, bulk mail and calls cost points."),
            List.of("How do I report someone?", "Use the report icon on their photo or the room's menu."));
    /** The in-app products: sku name, what it gives (POINT: points; TIME: days of free choice of gender), and how many. */
    static final List<List<Object>> SKUS = List.of(
            List.of("point_100", "POINT", 100), List.of("point_500", "POINT", 500), List.of("time_1day", "TIME", 1));
    /** The premium subscription's product, for 30 days a charge. */
    static final String SUBSCRIPTION = "premium_monthly";
    static final int SUBSCRIPTION_DAYS = 30;
    static final String SUBSCRIPTION_BENEFIT = "More rooms, unlimited search and encrypted chat.";
    /** Rooms a user may have without premium. */
    static final int FREE_ROOMS = 3;
    /** The avatars to choose from: id and gender. */
    static final Map<Long, String> AVATARS = Map.of(1L, "MALE", 2L, "MALE", 3L, "FEMALE", 4L, "FEMALE");
    /** What choosing the partner's gender costs. */
    static final int PREFER_GENDER_PRICE = 10;
    /** The only client this server serves. */
    static final String CLIENT_TYPE = "ANDROID";
    /** Shown at the start of every random chat, with the link below it. */
    static final String CONNECT_NOTICE = "Be kind: abusive chats can be reported from the menu.";
    static final String LINK_URL = "https://api.backend.example/guide";
    static final String LINK_TEXT = "How to chat safely";
    /** What the server offers in CONNECTED's heart-beat header, both ways, in ms. */
    static final int HEART_BEAT_MS = 10_000;
}
