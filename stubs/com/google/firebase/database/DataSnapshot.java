/*
 * Wraps a Gson JSON copy of one node and lists its children sorted by key.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database's DataSnapshot (not served here): a copy of the value
 * at one path of the in-memory tree. Children come in Firebase's key order: integer keys first,
 * by value, then the others in string order.
 */
public class DataSnapshot {

    private final String key;
    private final JsonElement value;

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(e.getKey(), e.getValue()));
            }
        } else if (value != null && value.isJsonArray()) {
            JsonArray array = value.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                children.add(new DataSnapshot(String.valueOf(i), array.get(i)));
            }
        }
        children.sort((a, b) -> compareKeys(a.key, b.key));
        return children;
    }

    private static int compareKeys(String a, String b) {
        boolean aNumber = a.matches("-?\\d{1,9}");
        boolean bNumber = b.matches("-?\\d{1,9}");
        if (aNumber && bNumber) {
            return Integer.compare(Integer.parseInt(a), Integer.parseInt(b));
        }
        if (aNumber != bNumber) {
            return aNumber ? -1 : 1;
        }
        return a.compareTo(b);
    }

    public long getChildrenCount() {
        if (value != null && value.isJsonObject()) {
            return value.getAsJsonObject().size();
        }
        return value != null && value.isJsonArray() ? value.getAsJsonArray().size() : 0;
    }

    public <T> T getValue(Class<T> valueType) {
        // Converts with Gson here, so Gson's field rules apply, unlike Firebase's own mapper,
        // which uses public fields and getters and needs a no-argument constructor.
        return value == null ? null : new Gson().fromJson(value, valueType);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
