// Stand-in for the Firebase Realtime Database client (not served here): a value listener.
package com.google.firebase.database;

public interface ValueEventListener {

    /** The data at the path, first on attaching and then on every change. */
    void onDataChange(DataSnapshot snapshot);

    /** A failed read. */
    void onCancelled(DatabaseError error);
}
