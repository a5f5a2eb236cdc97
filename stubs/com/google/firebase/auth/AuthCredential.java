// Stand-in for Firebase Authentication's AuthCredential (firebase-auth is not served here): what
// the FirebaseAuth stand-in signs in with; PhoneAuthCredential is the only kind.
package com.google.firebase.auth;

public abstract class AuthCredential {
    AuthCredential() {
    }
}
