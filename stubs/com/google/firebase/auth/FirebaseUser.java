// Stand-in for Firebase Authentication's FirebaseUser (firebase-auth is not served here): the user
// a test set on the FirebaseAuth stand-in. Its ID token is made on the device: a JWT whose claims
// (user_id, sub, phone_number, iat, exp) come from that user, unsigned ("alg": "none"), since no
// Firebase key signs here.
package com.google.firebase.auth;

import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class FirebaseUser {
    private final String uid;
    private final String phoneNumber;

    FirebaseUser(@NonNull String uid, @NonNull String phoneNumber) {
        this.uid = uid;
        this.phoneNumber = phoneNumber;
    }

    /** forceRefresh: every token is made anew here, so a refresh is always what happens. */
    @NonNull
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        try {
            long now = System.currentTimeMillis() / 1000;
            JSONObject header = new JSONObject().put("alg", "none").put("typ", "JWT");
            JSONObject claims = new JSONObject()
                    .put("user_id", uid)
                    .put("sub", uid)
                    .put("phone_number", phoneNumber)
                    .put("iat", now)
                    .put("exp", now + 3600);
            return Tasks.forResult(new GetTokenResult(part(header) + "." + part(claims) + "."));
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
    }

    private static String part(JSONObject json) {
        return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
