// Stand-in for Twilio Video (not served here; a video service): the options of a connection.
// The stand-in room needs none of them: no token is checked and no track is sent.
package com.twilio.video;

import java.util.List;

public class ConnectOptions {
    private ConnectOptions() {
    }

    public static class Builder {
        public Builder(String accessToken) {
        }

        public Builder roomName(String roomName) {
            return this;
        }

        public Builder audioTracks(List<LocalAudioTrack> audioTracks) {
            return this;
        }

        public Builder videoTracks(List<LocalVideoTrack> videoTracks) {
            return this;
        }

        public ConnectOptions build() {
            return new ConnectOptions();
        }
    }
}
