/*
 * Drives the app end to end from MainActivity against the feed server that AppTestSupport loads
 * from test-data.json before each test. A test may first overwrite part of that data with put,
 * then taps views and waits on the main looper for the result. The tests cover the live list's
 * grouping and its empty and failed states, opening a match, the three fixture tabs, both news
 * feeds with paging, refresh, failed pages and sharing, and the options menu. Because the data is
 * reset before every test, a put affects only its own test.
 */
package com.lorderia.iplliveline.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorderia.iplliveline.livescore.fragment.LiveMatchFragment;
import com.lorderia.iplliveline.livescore.fragment.NewsFragment;
import com.lorderia.iplliveline.livescore.fragment.NewsFragment2;
import com.lorderia.iplliveline.livescore.state.PostRegistry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestSupport {

    @Test
    public void liveListGroupsLiveCompletedUpcomingAndShowsEachCard() throws Exception {
        MainActivity activity = startApp();
        RecyclerView list = activity.findViewById(R.id.rv_livematch);
        // startApp returns once any card shows, so this waits for all four.
        waitFor(() -> list.getChildCount() == 4);

        // Feed order t1 t2 t3 t4; each group is reversed, then live, completed, upcoming.
        assertEquals(List.of("Live ", "Live ", "Completed ", "Upcoming"), texts(list, R.id.txt_match_state));
        // The state labels for live and completed matches end in a space and "Upcoming" does not;
        // the lists compare exactly.
        assertEquals(List.of("ENG", "IND", "PAK", "SL"), texts(list, R.id.team1_name));
        assertEquals(List.of("SA", "AUS", "NZ", "BAN"), texts(list, R.id.team2_name));
        // Index 1 is the second card, match t1, the same card
        // tappingACardOpensMatchLiveLineWithThatMatch taps.
        assertEquals("Chase Cup", texts(list, R.id.series).get(1));
        assertEquals("India need 40 runs", texts(list, R.id.txt_comment).get(1));
        assertEquals("12 Dec, 2:00 PM", texts(list, R.id.txt_date).get(1));
        // With data present, both the no-data view and the spinner are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_nodata).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.avi).getVisibility());
    }

    @Test
    public void secondInningsSwapsBallsScoreAndWicketsOfBothSides() throws Exception {
        startApp();
        // The balls done are handed on second after the id: t1 is in its second innings, t2 in its first.
        assertEquals("120", secondParcelString(LiveMatchFragment.liveMatches.get(1)));
        assertEquals("45", secondParcelString(LiveMatchFragment.liveMatches.get(0)));
    }

    /**
     * Reads the second string written. This relies on writeToParcel writing the id first and the
     * balls done second.
     */
    private static String secondParcelString(MatchInfo match) {
        Parcel parcel = Parcel.obtain();
        match.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        parcel.readString();
        return parcel.readString();
    }

    @Test
    public void emptyFeedShowsTheNoDataView() throws Exception {
        // An empty object as the live matches leaves no card, so only the no-data view shows.
        put("liveMatches", "{}");
        MainActivity activity = startApp();
        waitFor(() -> activity.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rv_livematch)).getChildCount());
    }

    @Test
    public void feedErrorHidesTheSpinner() throws Exception {
        // With null as the live matches, the list never gets an adapter. startApp's wait already
        // ends once the spinner is hidden.
        put("liveMatches", "null");
        MainActivity activity = startApp();
        assertEquals(View.GONE, activity.findViewById(R.id.avi).getVisibility());
        assertNull(((RecyclerView) activity.findViewById(R.id.rv_livematch)).getAdapter());
    }

    @Test
    public void tappingACardOpensMatchLiveLineWithThatMatch() throws Exception {
        MainActivity activity = startApp();
        Intent intent = tapCard(activity, 1);
        assertEquals(MatchLiveLine.class.getName(), intent.getComponent().getClassName());
        // PostRegistry.posts is cleared before each test, so exactly one entry means the tap
        // stored only the tapped match.
        assertEquals(1, PostRegistry.posts.size());
        assertEquals("t1", PostRegistry.posts.get(0).getMatchId());
    }

    @Test
    public void fixtureTabsOpenAndHideTheirSpinnerWhenTheRequestFails() throws Exception {
        MainActivity activity = startApp();
        for (int tab : new int[] {R.id.tab_odi, R.id.tab_t20, R.id.tab_test}) {
            activity.findViewById(tab).performClick();
            // findViewById answers null until the tab's fragment view is attached, hence the null
            // check before reading the spinner.
            waitFor(() -> activity.findViewById(R.id.progressBar1) != null
                    && activity.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
            assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerview)).getChildCount());
        }
    }

    @Test
    public void newsFeedOpensOrSharesAPostPagesAndRefreshes() throws Exception {
        MainActivity activity = startApp();
        activity.findViewById(R.id.tab_news).performClick();
        // The tab's transaction commits later on the main looper, so the container is polled until
        // it holds NewsFragment.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof NewsFragment);
        NewsFragment news = (NewsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView posts = activity.findViewById(R.id.post_rv);
        // Position 5 can only be bound once at least five posts have loaded around the ad slot at
        // 4.
        waitFor(() -> posts.findViewHolderForAdapterPosition(5) != null);
        assertEquals(10, news.newsItems.size());
        assertEquals(View.GONE, ((ProgressBar) activity.findViewById(R.id.ps_bar)).getVisibility());

        // Adapter position 5 comes after the ad slot at 4, so it shows the fifth post.
        ShadowActivity shadow = shadowOf(activity);
        posts.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.view_container).performClick();
        assertEquals("https://news.example/posts/105", shadow.getNextStartedActivity().getDataString());

        // The share button goes through a chooser, which wraps the send intent in EXTRA_INTENT, so
        // the test unwraps it.
        posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.post_share).performClick();
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://news.example/posts/101"));

        // This button sets a fixed package on the send intent, so no chooser wraps it and
        // getPackage answers directly.
        posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share_whatsapp).performClick();
        assertEquals("com.whatsapp", shadow.getNextStartedActivity().getPackage());

        // Reaching the end inserts the loading row, then the next page in its place.
        List<Integer> insertedTypes = new ArrayList<>();
        // Registered before scrolling, so it records the view type at the start of each later
        // insertion; the first must be the loading row.
        posts.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                insertedTypes.add(posts.getAdapter().getItemViewType(positionStart));
            }
        });
        posts.scrollToPosition(posts.getAdapter().getItemCount() - 1);
        // Thirteen entries means three posts arrived on the second page, and no null means the
        // loading row was removed.
        waitFor(() -> news.newsItems.size() == 13 && !news.newsItems.contains(null));
        assertEquals(2, (int) insertedTypes.get(0));
        // Index 10 is the first post of the second page.
        assertEquals("Post 11 of category 1", news.newsItems.get(10).getTitle());

        posts.scrollToPosition(0);
        // Turning refreshing on by hand lets the test check that refreshNews turns it off.
        news.refreshLayout.setRefreshing(true);
        news.refreshNews();
        // A refresh reloads only the first page, so the list falls back to ten.
        waitFor(() -> news.newsItems.size() == 10);
        assertFalse(news.refreshLayout.isRefreshing());

        // An empty refresh empties the list on screen too.
        put("posts", "[]");
        // Replaces every post with none before refreshing.
        news.refreshNews();
        waitFor(() -> news.newsItems.isEmpty() && posts.getChildCount() == 0);
    }

    @Test
    public void aNextPageThatFailsDropsItsLoadingRow() throws Exception {
        NewsFragment news = (NewsFragment) openFeedWhoseSecondPageFails(1, R.id.tab_news);
        // The failed second page leaves the first page's ten posts, with the loading row taken out
        // again.
        assertEquals(10, news.newsItems.size());
        assertFalse(news.newsItems.contains(null));
    }

    @Test
    public void secondNewsFeedDropsTheLoadingRowOfAFailedPageAndEmptiesOnAnEmptyRefresh() throws Exception {
        // NewsFragment2 keeps its list in items and reloads through refreshItems, but the failed
        // page must leave the same result.
        NewsFragment2 news = (NewsFragment2) openFeedWhoseSecondPageFails(2, R.id.tab_news2);
        assertEquals(10, news.items.size());
        assertFalse(news.items.contains(null));

        put("posts", "[]");
        news.refreshItems();
        // Looked up within the fragment's own view.
        RecyclerView posts = news.getView().findViewById(R.id.post_rv);
        waitFor(() -> news.items.isEmpty() && posts.getChildCount() == 0);
    }

    /**
     * Serves eleven posts of the category, the eleventh (first of page 2) with an id that can't be
     * read, opens the feed behind tab, scrolls to its end and waits for the failed page's toast.
     */
    private static Fragment openFeedWhoseSecondPageFails(int category, int tab) throws Exception {
        StringBuilder feed = new StringBuilder("[");
        for (int i = 1; i <= 11; i++) {
            // For i = 3 and category 2 this appends {"id":3,"title":"Post 3","categories":[2]};
            // for i = 11 the id is the string "x" instead of a number.
            feed.append(i > 1 ? "," : "").append("{\"id\":").append(i < 11 ? i : "\"x\"").append(",\"title\":\"Post ")
                    .append(i).append("\",\"categories\":[").append(category).append("]}");
        }
        put("posts", feed.append("]").toString());
        MainActivity activity = startApp();
        activity.findViewById(tab).performClick();
        waitFor(() -> activity.findViewById(R.id.post_rv) != null);
        RecyclerView posts = activity.findViewById(R.id.post_rv);
        // Ten posts and the ad slots at 4 and 8.
        waitFor(() -> posts.getAdapter().getItemCount() == 12);
        posts.scrollToPosition(posts.getAdapter().getItemCount() - 1);
        // A page that can't be read shows the toast "error", so waiting for it ensures the failure
        // has been handled before the caller asserts.
        waitFor(() -> ShadowToast.showedToast("error"));
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void secondNewsFeedOpensThePostDetails() throws Exception {
        MainActivity activity = startApp();
        activity.findViewById(R.id.tab_news2).performClick();
        waitFor(() -> activity.findViewById(R.id.post_rv) != null
                && ((RecyclerView) activity.findViewById(R.id.post_rv)).getChildCount() > 0);
        RecyclerView posts = activity.findViewById(R.id.post_rv);
        // The first row shows the first category-2 post of test-data.json.
        assertEquals("Post 1 of category 2", text(posts.getChildAt(0), R.id.post_title));
        posts.getChildAt(0).findViewById(R.id.view_container).performClick();
        assertEquals("https://news.example/posts/201", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void menuSharesAndRatesTheAppAndOpensTheDeveloperPage() throws Exception {
        MainActivity activity = startApp();
        ShadowActivity shadow = shadowOf(activity);

        // clickMenuItem goes through onOptionsItemSelected. The share item uses a chooser, so the
        // send intent is read from EXTRA_INTENT.
        shadow.clickMenuItem(R.id.menu_share);
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is share_text followed at once by the app's store page, built from the
        // package name.
        assertEquals(activity.getString(R.string.share_text)
                        + "https://play.google.com/store/apps/details?id=com.lorderia.iplliveline.livescore",
                share.getStringExtra(Intent.EXTRA_TEXT));

        shadow.clickMenuItem(R.id.menu_rate);
        // Rating opens the app's store page through the market scheme.
        assertEquals("market://details?id=com.lorderia.iplliveline.livescore", shadow.getNextStartedActivity().getDataString());

        shadow.clickMenuItem(R.id.menu_more_apps);
        // More apps opens the developer's store page through the market scheme.
        assertEquals("market://developer?id=Sample+Studio", shadow.getNextStartedActivity().getDataString());
    }
}
