// Stand-in for com.google.firebase.auth.PhoneAuthOptions (not the real Firebase SDK): what
// PhoneAuthProvider.verifyPhoneNumber needs: the auth instance, the number, the auto-retrieval
// timeout and the callbacks.
package com.google.firebase.auth;

import android.app.Activity;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Carries the settings that PhoneAuthProvider.verifyPhoneNumber reads. Unlike Firebase, the
 * timeout is optional here: if it is never set it stays 0, and then no time-out callback is
 * posted.
 */
public final class PhoneAuthOptions {

    private final FirebaseAuth auth;
    private final String phoneNumber;
    private final long timeoutMillis;
    private final PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

    private PhoneAuthOptions(FirebaseAuth auth, String phoneNumber, long timeoutMillis, PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks) {
        this.auth = auth;
        this.phoneNumber = phoneNumber;
        this.timeoutMillis = timeoutMillis;
        this.callbacks = callbacks;
    }

    public static Builder newBuilder(FirebaseAuth auth) {
        return new Builder(Objects.requireNonNull(auth, "auth must not be null"));
    }

    FirebaseAuth getAuth() {
        return auth;
    }

    String getPhoneNumber() {
        return phoneNumber;
    }

    long getTimeoutMillis() {
        return timeoutMillis;
    }

    PhoneAuthProvider.OnVerificationStateChangedCallbacks getCallbacks() {
        return callbacks;
    }

    public static final class Builder {

        private final FirebaseAuth auth;
        private String phoneNumber;
        private long timeoutMillis;
        private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

        private Builder(FirebaseAuth auth) {
            this.auth = auth;
        }

        public Builder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        /** Time after which onCodeAutoRetrievalTimeOut is called; codes never expire here. */
        public Builder setTimeout(Long timeout, TimeUnit unit) {
            this.timeoutMillis = unit.toMillis(timeout);
            return this;
        }

        /** Accepted for compatibility: callbacks always go to the main looper here. */
        public Builder setActivity(Activity activity) {
            return this;
        }

        public Builder setCallbacks(PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        /**
         * Only the callbacks and a non-empty number are required here, while Firebase also
         * requires a timeout and an Activity.
         */
        public PhoneAuthOptions build() {
            Objects.requireNonNull(callbacks, "You must specify callbacks on your PhoneAuthOptions.");
            if (phoneNumber == null || phoneNumber.isEmpty()) {
                throw new IllegalArgumentException("The given phoneNumber is empty.");
            }
            return new PhoneAuthOptions(auth, phoneNumber, timeoutMillis, callbacks);
        }
    }
}
