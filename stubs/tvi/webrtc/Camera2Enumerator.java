// Stand-in for Twilio Video's WebRTC layer (not served here): lists the device's cameras as one
// back camera "0" and one front camera "1" instead of asking the camera service.
package tvi.webrtc;

import android.content.Context;

public class Camera2Enumerator {
    private static final String BACK = "0";
    private static final String FRONT = "1";

    public Camera2Enumerator(Context context) {
    }

    public String[] getDeviceNames() {
        return new String[] {BACK, FRONT};
    }

    public boolean isBackFacing(String deviceName) {
        return BACK.equals(deviceName);
    }

    public boolean isFrontFacing(String deviceName) {
        return FRONT.equals(deviceName);
    }
}
