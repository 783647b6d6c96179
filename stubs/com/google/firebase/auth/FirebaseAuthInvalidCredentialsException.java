// Stand-in for com.google.firebase.auth.FirebaseAuthInvalidCredentialsException (not the real
// Firebase SDK): a badly formed phone number, or a wrong verification id or code.
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {

    public FirebaseAuthInvalidCredentialsException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
