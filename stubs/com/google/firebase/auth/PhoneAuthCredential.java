// Stand-in for Firebase Authentication's PhoneAuthCredential (firebase-auth is not served here): a
// verification id issued by PhoneAuthProvider's stand-in and the SMS code the user typed.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PhoneAuthCredential extends AuthCredential {
    private final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(@NonNull String verificationId, @Nullable String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    @NonNull
    String getVerificationId() {
        return verificationId;
    }

    @Nullable
    public String getSmsCode() {
        return smsCode;
    }
}
