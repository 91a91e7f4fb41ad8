package com.google.firebase.database;

import com.google.gson.Gson;

/**
 * Stand-in for Firebase Realtime Database's DatabaseReference (not served here): a path in the
 * in-memory tree of {@link FirebaseDatabase}.
 */
public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * The object becomes part of the tree as Gson writes it; null removes the value.
     */
    public void setValue(Object value) {
        database.write(path, value == null ? null : new Gson().toJsonTree(value));
    }

    /**
     * A new child with a unique key.
     */
    public DatabaseReference push() {
        return new DatabaseReference(database, path + "/" + database.nextPushKey());
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(listener, path);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(listener);
    }
}
