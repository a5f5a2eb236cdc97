// Stand-in for firebase-common's FirebaseException (Firebase is not served here): the base of the
// exceptions the Firebase stand-ins report.
package com.google.firebase;

import androidx.annotation.NonNull;

public class FirebaseException extends Exception {
    public FirebaseException(@NonNull String message) {
        super(message);
    }
}
