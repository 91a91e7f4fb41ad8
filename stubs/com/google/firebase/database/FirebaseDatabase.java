/*
 * Keeps the whole database in memory as one Gson tree, loaded from a local file instead of synced
 * with a server.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Realtime Database (not served here): a small working replacement that
 * keeps the whole database as one in-memory JSON tree. At start the tree is read from the JSON file
 * named by the system property {@value #DATA_FILE_PROPERTY}, or starts empty without it. Listeners
 * receive the value at their path on the main thread, once when they are added and again after
 * each write at, above or under that path.
 */
public class FirebaseDatabase {

    public static final String DATA_FILE_PROPERTY = "firebase.database.file";

    private static FirebaseDatabase instance;

    private final JsonObject root = new JsonObject();
    private final Map<ValueEventListener, String> listeners = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long lastPushTime;
    private int pushCount;

    private FirebaseDatabase() {
        String file = System.getProperty(DATA_FILE_PROPERTY);
        if (file != null && !file.isEmpty()) {
            try (Reader reader = new FileReader(file)) {
                JsonElement data = JsonParser.parseReader(reader);
                if (data.isJsonObject()) {
                    data.getAsJsonObject().entrySet().forEach(e -> root.add(e.getKey(), e.getValue()));
                }
            } catch (IOException e) {
                throw new IllegalStateException("Can't read " + file, e);
            }
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        // Paths are not checked here, while the real getReference rejects paths holding '.', '#',
        // '$', '[' or ']'.
        return new DatabaseReference(this, normalize(path));
    }

    static String normalize(String path) {
        return path.replaceAll("^/+|/+$", "").replaceAll("/+", "/");
    }

    synchronized JsonElement read(String path) {
        JsonElement node = root;
        if (path.isEmpty()) {
            return node.deepCopy();
        }
        for (String key : path.split("/")) {
            if (!node.isJsonObject() || !node.getAsJsonObject().has(key)) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
        }
        return node.deepCopy();
    }

    void write(String path, JsonElement value) {
        synchronized (this) {
            String[] keys = path.split("/");
            JsonObject node = root;
            for (int i = 0; i < keys.length - 1; i++) {
                JsonElement child = node.get(keys[i]);
                if (child == null || !child.isJsonObject()) {
                    if (value == null) {
                        return;
                    }
                    child = new JsonObject();
                    node.add(keys[i], child);
                }
                node = child.getAsJsonObject();
            }
            if (value == null) {
                // Any parent object left empty stays in place, while Firebase drops empty nodes so
                // they read as null.
                node.remove(keys[keys.length - 1]);
            } else {
                node.add(keys[keys.length - 1], value);
            }
        }
        for (Map.Entry<ValueEventListener, String> e : snapshotOfListeners().entrySet()) {
            String listened = e.getValue();
            if (isAtOrUnder(path, listened) || isAtOrUnder(listened, path)) {
                deliver(e.getKey(), listened);
            }
        }
    }

    private static boolean isAtOrUnder(String path, String parent) {
        return parent.isEmpty() || path.equals(parent) || path.startsWith(parent + "/");
    }

    /**
     * Keys sort in the order they were made: the time in milliseconds, then a counter.
     */
    synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        pushCount = now == lastPushTime ? pushCount + 1 : 0;
        lastPushTime = now;
        // Gives a dash and 17 decimal digits, unlike Firebase's 20-character push IDs.
        return String.format("-%013d%04d", now, pushCount);
    }

    synchronized void addListener(ValueEventListener listener, String path) {
        listeners.put(listener, path);
        deliver(listener, path);
    }

    synchronized void removeListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    private synchronized Map<ValueEventListener, String> snapshotOfListeners() {
        return new LinkedHashMap<>(listeners);
    }

    private void deliver(ValueEventListener listener, String path) {
        mainHandler.post(() -> {
            if (snapshotOfListeners().containsKey(listener)) {
                // At the root the key is an empty string here, where the real getKey gives null.
                listener.onDataChange(new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), read(path)));
            }
        });
    }
}
