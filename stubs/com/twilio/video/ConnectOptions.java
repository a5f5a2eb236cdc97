// Stand-in for Twilio Video (not served here; a video service): the options of a connection. The
// stand-in room uses the room name and whether a video track is published; no token is checked.
package com.twilio.video;

import java.util.List;

public class ConnectOptions {
    final String roomName;
    final boolean publishesVideo;

    private ConnectOptions(String roomName, boolean publishesVideo) {
        this.roomName = roomName;
        this.publishesVideo = publishesVideo;
    }

    public static class Builder {
        private String roomName;
        private boolean publishesVideo;

        public Builder(String accessToken) {
        }

        public Builder roomName(String roomName) {
            this.roomName = roomName;
            return this;
        }

        public Builder audioTracks(List<LocalAudioTrack> audioTracks) {
            return this;
        }

        public Builder videoTracks(List<LocalVideoTrack> videoTracks) {
            publishesVideo = !videoTracks.isEmpty();
            return this;
        }

        public ConnectOptions build() {
            return new ConnectOptions(roomName, publishesVideo);
        }
    }
}
