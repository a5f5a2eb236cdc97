package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Users as other users meet them outside a chat: mail and bulk mail, the nickname search with its
 * allowance, blocks, reports and past matches, in the fields of the app's MessageDto,
 * OtherUserDto, MatchingHistoryDto and SearchProperty.
 */
final class People {
    private static final class Mail {
        final long id;
        final User from;
        final User to;
        final String content;
        final Date createdAt = new Date();
        volatile boolean read;

        Mail(long id, User from, User to, String content) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.content = content;
        }
    }

    /** Refused for want of points: HTTP 402. */
    static final class NotEnoughPoints extends RestApi.Failure {
        NotEnoughPoints(int needed) {
            super(402, "Needs " + needed + " points");
        }
    }

    private final State state;
    private final Matching matching;
    private final List<Mail> mails = new ArrayList<>();
    private final AtomicLong mailIds = new AtomicLong(1);

    People(State state, Matching matching) {
        this.state = state;
        this.matching = matching;
    }

    private static boolean blocks(User user, User other) {
        return user.blocked.contains(other.getId());
    }

    /** POST /api/v2/messages: mail to [to]; a user who blocked [from] never sees it. */
    synchronized void mail(User from, User to, String content) {
        if (content == null || content.isBlank()) throw new IllegalArgumentException("The mail is empty");
        mails.add(new Mail(mailIds.getAndIncrement(), from, to, content));
    }

    /** GET /api/v1/messages: the mail [user] received, newest first; now read. */
    synchronized List<Map<String, Object>> mailBox(User user) {
        List<Map<String, Object>> box = new ArrayList<>();
        mails.stream().filter(m -> m.to.equals(user) && !blocks(user, m.from))
                .sorted(Comparator.comparingLong((Mail m) -> m.id).reversed()).forEach(m -> {
                    m.read = true;
                    Map<String, Object> dto = new LinkedHashMap<>();
                    dto.put("messageId", m.id);
                    dto.put("userId", m.from.getId());
                    dto.put("gender", m.from.gender);
                    dto.put("nickname", m.from.getNickname());
                    dto.put("content", m.content);
                    dto.put("createdAt", m.createdAt);
                    dto.put("avatarLink", m.from.avatarLink);
                    box.add(dto);
                });
        return box;
    }

    synchronized boolean hasUnreadMail(User user) {
        return mails.stream().anyMatch(m -> m.to.equals(user) && !m.read && !blocks(user, m.from));
    }

    /** DELETE /api/v1/messages: answers the box without it. */
    synchronized List<Map<String, Object>> deleteMail(User user, long mailId) {
        mails.removeIf(m -> m.id == mailId && m.to.equals(user));
        return mailBox(user);
    }

    /**
     * POST /api/v1/bulk-messages: the same mail to up to [count] users of [gender], in the
     * sender's country or ([equalCountry] false) in others, for [count] times the price; answers
     * the recipients' nicknames.
     */
    synchronized List<String> bulkMail(User from, String gender, int count, boolean equalCountry, String content) {
        int price = count * Config.BULK_MESSAGE_PRICE;
        if (price > from.point) throw new NotEnoughPoints(price);
        List<String> nicknames = new ArrayList<>();
        for (User to : state.users()) {
            if (nicknames.size() == count) break;
            if (to.equals(from) || !to.gender.equals(gender) || blocks(to, from) || blocks(from, to)) continue;
            if (to.getCountryCode().equals(from.getCountryCode()) != equalCountry) continue;
            mail(from, to, content);
            nicknames.add(to.getNickname());
        }
        from.point -= price;
        return nicknames;
    }

    /** GET /api/v1/properties/search: the allowance as [user] has used it. */
    Map<String, Object> searchProperty(User user) {
        Map<String, Object> property = new LinkedHashMap<>();
        property.put("premium", user.premium);
        property.put("hour", Config.SEARCH_HOURS);
        property.put("maxCount", Config.SEARCH_MAX_COUNT);
        property.put("remainCount", remainingSearches(user));
        property.put("searchPoint", Config.SEARCH_POINT);
        property.put("currentPoint", user.getPoint());
        return property;
    }

    private static int remainingSearches(User user) {
        long since = System.currentTimeMillis() - Config.SEARCH_HOURS * 3_600_000L;
        user.searches.removeIf(at -> at < since);
        return Math.max(0, Config.SEARCH_MAX_COUNT - user.searches.size());
    }

    /**
     * GET /api/v1/ranchatusers/others: users whose nickname holds [query], ignoring case; free
     * while the allowance lasts (always for premium), then for points.
     */
    synchronized List<Map<String, Object>> search(User user, String query) {
        if (!user.premium && remainingSearches(user) == 0) {
            if (user.point < Config.SEARCH_POINT) throw new NotEnoughPoints(Config.SEARCH_POINT);
            user.point -= Config.SEARCH_POINT;
        }
        user.searches.add(System.currentTimeMillis());
        String needle = query == null ? "" : query.toLowerCase(Locale.ROOT);
        List<Map<String, Object>> found = new ArrayList<>();
        for (User other : state.users()) {
            if (other.equals(user) || !other.useSearch || blocks(other, user) || blocks(user, other)) continue;
            if (other.getNickname().toLowerCase(Locale.ROOT).contains(needle)) found.add(other.toOtherUserDto());
        }
        return found;
    }

    /** GET /api/v1/ranchatusers/blocked. */
    List<Map<String, Object>> blocked(User user) {
        return user.blocked.stream().map(state::byId).filter(u -> u != null).map(User::toOtherUserDto).toList();
    }

    /** GET /api/v1/report: the users [user] reported. */
    List<Map<String, Object>> reported(User user) {
        return state.reports.stream().filter(r -> user.getSessionKey().equals(r.get("sessionKey")))
                .map(r -> state.byId(Long.valueOf(String.valueOf(r.get("otherUserId"))))).filter(u -> u != null)
                .distinct().map(User::toOtherUserDto).toList();
    }

    /** DELETE /api/v1/report: [user] takes back their reports of [reportedId]. */
    void cancelReports(User user, long reportedId) {
        state.reports.removeIf(r -> user.getSessionKey().equals(r.get("sessionKey"))
                && String.valueOf(reportedId).equals(String.valueOf(r.get("otherUserId"))));
    }

    /** GET /api/v1/matching/histories: [user]'s past matches, newest first. */
    List<Map<String, Object>> matchingHistories(User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Matching.History history : matching.histories()) {
            if (!history.first().equals(user) && !history.second().equals(user)) continue;
            User other = history.first().equals(user) ? history.second() : history.first();
            Map<String, Object> dto = new LinkedHashMap<>();
            dto.put("userId", other.getId());
            dto.put("nickname", other.getNickname());
            dto.put("gender", other.gender);
            dto.put("createdAt", new Date(history.createdAt()));
            dto.put("avatarLink", other.avatarLink);
            list.add(0, dto);
        }
        return list;
    }
}
