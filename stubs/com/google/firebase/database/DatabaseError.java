// Stand-in for the Firebase Realtime Database client (not served here): a read error.
package com.google.firebase.database;

public final class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Only the message is kept, while Firebase's error also has a code.
        return message;
    }
}
