// Stand-in for Twilio Video (not served here; a video service): a source of video frames.
package com.twilio.video;

public interface VideoCapturer {
}
