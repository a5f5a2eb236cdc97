// Stand-in for Twilio Video (not served here; a video service): a remote member's video track.
package com.twilio.video;

public class RemoteVideoTrack extends VideoTrack {
    public RemoteVideoTrack() {
        super(true);
    }
}
