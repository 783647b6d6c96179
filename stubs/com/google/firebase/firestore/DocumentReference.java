// Stand-in for com.google.firebase.firestore.DocumentReference (not the real Firebase SDK):
// reads, replaces and watches one document of the in-memory store; results arrive on the main looper.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Objects;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Task<DocumentSnapshot> get() {
        return get(Source.DEFAULT);
    }

    /** Every source reads the same local store; a missing document gives a snapshot with exists() false. */
    public Task<DocumentSnapshot> get(Source source) {
        Objects.requireNonNull(source, "Provided source must not be null.");
        return FirebaseFirestore.succeededLater(snapshot());
    }

    /** Replaces the document with a copy of data (a custom object or a Map), then notifies listeners. */
    public Task<Void> set(Object data) {
        firestore.write(collection, id, FirebaseFirestore.toDocument(data));
        return FirebaseFirestore.succeededLater(null);
    }

    /** Posts the current snapshot, then a new one after every set() of this document. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        Objects.requireNonNull(listener, "Provided EventListener must not be null.");
        return firestore.watch(new FirebaseFirestore.Watch(firestore, collection) {
            @Override
            void refresh(String documentId) {
                if (documentId == null || documentId.equals(id)) {
                    DocumentSnapshot snapshot = snapshot();
                    deliver(() -> listener.onEvent(snapshot, null));
                }
            }
        });
    }

    private DocumentSnapshot snapshot() {
        return new DocumentSnapshot(id, firestore.read(collection, id));
    }
}
