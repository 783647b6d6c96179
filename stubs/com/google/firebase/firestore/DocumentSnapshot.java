// Stand-in for com.google.firebase.firestore.DocumentSnapshot (not the real Firebase SDK):
// an unchanging view of one stored document (its JSON tree, or none when it does not exist).
package com.google.firebase.firestore;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DocumentSnapshot {

    private final String id;
    /** The stored tree (never changed by anyone), or null when the document does not exist. */
    private final JsonObject data;

    DocumentSnapshot(String id, JsonObject data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    /**
     * The value of a field ("a.b" reaches into nested maps) as String, Boolean, Long, Double,
     * Map&lt;String, Object&gt; or List&lt;Object&gt;; null when absent.
     */
    public Object get(String field) {
        return toJava(field(field));
    }

    /** The document filled into a new valueType by Gson, or null when the document does not exist. */
    public <T> T toObject(Class<T> valueType) {
        Objects.requireNonNull(valueType, "Provided POJO type must not be null.");
        return data == null ? null : FirebaseFirestore.GSON.fromJson(data, valueType);
    }

    /** The raw JSON value at a dotted field path; null when absent (a stored null is JsonNull). */
    JsonElement field(String path) {
        Objects.requireNonNull(path, "Provided field path must not be null.");
        if (path.isEmpty()) {
            throw new IllegalArgumentException("Invalid field path. Provided path must not be empty.");
        }
        JsonElement current = data;
        for (String name : path.split("\\.", -1)) {
            if (current == null || !current.isJsonObject()) {
                return null;
            }
            current = current.getAsJsonObject().get(name);
        }
        return current;
    }

    boolean sameData(DocumentSnapshot other) {
        return Objects.equals(data, other.data);
    }

    /** JSON to the plain Java values the real SDK returns. */
    static Object toJava(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            element.getAsJsonObject().entrySet().forEach(e -> map.put(e.getKey(), toJava(e.getValue())));
            return map;
        }
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            List<Object> list = new ArrayList<>(array.size());
            array.forEach(e -> list.add(toJava(e)));
            return list;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isString()) {
            return primitive.getAsString();
        }
        return toNumber(primitive.getAsNumber());
    }

    /** Integer values (Java integer types, or JSON text without fraction/exponent) become Long, the rest Double. */
    private static Number toNumber(Number number) {
        if (number instanceof Double || number instanceof Float) {
            return number.doubleValue();
        }
        if (number instanceof Integer || number instanceof Long || number instanceof Short || number instanceof Byte) {
            return number.longValue();
        }
        String text = number.toString();
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException notWhole) {
            return Double.parseDouble(text);
        }
    }
}
