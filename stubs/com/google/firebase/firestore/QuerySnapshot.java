// Stand-in for com.google.firebase.firestore.QuerySnapshot (not the real Firebase SDK): one
// result given to a query listener, as the changes from that listener's previous result.
package com.google.firebase.firestore;

import java.util.List;
import java.util.Objects;

public class QuerySnapshot {

    private final List<DocumentChange> changes;

    QuerySnapshot(List<DocumentChange> changes) {
        this.changes = List.copyOf(changes);
    }

    /**
     * Changes to apply in order to the previous result (REMOVED at oldIndex, ADDED at newIndex,
     * MODIFIED: remove at oldIndex then insert at newIndex). The first result is all ADDED.
     * There is no metadata here, so both MetadataChanges values give the same list.
     */
    public List<DocumentChange> getDocumentChanges(MetadataChanges metadataChanges) {
        Objects.requireNonNull(metadataChanges, "Provided MetadataChanges value must not be null.");
        return changes;
    }
}
