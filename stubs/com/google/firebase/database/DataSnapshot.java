// Stand-in for the Firebase Realtime Database client (not served here): a snapshot of parsed JSON.
package com.google.firebase.database;

import org.json.JSONObject;

public final class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The child snapshot at key; its value is null when absent. */
    public DataSnapshot child(String key) {
        Object child = value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
        return new DataSnapshot(child == JSONObject.NULL ? null : child);
    }

    /** String, Integer, Long, Double, Boolean, JSONObject or JSONArray; null when absent. */
    public Object getValue() {
        // Firebase gives Map, List and Long where this stub gives JSONObject, JSONArray and
        // Integer.
        return value;
    }
}
