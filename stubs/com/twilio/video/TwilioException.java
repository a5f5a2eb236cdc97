// Stand-in for Twilio Video (not served here; a video service): an error of the video service.
package com.twilio.video;

public class TwilioException extends Exception {
}
