// Stand-in for Twilio Video (not served here; a video service): another member of a room. Once a
// listener is set, it is told of the member's video track, when the member publishes one.
package com.twilio.video;

import android.os.Handler;
import android.os.Looper;

public class RemoteParticipant {
    private final boolean publishesVideo;
    private Listener listener;

    RemoteParticipant(boolean publishesVideo) {
        this.publishesVideo = publishesVideo;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        if (publishesVideo && listener != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    listener.onVideoTrackSubscribed(this, new RemoteVideoTrackPublication(), new RemoteVideoTrack()));
        }
    }

    public interface Listener {
        void onVideoTrackSubscribed(RemoteParticipant remoteParticipant,
                RemoteVideoTrackPublication remoteVideoTrackPublication, RemoteVideoTrack remoteVideoTrack);
    }
}
