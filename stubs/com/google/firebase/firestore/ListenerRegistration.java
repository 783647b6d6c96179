// Stand-in for com.google.firebase.firestore.ListenerRegistration (not the real Firebase SDK):
// the handle of a snapshot listener of the in-memory store.
package com.google.firebase.firestore;

public interface ListenerRegistration {

    /** Stops the listener; snapshots already posted but not yet delivered are dropped. */
    void remove();
}
