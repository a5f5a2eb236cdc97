// Stand-in for Twilio Video (not served here; a video service): connecting joins the stand-in's
// room of that name, which reports on the main thread. No media flows.
package com.twilio.video;

import android.content.Context;

public class Video {
    private Video() {
    }

    public static Room connect(Context context, ConnectOptions connectOptions, Room.Listener listener) {
        Room room = new Room(connectOptions, listener);
        room.connect();
        return room;
    }
}
