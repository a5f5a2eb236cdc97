// Stand-in for Firebase Authentication's GetTokenResult (firebase-auth is not served here): the ID
// token FirebaseUser's stand-in made.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public class GetTokenResult {
    private final String token;

    GetTokenResult(@Nullable String token) {
        this.token = token;
    }

    @Nullable
    public String getToken() {
        return token;
    }
}
