/*
 * Checks helpers under Robolectric without starting any screen: time-ago wording, preference
 * defaults, a decryption round trip, MatchInfo ordering and parceling, and FeedAdapter's row
 * types. Each test builds its own inputs.
 */
package com.lorderia.iplliveline.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;
import android.util.Base64;


import com.google.gson.Gson;
import com.lorderia.iplliveline.livescore.adapter.FeedAdapter;
import com.lorderia.iplliveline.livescore.model.NewsItem;
import com.lorderia.iplliveline.livescore.prefs.AppPrefs;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Builds a timestamp amount units before now, with second precision and no zone, so it is
     * written and read in the default zone.
     */
    private static String ago(long amount, TimeUnit unit) {
        Date then = new Date(System.currentTimeMillis() - unit.toMillis(amount));
        return AppActions.formatTimeAgo(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(then));
    }

    @Test
    public void formatTimeAgoNamesEachRange() {
        assertEquals("now", ago(30, TimeUnit.SECONDS));
        assertEquals("5 minutes ago", ago(5, TimeUnit.MINUTES));
        assertEquals("3 hours ago", ago(3, TimeUnit.HOURS));
        // Thirty hours reads as one day, so days are counted whole and rounded down.
        assertEquals("1 day ago", ago(30, TimeUnit.HOURS));
        assertEquals("10 days ago", ago(10, TimeUnit.DAYS));
        // Sixty-five days gives "2 month" and eight hundred days "2 year": whole units, with the
        // unit word left unchanged after the number.
        assertEquals("2 month ago", ago(65, TimeUnit.DAYS));
        assertEquals("2 year ago", ago(800, TimeUnit.DAYS));
        // Both null and a string that doesn't match the timestamp pattern give an empty string
        // rather than an exception.
        assertEquals("", AppActions.formatTimeAgo(null));
        assertEquals("", AppActions.formatTimeAgo("5 March"));
    }

    @Test
    public void appPrefsReadTheirDefaultsUntilSaved() {
        Context context = RuntimeEnvironment.getApplication();
        // Before any save, an unknown key reads 1 as an int and false as a boolean. Saving 0 and
        // true then shows that a stored value wins over these defaults.
        assertEquals(1, AppPrefs.getInt(context, "count"));
        assertFalse(AppPrefs.getBoolean(context, "seen"));
        AppPrefs.saveInt(context, "count", 0);
        AppPrefs.saveBoolean(context, "seen", true);
        assertEquals(0, AppPrefs.getInt(context, "count"));
        assertTrue(AppPrefs.getBoolean(context, "seen"));
    }

    @Test
    public void decryptReadsWhatTheSameKeyEncrypted() throws Exception {
        // Encrypts with the same algorithm string and derived key that AesDecryptor uses, so
        // decrypt must give back the exact text.
        Cipher cipher = Cipher.getInstance(AesDecryptor.algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, AesDecryptor.deriveKey("test passphrase"));
        String encrypted = Base64.encodeToString(
                cipher.doFinal("https://feed.example/list".getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);

        assertEquals("https://feed.example/list", AesDecryptor.decrypt(encrypted, "test passphrase"));
        // Another passphrase derives another key, which this run expects to surface as
        // BadPaddingException.
        assertThrows(BadPaddingException.class, () -> AesDecryptor.decrypt(encrypted, "another passphrase"));
    }

    private static MatchInfo match(String id, String rank) {
        // Twenty-eight slots of "x". Slots 0 and 27 are never read, because the id and the rank
        // take those places among the constructor's 28 arguments.
        String[] fields = new String[28];
        Arrays.fill(fields, "x");
        return new MatchInfo(id, fields[1], fields[2], fields[3], fields[4], fields[5], fields[6], fields[7], fields[8],
                fields[9], fields[10], fields[11], fields[12], fields[13], fields[14], fields[15], fields[16], fields[17],
                fields[18], fields[19], fields[20], fields[21], fields[22], fields[23], fields[24], fields[25], fields[26], rank);
    }

    @Test
    public void matchInfoSortsByNumericRankAndSurvivesAParcel() {
        List<MatchInfo> matches = new ArrayList<>(List.of(match("a", "10"), match("b", "2"), match("c", "1.5")));
        // Ranks "10", "2" and "1.5" sort as c, b, a. As strings they would sort "1.5", "10", "2",
        // giving c, a, b, so this order shows the ranks are compared as numbers.
        Collections.sort(matches);
        assertEquals("c b a", matches.get(0).getMatchId() + " " + matches.get(1).getMatchId() + " " + matches.get(2).getMatchId());

        Parcel parcel = Parcel.obtain();
        matches.get(0).writeToParcel(parcel, 0);
        // Rewinds the parcel so CREATOR reads from the first value written. The copy must equal
        // the original and keep its rank as written.
        parcel.setDataPosition(0);
        MatchInfo copy = MatchInfo.CREATOR.createFromParcel(parcel);
        assertEquals(matches.get(0), copy);
        assertEquals("1.5", copy.getRank());
    }

    @Test
    public void feedAdapterPutsAnAdAtEveryFourthPositionAndALoadingRowForNull() {
        List<NewsItem> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            items.add(new Gson().fromJson("{\"id\": " + i + "}", NewsItem.class));
        }
        items.add(null);
        FeedAdapter adapter = new FeedAdapter(RuntimeEnvironment.getApplication(), items);
        // Eleven entries and the three ad slots between them, so none is left out.
        assertEquals(14, adapter.getItemCount());
        // Type 0 is a post, 1 an ad slot and 2 the loading row. Positions 4, 8 and 12 are ads, and
        // the null, the eleventh entry, lands last at 13 as type 2.
        int[] types = new int[14];
        for (int position = 0; position < 14; position++) {
            types[position] = adapter.getItemViewType(position);
        }
        assertEquals("[0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 2]", Arrays.toString(types));
    }
}
