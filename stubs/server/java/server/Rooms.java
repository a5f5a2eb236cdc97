package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Rooms: two users who chat outside random matching. One asks for the room; the other, its master
 * (RoomDto.master), accepts it (or has set it to accept rooms at once), and the asker gets a
 * ROOM_ALLOW push. Messages sent with the room's
 * id are kept as its history, read or not by the member they went to; encrypted ones are not kept.
 */
final class Rooms {
    private static final class Room {
        final long id;
        final User asker;
        final User master;
        final Date created = new Date();
        volatile boolean allow;
        final List<Message> messages = new ArrayList<>();

        Room(long id, User asker, User master) {
            this.id = id;
            this.asker = asker;
            this.master = master;
        }

        boolean has(User user) {
            return asker.equals(user) || master.equals(user);
        }

        User other(User user) {
            return asker.equals(user) ? master : asker;
        }
    }

    private static final class Message {
        final long id;
        final User from;
        final String type;
        final Map<String, Object> content;
        final Date createdAt = new Date();
        volatile boolean read;

        Message(long id, User from, String type, Map<String, Object> content) {
            this.id = id;
            this.from = from;
            this.type = type;
            this.content = content;
        }
    }

    /** What the room list shows as the last message of a media message. */
    private static final Map<String, String> LABELS = Map.of(
            "IMAGE_MESSAGE", "Photo", "IMAGE_TIMEOUT_MESSAGE", "Photo", "VIDEO_MESSAGE", "Video",
            "AUDIO_MESSAGE", "Voice message");

    private final Chat.Pusher pusher;
    private final List<Room> rooms = new ArrayList<>();
    private final AtomicLong roomIds = new AtomicLong(1);
    private final AtomicLong messageIds = new AtomicLong(1);

    Rooms(Chat.Pusher pusher) {
        this.pusher = pusher;
    }

    /** POST /api/v1/rooms: [asker] asks [other] for a room; an existing room between them is kept. */
    synchronized long create(User asker, User other) {
        for (Room room : rooms) {
            if (room.has(asker) && room.has(other)) return room.id;
        }
        Room room = new Room(roomIds.getAndIncrement(), asker, other);
        room.allow = other.useAllowRoomAccept;
        rooms.add(room);
        return room.id;
    }

    /** GET /api/v2/rooms: the fields of the app's RoomDto, as [user] sees each room; blocked users' rooms are left out. */
    synchronized List<Map<String, Object>> list(User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Room room : rooms) {
            if (!room.has(user)) continue;
            User other = room.other(user);
            if (user.blocked.contains(other.getId()) || other.blocked.contains(user.getId())) continue;
            Message last = room.messages.isEmpty() ? null : room.messages.get(room.messages.size() - 1);
            Map<String, Object> dto = new LinkedHashMap<>();
            dto.put("roomId", room.id);
            dto.put("userId", other.getId());
            dto.put("gender", other.gender);
            dto.put("nickname", other.getNickname());
            dto.put("otherFcmToken", other.getPushToken());
            dto.put("otherClientType", Config.CLIENT_TYPE);
            dto.put("master", room.master.equals(user));
            dto.put("allow", room.allow);
            dto.put("created", room.created);
            dto.put("lastMessage", last == null ? null : last.content.getOrDefault("message", LABELS.get(last.type)));
            dto.put("lastSentAt", last == null ? null : last.createdAt);
            dto.put("avatarLink", null);
            dto.put("hasNewMessage", room.messages.stream().anyMatch(m -> !m.read && !m.from.equals(user)));
            list.add(dto);
        }
        return list;
    }

    synchronized int count(User user) {
        return ids(user).size();
    }

    synchronized List<Long> ids(User user) {
        return rooms.stream().filter(room -> room.has(user)).map(room -> room.id).toList();
    }

    /** DELETE /api/v1/rooms: either member ends the room. */
    synchronized Chat.Result delete(User user, long roomId) {
        Room room = find(user, roomId);
        if (room == null) return new Chat.Result(404, "No room " + roomId);
        rooms.remove(room);
        return Chat.Result.OK;
    }

    /** PUT /api/v1/rooms/allow: the master accepts; the asker is told with ROOM_ALLOW. */
    synchronized Chat.Result allow(User user, long roomId) {
        Room room = find(user, roomId);
        if (room == null || !room.master.equals(user)) return new Chat.Result(404, "No room " + roomId + " to accept");
        room.allow = true;
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("type", "ROOM_ALLOW");
        payload.put("roomId", room.id);
        pusher.push(room.asker, payload);
        return Chat.Result.OK;
    }

    /**
     * GET /api/v1/rooms/{roomId}/messages: the RoomMessageResponse fields of the [size] newest
     * messages before [lastMessageId] (all when null), newest first.
     */
    synchronized List<Map<String, Object>> messages(User user, long roomId, Long lastMessageId, int size) {
        Room room = find(user, roomId);
        if (room == null) return null;
        List<Map<String, Object>> page = new ArrayList<>();
        room.messages.stream().filter(m -> lastMessageId == null || m.id < lastMessageId)
                .sorted(Comparator.comparingLong((Message m) -> m.id).reversed()).limit(size).forEach(m -> {
                    Map<String, Object> response = new LinkedHashMap<>();
                    response.put("id", m.id);
                    response.put("content", m.content);
                    response.put("myMessage", m.from.equals(user));
                    response.put("type", m.type);
                    response.put("read", m.read);
                    response.put("createdAt", m.createdAt);
                    page.add(response);
                });
        return page;
    }

    /** Keeps a message that [from] sent in room [roomId]; false when that is no room of [from] with [to]. */
    synchronized boolean keep(User from, User to, Long roomId, String type, Map<String, Object> content, boolean encrypted) {
        Room room = roomId == null ? null : find(from, roomId);
        if (room == null || !room.other(from).equals(to)) return false;
        if (!encrypted) room.messages.add(new Message(messageIds.getAndIncrement(), from, type, content));
        return true;
    }

    /** [reader] has read the room's messages sent to them. */
    synchronized void read(User reader, Long roomId) {
        Room room = roomId == null ? null : find(reader, roomId);
        if (room == null) return;
        room.messages.stream().filter(m -> !m.from.equals(reader)).forEach(m -> m.read = true);
    }

    private Room find(User user, long roomId) {
        return rooms.stream().filter(r -> r.id == roomId && r.has(user)).findFirst().orElse(null);
    }
}
