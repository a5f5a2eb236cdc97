// Stand-in for Twilio Video (not served here; a video service): a remote member's published
// video track.
package com.twilio.video;

public class RemoteVideoTrackPublication {
}
