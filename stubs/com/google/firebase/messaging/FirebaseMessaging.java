// Stand-in for Firebase Cloud Messaging's client (Google's push service can't be reached here):
// it hands out a registration token made on this device, once per application (process), and, as
// the real SDK does with a new token, gives it to the app's messaging service (onNewToken). Pushes
// reach the app over the backend's websocket instead.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.Firebase;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    private final String token = UUID.randomUUID().toString();
    /** The application the token was last given to: each new one (under Robolectric, each test's) gets it. */
    private Context tokenDeliveredTo;

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /** Completes on the main thread, after the token has reached the app's service the first time. */
    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (tokenDeliveredTo != Firebase.INSTANCE.getContext()) {
                tokenDeliveredTo = Firebase.INSTANCE.getContext();
                deliverNewToken();
            }
            source.setResult(token);
        });
        return source.getTask();
    }

    private void deliverNewToken() {
        Context context = Firebase.INSTANCE.getContext();
        if (context == null) {
            return;
        }
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(event, 0)) {
            try {
                ((FirebaseMessagingService) Class.forName(info.serviceInfo.name).getDeclaredConstructor().newInstance())
                        .onNewToken(token);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
