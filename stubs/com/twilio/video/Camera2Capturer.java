// Stand-in for Twilio Video (not served here; a video service): a camera capturer that holds
// which camera it uses and captures nothing.
package com.twilio.video;

import android.content.Context;

public class Camera2Capturer implements VideoCapturer {
    private String cameraId;

    public Camera2Capturer(Context context, String cameraId) {
        this.cameraId = cameraId;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void switchCamera(String newCameraId) {
        cameraId = newCameraId;
    }
}
