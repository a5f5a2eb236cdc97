// Stand-in for Twilio Video (not served here; a video service): a room kept in memory by name.
// Connecting reports connected with a local participant and, as remote ones, the members already
// connected to that room name; each of them hears the newcomer join, with its video track when it
// publishes one, and hears it leave on disconnect(). No media flows.
package com.twilio.video;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Room {
    /** The members connected now, by room name. */
    private static final Map<String, List<Room>> rooms = new HashMap<>();

    private final String name;
    private final boolean publishesVideo;
    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Room, RemoteParticipant> remoteParticipants = new HashMap<>();
    private LocalParticipant localParticipant;
    private boolean disconnected;

    Room(ConnectOptions options, Listener listener) {
        this.name = options.roomName;
        this.publishesVideo = options.publishesVideo;
        this.listener = listener;
    }

    void connect() {
        handler.post(() -> {
            if (disconnected) return;
            List<Room> members;
            synchronized (rooms) {
                members = new ArrayList<>(rooms.computeIfAbsent(name, key -> new ArrayList<>()));
                rooms.get(name).add(this);
            }
            for (Room member : members) {
                remoteParticipants.put(member, new RemoteParticipant(member.publishesVideo));
            }
            localParticipant = new LocalParticipant();
            listener.onConnected(this);
            for (Room member : members) member.joined(this);
        });
    }

    private void joined(Room newcomer) {
        RemoteParticipant participant = new RemoteParticipant(newcomer.publishesVideo);
        remoteParticipants.put(newcomer, participant);
        listener.onParticipantConnected(this, participant);
    }

    private void left(Room member) {
        RemoteParticipant participant = remoteParticipants.remove(member);
        if (participant != null) listener.onParticipantDisconnected(this, participant);
    }

    public List<RemoteParticipant> getRemoteParticipants() {
        return new ArrayList<>(remoteParticipants.values());
    }

    public LocalParticipant getLocalParticipant() {
        return localParticipant;
    }

    public void disconnect() {
        if (disconnected) {
            return;
        }
        disconnected = true;
        handler.post(() -> {
            List<Room> others;
            synchronized (rooms) {
                List<Room> members = rooms.getOrDefault(name, new ArrayList<>());
                members.remove(this);
                others = new ArrayList<>(members);
            }
            localParticipant = null;
            listener.onDisconnected(this, null);
            for (Room other : others) other.left(this);
        });
    }

    public interface Listener {
        void onConnected(Room room);

        void onConnectFailure(Room room, TwilioException twilioException);

        void onReconnecting(Room room, TwilioException twilioException);

        void onReconnected(Room room);

        void onDisconnected(Room room, TwilioException twilioException);

        void onParticipantConnected(Room room, RemoteParticipant remoteParticipant);

        void onParticipantDisconnected(Room room, RemoteParticipant remoteParticipant);

        void onRecordingStarted(Room room);

        void onRecordingStopped(Room room);
    }
}
