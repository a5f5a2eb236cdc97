package server;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** A user of the stub server, known by the session key the app sends; made on first sight. */
public final class User {
    private final long id;
    private final String sessionKey;
    private final String countryCode;
    volatile String languageCode;
    volatile String nickname;
    volatile String gender = "UNKNOWN";
    volatile int point;
    volatile String pushToken;
    /** Until when (epoch ms) a chosen gender costs nothing; 0: no free time. */
    volatile long freeUntil;
    final Set<Long> ackedMatchingHistories = ConcurrentHashMap.newKeySet();
    /** The ids of the users this user blocked. */
    final Set<Long> blocked = ConcurrentHashMap.newKeySet();
    /** When this user searched for others (People.search), in ms. */
    final List<Long> searches = new CopyOnWriteArrayList<>();
    volatile String avatarLink;
    private final Date signedAt = new Date();
    /** The settings' switches: pushes, being found by search, accepting rooms at once. */
    volatile boolean useAlarm = true, useSearch = true, useAllowRoomAccept;
    /** Phone verification: asked of the user, done, and the code the last SMS carried. */
    volatile boolean needAuth, completeAuth;
    volatile String smsCode;
    /** Premium, as a charged subscription would make it, until subscribedUntil (ms; 0: a test made it). */
    volatile boolean premium;
    volatile long subscribedUntil;
    /** Where the app was installed from, as its store told it; null until uploaded. */
    volatile String referer;

    User(long id, String sessionKey, Locale locale) {
        this.id = id;
        this.sessionKey = sessionKey;
        this.nickname = "Stranger" + id;
        this.point = Config.STARTING_POINTS;
        this.languageCode = locale.getLanguage().isEmpty() ? Config.DEFAULT_LANGUAGE : locale.getLanguage();
        this.countryCode = locale.getCountry().isEmpty() ? Config.DEFAULT_COUNTRY : locale.getCountry();
    }

    public long getId() { return id; }
    public String getSessionKey() { return sessionKey; }
    public String getNickname() { return nickname; }
    public int getPoint() { return point; }
    public void setPoint(int point) { this.point = point; }
    public void setPremium(boolean premium) { this.premium = premium; }
    /** Makes the app ask this user to verify a phone number. */
    public void setNeedAuth(boolean needAuth) { this.needAuth = needAuth; }
    /** The code of the last verification SMS: no phone receives it here. */
    public String getSmsCode() { return smsCode; }
    public String getCountryCode() { return countryCode; }
    public String getLanguageCode() { return languageCode; }
    /** The user's push token: set by PUT /api/v1/ranchatusers/fcm-token or a SEND's fcm-token header. */
    public String getPushToken() { return pushToken; }
    public void setPushToken(String token) { pushToken = token; }
    /** Gives free time: for [seconds] from now a chosen gender costs no points. */
    public void setFreeSeconds(long seconds) { freeUntil = System.currentTimeMillis() + seconds * 1000; }
    boolean isFree() { return freeUntil > System.currentTimeMillis(); }

    /** The fields of the app's OtherUserDto: this user as others find them. */
    Map<String, Object> toOtherUserDto() {
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("ranchatUserId", id);
        dto.put("gender", gender);
        dto.put("nickname", nickname);
        dto.put("countryCode", countryCode);
        dto.put("signedAt", signedAt);
        dto.put("avatarLink", avatarLink);
        return dto;
    }

    /** The fields of the app's RanchatUserDto. */
    Map<String, Object> toDto() {
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("ranchatUserId", id);
        dto.put("point", point);
        dto.put("gender", gender);
        dto.put("freeUntilSeconds", Math.max(0, (freeUntil - System.currentTimeMillis()) / 1000));
        dto.put("nickname", nickname);
        dto.put("countryCode", countryCode);
        dto.put("languageCode", languageCode);
        dto.put("unReadMessage", false);
        dto.put("useAlarm", useAlarm);
        dto.put("useSearch", useSearch);
        dto.put("useAllowRoomAccept", useAllowRoomAccept);
        dto.put("premium", premium);
        dto.put("avatarLink", avatarLink);
        dto.put("needAuth", needAuth);
        dto.put("viewAd", true);
        dto.put("everyShowInterstitialAd", Config.EVERY_SHOW_INTERSTITIAL_AD);
        dto.put("completeAuth", completeAuth);
        dto.put("admobReward", Config.ADMOB_REWARD);
        dto.put("adOrder", List.of("admob"));
        dto.put("hasReferer", referer != null);
        return dto;
    }
}
