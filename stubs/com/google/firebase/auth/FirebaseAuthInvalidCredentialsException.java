// Stand-in for Firebase Authentication's FirebaseAuthInvalidCredentialsException (firebase-auth is
// not served here): the FirebaseAuth stand-in's answer to a malformed phone number, an unknown
// verification id or a wrong code. The error code ends the message.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    public FirebaseAuthInvalidCredentialsException(@NonNull String code, @NonNull String message) {
        super(message + " (" + code + ")");
    }
}
