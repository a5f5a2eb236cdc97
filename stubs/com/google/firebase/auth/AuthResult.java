// Stand-in for Firebase Authentication's AuthResult (firebase-auth is not served here): the user a
// sign-in of the FirebaseAuth stand-in yielded.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public interface AuthResult {
    @Nullable
    FirebaseUser getUser();
}
