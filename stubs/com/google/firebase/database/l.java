// Stand-in for the Firebase Realtime Database client (not served here): a value listener.
package com.google.firebase.database;

public interface l {

    /** The data at the path, first on attaching and then on every change. */
    void a(a_2 snapshot);

    /** A failed read. */
    void a(b_2 error);
}
