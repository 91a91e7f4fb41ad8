package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database's DatabaseError (not served here). The in-memory
 * replacement never cancels a listener, so it makes none.
 */
public class DatabaseError {

    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public RuntimeException toException() {
        return new RuntimeException(message);
    }
}
