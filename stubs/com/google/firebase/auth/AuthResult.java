// Stand-in for com.google.firebase.auth.AuthResult (not the real Firebase SDK): the result of a
// successful sign-in.
package com.google.firebase.auth;

public interface AuthResult {

    FirebaseUser getUser();
}
