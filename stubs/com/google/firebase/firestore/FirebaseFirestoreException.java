// Stand-in for com.google.firebase.firestore.FirebaseFirestoreException (not the real Firebase
// SDK): the error type of snapshot listeners. The in-memory store never fails, so none is created.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {

    FirebaseFirestoreException(String detailMessage) {
        super(detailMessage);
    }
}
