// Stand-in for Twilio Video (not served here; a video service): another member of a room, with
// the listener told of its tracks.
package com.twilio.video;

public class RemoteParticipant {
    private Listener listener;

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onVideoTrackSubscribed(RemoteParticipant remoteParticipant,
                RemoteVideoTrackPublication remoteVideoTrackPublication, RemoteVideoTrack remoteVideoTrack);
    }
}
