// Stand-in for the Firebase Realtime Database client (not served here): reads its REST form.
package com.google.firebase.database;

public final class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    /** The database. */
    public static FirebaseDatabase getInstance() {
        // No app setup is needed, while Firebase throws here without an initialized default app.
        return INSTANCE;
    }

    /** The root reference. */
    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
