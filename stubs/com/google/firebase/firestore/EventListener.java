// Stand-in for com.google.firebase.firestore.EventListener (not the real Firebase SDK): receives
// snapshots on the main looper; error is always null here (no network errors are simulated).
package com.google.firebase.firestore;

public interface EventListener<T> {

    void onEvent(T value, FirebaseFirestoreException error);
}
