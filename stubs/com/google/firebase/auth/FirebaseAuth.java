// Stand-in for com.google.firebase.auth.FirebaseAuth (not the real Firebase SDK): phone sign-in
// kept inside the process. Verification codes are "sent" by logging them (tag "FirebaseAuth"),
// a correct code signs the number in, and results are delivered on the Android main looper.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class FirebaseAuth {

    private static final String TAG = "FirebaseAuth";

    /** The one instance of the process (tests reset it to null by reflection). */
    private static FirebaseAuth instance;

    private record Verification(String phoneNumber, String code) { }

    private final SecureRandom random = new SecureRandom();
    /** verification id -> number and code sent to it. Guarded by this. */
    private final Map<String, Verification> verifications = new HashMap<>();
    /** phone number -> uid, so a number keeps its uid for the life of the process. Guarded by this. */
    private final Map<String, String> uids = new HashMap<>();
    /** Null until a sign-in succeeds. Guarded by this. */
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Succeeds when the credential's code is the one sent for its verification id: the number
     * becomes the current user. Otherwise fails with FirebaseAuthInvalidCredentialsException.
     * The Task completes on the main looper.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        Objects.requireNonNull(credential, "credential must not be null");
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        postToMainThread(() -> {
            try {
                FirebaseUser user = signIn(credential);
                source.setResult(() -> user);
            } catch (FirebaseAuthInvalidCredentialsException e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    private synchronized FirebaseUser signIn(AuthCredential credential) throws FirebaseAuthInvalidCredentialsException {
        if (!(credential instanceof PhoneAuthCredential phone)) {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "Only phone credentials are supported.");
        }
        Verification verification = phone.getVerificationId() == null ? null : verifications.get(phone.getVerificationId());
        if (verification == null) {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_ID", "The verification ID is invalid.");
        }
        if (!verification.code().equals(phone.getSmsCode())) {
            throw new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE", "The verification code is invalid.");
        }
        String uid = uids.computeIfAbsent(verification.phoneNumber(), number -> UUID.randomUUID().toString());
        currentUser = new FirebaseUser(uid, verification.phoneNumber());
        return currentUser;
    }

    /** Makes a verification id and a six-digit code for the number, and logs the code; returns the id. */
    synchronized String startVerification(String phoneNumber) {
        String id = UUID.randomUUID().toString();
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        verifications.put(id, new Verification(phoneNumber, code));
        Log.i(TAG, "Verification code for " + phoneNumber + ": " + code);
        return id;
    }

    static void postToMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
