// Stand-in for Twilio Video (not served here; a video service): connecting gives a room that
// reports connected on the main thread. No media flows.
package com.twilio.video;

import android.content.Context;

public class Video {
    private Video() {
    }

    public static Room connect(Context context, ConnectOptions connectOptions, Room.Listener listener) {
        Room room = new Room(listener);
        room.connect();
        return room;
    }
}
