// Stand-in for Twilio Video (not served here; a video service): this device's member of a
// connected room.
package com.twilio.video;

public class LocalParticipant {
    LocalParticipant() {
    }
}
