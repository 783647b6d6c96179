// Stand-in for com.google.firebase.firestore.FirebaseFirestore (not the real Firebase SDK).
// Here it is a local document store held in memory: documents are Gson JSON trees grouped by
// collection, snapshot listeners hear about every write, and all results and callbacks are
// posted to the Android main looper. There is no network, so errors are never reported.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseFirestore {

    /** System property naming a JSON file {collection: {documentId: {field: value}}} to start with. */
    static final String SEED_PROPERTY = "firestore.seed";

    /** Plain Gson (fields by their Java names, nulls left out); it keeps no state between calls. */
    static final Gson GSON = new Gson();

    /** The one store of the process, made by getInstance() (tests reset it to null by reflection). */
    private static FirebaseFirestore instance;

    /** collection -> document id -> data. Stored trees are never changed, only replaced. Guarded by this. */
    private final Map<String, Map<String, JsonObject>> collections = new HashMap<>();

    /** Snapshot listeners not yet removed. Guarded by this. */
    private final List<Watch> watches = new ArrayList<>();

    private FirebaseFirestore() {
        seed(System.getProperty(SEED_PROPERTY));
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    /** Only top-level collections exist here, so the path is a single segment. */
    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, checkSegment(collectionPath, "collection path"));
    }

    static String checkSegment(String segment, String what) {
        Objects.requireNonNull(segment, "Provided " + what + " must not be null.");
        if (segment.isEmpty() || segment.contains("/")) {
            throw new IllegalArgumentException("Invalid " + what + " (nested paths are not supported): " + segment);
        }
        return segment;
    }

    /** The stored data of one document, or null when it does not exist. */
    synchronized JsonObject read(String collection, String documentId) {
        Map<String, JsonObject> documents = collections.get(collection);
        return documents == null ? null : documents.get(documentId);
    }

    /** Snapshots of every document of a collection, in no particular order. */
    synchronized List<QueryDocumentSnapshot> documents(String collection) {
        List<QueryDocumentSnapshot> snapshots = new ArrayList<>();
        Map<String, JsonObject> documents = collections.get(collection);
        if (documents != null) {
            documents.forEach((id, data) -> snapshots.add(new QueryDocumentSnapshot(id, data)));
        }
        return snapshots;
    }

    /** Replaces a document, then lets every listener on its collection take a new snapshot. */
    synchronized void write(String collection, String documentId, JsonObject data) {
        collections.computeIfAbsent(collection, c -> new HashMap<>()).put(documentId, data);
        for (Watch watch : watches) {
            if (watch.collection.equals(collection)) {
                watch.refresh(documentId);
            }
        }
    }

    /** Registers a listener and has it take (and post) its first snapshot. */
    synchronized ListenerRegistration watch(Watch watch) {
        watches.add(watch);
        watch.refresh(null);
        return watch;
    }

    synchronized void unwatch(Watch watch) {
        watches.remove(watch);
    }

    /** Turns a caller's object (or Map) into a fresh JSON tree that shares nothing with it. */
    static JsonObject toDocument(Object data) {
        Objects.requireNonNull(data, "Provided data must not be null.");
        JsonElement tree = GSON.toJsonTree(data);
        if (!tree.isJsonObject()) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map or a custom object, but it was " + data.getClass().getName());
        }
        return tree.getAsJsonObject().deepCopy();
    }

    static void postToMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A Task that succeeds with the given result on the main looper. */
    static <T> Task<T> succeededLater(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        postToMainThread(() -> source.setResult(result));
        return source.getTask();
    }

    private void seed(String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        JsonElement root;
        try (Reader reader = Files.newBufferedReader(Path.of(path), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader);
        } catch (IOException | JsonParseException e) {
            throw new IllegalStateException("Cannot read the " + SEED_PROPERTY + " file " + path, e);
        }
        for (Map.Entry<String, JsonElement> collection : asObject(root, path).entrySet()) {
            Map<String, JsonObject> documents = collections.computeIfAbsent(collection.getKey(), c -> new HashMap<>());
            for (Map.Entry<String, JsonElement> document : asObject(collection.getValue(), collection.getKey()).entrySet()) {
                String where = collection.getKey() + "/" + document.getKey();
                documents.put(document.getKey(), asObject(document.getValue(), where));
            }
        }
    }

    private static JsonObject asObject(JsonElement element, String where) {
        if (!element.isJsonObject()) {
            throw new IllegalStateException(SEED_PROPERTY + ": expected a JSON object at " + where);
        }
        return element.getAsJsonObject();
    }

    /**
     * A snapshot listener. refresh() runs with the store locked, once when the listener is added
     * and again after each write to its collection; it posts what it computed with deliver().
     */
    abstract static class Watch implements ListenerRegistration {
        final String collection;
        private final FirebaseFirestore firestore;
        private volatile boolean removed;

        Watch(FirebaseFirestore firestore, String collection) {
            this.firestore = firestore;
            this.collection = collection;
        }

        /** @param documentId the document just written, or null for the first snapshot */
        abstract void refresh(String documentId);

        /** Runs the callback on the main looper, unless remove() was called before it got there. */
        void deliver(Runnable callback) {
            postToMainThread(() -> {
                if (!removed) {
                    callback.run();
                }
            });
        }

        @Override
        public void remove() {
            removed = true;
            firestore.unwatch(this);
        }
    }
}
