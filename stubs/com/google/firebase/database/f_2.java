// Stand-in for the Firebase Realtime Database client (not served here): reads its REST form.
package com.google.firebase.database;

public final class f_2 {

    private static final f_2 INSTANCE = new f_2();

    private f_2() {
    }

    /** The database. */
    public static f_2 c() {
        return INSTANCE;
    }

    /** The root reference. */
    public d_2 a() {
        return new d_2("");
    }
}
