// Stand-in for the Firebase Realtime Database client (not served here): polls the REST form.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DatabaseReference {

    private static final String BASE_URL = "https://sample-db.example/";
    private static final long POLL_MILLIS = 2000;
    private static final int TIMEOUT_MILLIS = 10000;

    /** Attached listeners with their poll tokens; a poll runs while its token is mapped. */
    private static final Map<Key, Object> ATTACHED = new ConcurrentHashMap<>();

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /** The child reference. */
    public DatabaseReference child(String child) {
        return new DatabaseReference(path.isEmpty() ? child : path + "/" + child);
    }

    /** Attaches a value listener: the path is polled until the listener is removed. */
    public void addValueEventListener(ValueEventListener listener) {
        Key key = new Key(path, listener);
        Object token = new Object();
        if (ATTACHED.putIfAbsent(key, token) == null) {
            Thread thread = new Thread(() -> poll(key, token), "sample-db /" + path);
            thread.setDaemon(true);
            thread.start();
        }
    }

    /** Removes a value listener; it gets nothing more, not even a delivery already posted. */
    public void removeEventListener(ValueEventListener listener) {
        ATTACHED.remove(new Key(path, listener));
    }

    private record Key(String path, ValueEventListener listener) {
    }

    private static void poll(Key key, Object token) {
        String lastText = null;
        while (ATTACHED.get(key) == token) {
            try {
                String text = fetch(key.path()).trim();
                if (!text.equals(lastText)) {
                    // An empty body or "null" means no data there: nothing is delivered.
                    Object value = text.isEmpty() ? null : new JSONTokener(text).nextValue();
                    lastText = text;
                    // When there is no data, nothing is delivered here. The real client instead
                    // calls onDataChange with a snapshot whose value is null.
                    if (value != null && value != JSONObject.NULL) {
                        DataSnapshot snapshot = new DataSnapshot(value);
                        deliver(key, token, () -> key.listener().onDataChange(snapshot));
                    }
                }
            } catch (IOException | JSONException e) {
                // Every failed poll calls onCancelled here, and polling goes on. The real client
                // calls it once and then drops the listener.
                DatabaseError error = new DatabaseError(e.toString());
                deliver(key, token, () -> key.listener().onCancelled(error));
            }
            try {
                Thread.sleep(POLL_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void deliver(Key key, Object token, Runnable callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ATTACHED.get(key) == token) {
                callback.run();
            }
        });
    }

    @SuppressWarnings("deprecation")
    private static String fetch(String path) throws IOException {
        URL url = new URL(BASE_URL + path + ".json");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
