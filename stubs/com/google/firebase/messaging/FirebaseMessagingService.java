// Stand-in for Firebase Cloud Messaging's receiving service (firebase-messaging needs Google's push
// servers, which can't be reached here). A plain Service that nothing from Google ever starts:
// the FirebaseMessaging stand-in hands it a new token (onNewToken), and a push payload reaches the
// app's subclass only when a caller, e.g. a test, hands it to onMessageReceived as a RemoteMessage
// built with RemoteMessage.Builder.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(@NonNull RemoteMessage message) {
    }

    public void onNewToken(@NonNull String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
