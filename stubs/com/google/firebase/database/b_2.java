// Stand-in for the Firebase Realtime Database client (not served here): a read error.
package com.google.firebase.database;

public final class b_2 {

    private final String message;

    b_2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
