// Stand-in for com.google.firebase.auth.PhoneAuthProvider (not the real Firebase SDK): starts a
// phone verification (the code is logged, as no SMS can be sent) and builds phone credentials.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.util.regex.Pattern;

public class PhoneAuthProvider {

    /** E.164: "+" then 8 to 15 digits. */
    private static final Pattern PHONE_NUMBER = Pattern.compile("\\+[0-9]{8,15}");

    private PhoneAuthProvider() {
    }

    /**
     * A valid number gets a new verification id and code (logged by FirebaseAuth) and then
     * onCodeSent; an invalid one gets onVerificationFailed. Callbacks are posted to the main
     * looper. No code is read automatically, so with a timeout set, onCodeAutoRetrievalTimeOut
     * follows once it has passed.
     */
    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        OnVerificationStateChangedCallbacks callbacks = options.getCallbacks();
        String phoneNumber = options.getPhoneNumber();
        if (!PHONE_NUMBER.matcher(phoneNumber).matches()) {
            FirebaseException error = new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_PHONE_NUMBER",
                    "The format of the phone number provided is incorrect: " + phoneNumber);
            FirebaseAuth.postToMainThread(() -> callbacks.onVerificationFailed(error));
            return;
        }
        String verificationId = options.getAuth().startVerification(phoneNumber);
        FirebaseAuth.postToMainThread(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
        if (options.getTimeoutMillis() > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> callbacks.onCodeAutoRetrievalTimeOut(verificationId),
                    options.getTimeoutMillis());
        }
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** Given with onCodeSent; resending simply starts a new verification here. */
    public static class ForceResendingToken {

        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public void onCodeAutoRetrievalTimeOut(String verificationId) {
        }
    }
}
