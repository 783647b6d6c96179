// Stand-in for com.google.firebase.auth.AuthCredential (not the real Firebase SDK): base class of
// sign-in credentials; PhoneAuthCredential is the only kind here.
package com.google.firebase.auth;

public abstract class AuthCredential {

    AuthCredential() {
    }
}
