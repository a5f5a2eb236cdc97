// Stand-in for Twilio Video's WebRTC layer (not served here): a receiver of video frames; no
// frames flow here.
package tvi.webrtc;

public interface VideoSink {
}
