// Stand-in for com.google.firebase.firestore.DocumentChange (not the real Firebase SDK): one
// step from a query listener's previous result to its new one.
package com.google.firebase.firestore;

public class DocumentChange {

    public enum Type { ADDED, MODIFIED, REMOVED }

    private final Type type;
    private final QueryDocumentSnapshot document;
    private final int oldIndex;
    private final int newIndex;

    DocumentChange(Type type, QueryDocumentSnapshot document, int oldIndex, int newIndex) {
        this.type = type;
        this.document = document;
        this.oldIndex = oldIndex;
        this.newIndex = newIndex;
    }

    public Type getType() {
        return type;
    }

    /** The new version of the document (the old one for REMOVED). */
    public QueryDocumentSnapshot getDocument() {
        return document;
    }

    /** Index in the list before this change; -1 for ADDED. */
    public int getOldIndex() {
        return oldIndex;
    }

    /** Index in the list after this change; -1 for REMOVED. */
    public int getNewIndex() {
        return newIndex;
    }
}
