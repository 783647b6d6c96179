// Stand-in for com.google.firebase.firestore.CollectionReference (not the real Firebase SDK):
// a top-level collection of the in-memory store; as a Query it returns all of its documents.
package com.google.firebase.firestore;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, collection, FirebaseFirestore.checkSegment(documentPath, "document path"));
    }
}
