// Stand-in for Twilio Video (not served here; a video service): the camera's track; it holds
// its enabled and released state and captures nothing.
package com.twilio.video;

import android.content.Context;

public class LocalVideoTrack extends VideoTrack {
    private boolean released;

    private LocalVideoTrack(boolean enabled) {
        super(enabled);
    }

    public static LocalVideoTrack create(Context context, boolean enabled, VideoCapturer videoCapturer) {
        return new LocalVideoTrack(enabled);
    }

    public void enable(boolean enabled) {
        if (!released) {
            this.enabled = enabled;
        }
    }

    public void release() {
        released = true;
    }
}
