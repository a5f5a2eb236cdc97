// Stand-in for Twilio Video (not served here; a video service): a room that reports connected,
// with a local participant and no remote ones, and reports disconnected after disconnect().
package com.twilio.video;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Room {
    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocalParticipant localParticipant;
    private boolean disconnected;

    Room(Listener listener) {
        this.listener = listener;
    }

    void connect() {
        handler.post(() -> {
            if (!disconnected) {
                localParticipant = new LocalParticipant();
                listener.onConnected(this);
            }
        });
    }

    // No other member joins here.
    public List<RemoteParticipant> getRemoteParticipants() {
        return new ArrayList<>();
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
            localParticipant = null;
            listener.onDisconnected(this, null);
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
