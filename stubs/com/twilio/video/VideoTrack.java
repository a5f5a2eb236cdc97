// Stand-in for Twilio Video (not served here; a video service): a video track that holds its
// enabled state; sinks get no frames, since no media flows.
package com.twilio.video;

import tvi.webrtc.VideoSink;

public abstract class VideoTrack {
    boolean enabled;

    VideoTrack(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void addSink(VideoSink videoSink) {
    }
}
