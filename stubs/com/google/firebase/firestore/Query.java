// Stand-in for com.google.firebase.firestore.Query (not the real Firebase SDK): an unchanging
// description (collection, orderBy fields, limit) run against the in-memory store. Its snapshot
// listener posts the current result, then a new one after every write to the collection.
package com.google.firebase.firestore;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    private record Order(String field, Direction direction) { }

    final FirebaseFirestore firestore;
    final String collection;
    private final List<Order> orders;
    /** Most documents in a result; 0 means no limit. */
    private final long limit;

    Query(FirebaseFirestore firestore, String collection) {
        this(firestore, collection, List.of(), 0);
    }

    private Query(FirebaseFirestore firestore, String collection, List<Order> orders, long limit) {
        this.firestore = firestore;
        this.collection = collection;
        this.orders = orders;
        this.limit = limit;
    }

    /** Sorts by field (after any earlier orderBy fields); documents without the field are left out. */
    public Query orderBy(String field, Direction direction) {
        Objects.requireNonNull(field, "Provided field path must not be null.");
        Objects.requireNonNull(direction, "Provided direction must not be null.");
        List<Order> more = new ArrayList<>(orders);
        more.add(new Order(field, direction));
        return new Query(firestore, collection, List.copyOf(more), limit);
    }

    public Query limit(long limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        }
        return new Query(firestore, collection, orders, limit);
    }

    /** metadataChanges has no effect: there is no metadata (no server, no pending writes) here. */
    public ListenerRegistration addSnapshotListener(MetadataChanges metadataChanges, EventListener<QuerySnapshot> listener) {
        Objects.requireNonNull(metadataChanges, "Provided MetadataChanges value must not be null.");
        Objects.requireNonNull(listener, "Provided EventListener must not be null.");
        return firestore.watch(new FirebaseFirestore.Watch(firestore, collection) {
            /** The result last given to this listener; only used with the store locked. */
            private List<QueryDocumentSnapshot> last = List.of();

            @Override
            void refresh(String documentId) {
                List<QueryDocumentSnapshot> now = run();
                QuerySnapshot snapshot = new QuerySnapshot(changes(last, now));
                last = now;
                deliver(() -> listener.onEvent(snapshot, null));
            }
        });
    }

    /** The current result: documents having every orderBy field, sorted, cut to the limit. */
    private List<QueryDocumentSnapshot> run() {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        for (QueryDocumentSnapshot document : firestore.documents(collection)) {
            if (orders.stream().allMatch(order -> document.field(order.field()) != null)) {
                result.add(document);
            }
        }
        result.sort(this::compare);
        if (limit > 0 && result.size() > limit) {
            return new ArrayList<>(result.subList(0, (int) limit));
        }
        return result;
    }

    /**
     * The changes that turn before into after when applied in order: REMOVED (in old order), then
     * ADDED and MODIFIED (in new order), each placed at its sorted position in the list as it is
     * at that point. That list stays sorted throughout, so it ends up equal to after.
     */
    private List<DocumentChange> changes(List<QueryDocumentSnapshot> before, List<QueryDocumentSnapshot> after) {
        Map<String, QueryDocumentSnapshot> beforeById = byId(before);
        Map<String, QueryDocumentSnapshot> afterById = byId(after);
        List<QueryDocumentSnapshot> working = new ArrayList<>(before);
        List<DocumentChange> changes = new ArrayList<>();

        for (QueryDocumentSnapshot old : before) {
            if (!afterById.containsKey(old.getId())) {
                int oldIndex = indexOf(working, old.getId());
                working.remove(oldIndex);
                changes.add(new DocumentChange(DocumentChange.Type.REMOVED, old, oldIndex, -1));
            }
        }
        for (QueryDocumentSnapshot document : after) {
            QueryDocumentSnapshot old = beforeById.get(document.getId());
            if (old != null && old.sameData(document)) {
                continue;
            }
            int oldIndex = -1;
            if (old != null) {
                oldIndex = indexOf(working, old.getId());
                working.remove(oldIndex);
            }
            // Ids are unique, so the document is never found: decode the insertion point.
            int newIndex = -Collections.binarySearch(working, document, this::compare) - 1;
            working.add(newIndex, document);
            DocumentChange.Type type = old == null ? DocumentChange.Type.ADDED : DocumentChange.Type.MODIFIED;
            changes.add(new DocumentChange(type, document, oldIndex, newIndex));
        }
        return changes;
    }

    private static Map<String, QueryDocumentSnapshot> byId(List<QueryDocumentSnapshot> documents) {
        Map<String, QueryDocumentSnapshot> map = new HashMap<>();
        documents.forEach(document -> map.put(document.getId(), document));
        return map;
    }

    private static int indexOf(List<QueryDocumentSnapshot> documents, String id) {
        for (int i = 0; i < documents.size(); i++) {
            if (documents.get(i).getId().equals(id)) {
                return i;
            }
        }
        throw new IllegalStateException("Document " + id + " is not in the list");
    }

    /** Compares by each orderBy field, then by document id in the direction of the last orderBy. */
    private int compare(DocumentSnapshot a, DocumentSnapshot b) {
        for (Order order : orders) {
            int c = compareValues(a.field(order.field()), b.field(order.field()));
            if (c != 0) {
                return order.direction() == Direction.ASCENDING ? c : -c;
            }
        }
        int c = a.getId().compareTo(b.getId());
        boolean descending = !orders.isEmpty() && orders.get(orders.size() - 1).direction() == Direction.DESCENDING;
        return descending ? -c : c;
    }

    /**
     * Firestore's order of types (null, boolean, number, string, array, map); numbers compare
     * numerically and strings lexically. Arrays and maps compare equal within their type.
     */
    private static int compareValues(JsonElement a, JsonElement b) {
        int c = Integer.compare(typeRank(a), typeRank(b));
        if (c != 0 || !a.isJsonPrimitive()) {
            return c;
        }
        JsonPrimitive x = a.getAsJsonPrimitive();
        JsonPrimitive y = b.getAsJsonPrimitive();
        if (x.isBoolean()) {
            return Boolean.compare(x.getAsBoolean(), y.getAsBoolean());
        }
        if (x.isString()) {
            return x.getAsString().compareTo(y.getAsString());
        }
        Object p = DocumentSnapshot.toJava(x);
        Object q = DocumentSnapshot.toJava(y);
        if (p instanceof Long l && q instanceof Long m) {
            return Long.compare(l, m);
        }
        return Double.compare(((Number) p).doubleValue(), ((Number) q).doubleValue());
    }

    private static int typeRank(JsonElement value) {
        if (value.isJsonNull()) {
            return 0;
        }
        if (value.isJsonPrimitive()) {
            JsonPrimitive primitive = value.getAsJsonPrimitive();
            return primitive.isBoolean() ? 1 : primitive.isNumber() ? 2 : 3;
        }
        return value.isJsonArray() ? 4 : 5;
    }
}
