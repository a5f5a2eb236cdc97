// Stand-in for Firebase Authentication (firebase-auth is not served here, and Firebase's sign-in
// service can't be reached). It signs in no one on its own: phone verification hands out a
// verification id made on the device (no SMS is sent), and signInWithCredential succeeds only when
// a test's own call set a user (setTestUser, a test hook, not Firebase's) whose phone number the id
// was issued for and whose code the credential carries; a wrong code or id fails with
// FirebaseAuthInvalidCredentialsException, and with no test user sign-in fails with FirebaseException.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private static String testUid;
    private static String testPhoneNumber;
    private static String testSmsCode;
    /** verification id -> the phone number it was issued for */
    private final Map<String, String> verifications = new HashMap<>();

    private FirebaseAuth() {
    }

    /** Test hook: the user that phone sign-in with this number and code yields. */
    public static synchronized void setTestUser(@NonNull String uid, @NonNull String phoneNumber, @NonNull String smsCode) {
        testUid = uid;
        testPhoneNumber = phoneNumber;
        testSmsCode = smsCode;
    }

    /** Test hook: no user can sign in any more. */
    public static synchronized void clearTestUser() {
        testUid = null;
        testPhoneNumber = null;
        testSmsCode = null;
    }

    @NonNull
    public static FirebaseAuth getInstance() {
        return instance;
    }

    @NonNull
    public Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        PhoneAuthCredential phone = (PhoneAuthCredential) credential;
        String uid, phoneNumber, smsCode, issuedFor;
        synchronized (FirebaseAuth.class) {
            uid = testUid;
            phoneNumber = testPhoneNumber;
            smsCode = testSmsCode;
        }
        synchronized (verifications) {
            issuedFor = verifications.get(phone.getVerificationId());
        }
        if (uid == null) {
            return Tasks.forException(new FirebaseException("Firebase sign-in can't be reached here and no test user is set"));
        }
        if (issuedFor == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_ID", "Unknown verification id"));
        }
        if (!issuedFor.equals(phoneNumber) || !smsCode.equals(phone.getSmsCode())) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE", "Wrong verification code"));
        }
        FirebaseUser user = new FirebaseUser(uid, phoneNumber);
        return Tasks.forResult(new AuthResult() {
            @Nullable
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    /** A new verification id for this phone number (PhoneAuthProvider.verifyPhoneNumber). */
    String issueVerificationId(String phoneNumber) {
        String id = UUID.randomUUID().toString();
        synchronized (verifications) {
            verifications.put(id, phoneNumber);
        }
        return id;
    }
}
