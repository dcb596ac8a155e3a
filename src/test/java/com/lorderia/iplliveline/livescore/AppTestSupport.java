package com.lorderia.iplliveline.livescore;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorderia.iplliveline.livescore.state.PostRegistry;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.FeedServer;

/**
 * Runs the app from MainActivity against the stand-in feed server, which holds the tests' own
 * data (test-data.json), reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public abstract class AppTestSupport {
    /**
     * One server for the whole test run: the first test starts it, and later tests only reset its
     * data.
     */
    private static FeedServer server;

    @Before
    public void resetData() throws IOException {
        String data = new String(AppTestSupport.class.getResourceAsStream("/test-data.json").readAllBytes(), UTF_8);
        // App traffic is routed once, when the server starts.
        if (server == null) {
            server = FeedServer.start(data);
            server.routeAppTraffic();
        } else {
            // An empty path writes "/.json", replacing the whole data tree.
            put("", data);
        }
        // PostRegistry is static, so a match opened in an earlier test would carry over.
        PostRegistry.posts.clear();
    }

    /** Replaces the server's data at path, as the database's REST form does. */
    static void put(String path, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://sample-db.example/" + path + ".json").openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(UTF_8));
        }
        // A write the server refuses fails the test at once, not in a later check on stale data.
        assertEquals(200, connection.getResponseCode());
    }

    /** Runs the main looper, while the network answers, until the condition holds (400 rounds of 25 ms at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 25 ms of real time for the network threads and moves the main looper
        // 100 ms on: at most 10 s real and 40 s simulated.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checks once more after the loop, so a condition met in the last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    static MainActivity startApp() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_livematch);
        // A hidden spinner also ends the wait, so an empty or failed feed returns too.
        waitFor(() -> list.getChildCount() > 0 || activity.findViewById(R.id.avi).getVisibility() != View.VISIBLE);
        return activity;
    }

    /** Taps the live list's card at position and returns the intent that opened the match. */
    static Intent tapCard(MainActivity activity, int position) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.rv_livematch);
        // getChildAt counts attached rows, which match adapter positions only while the list is at
        // its top.
        list.getChildAt(position).findViewById(R.id.card_main).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The texts of the views with this id, in screen order. */
    static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        // Depth first over the view tree, so a vertical list yields its rows top to bottom.
        if (root.getId() == id && root instanceof TextView) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return texts;
    }

    static String text(View root, int id) {
        // Throws if no view has the id or it isn't a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
