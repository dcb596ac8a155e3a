/*
 * Tests the match screen end to end under Robolectric. Each test opens a match by tapping a card
 * in the live list, as openMatch does, and then reads views from the window or clicks tabs,
 * switches and toggles. Feed values are changed with put on paths under scoreboards/t1, and every
 * check on data that arrives later goes through waitFor. Speech is read from the shadow of the
 * board fragment's speech field, which records each spoken text in order. The expected figures are
 * the ones the feed serves for the two cards.
 */
package com.lorderia.iplliveline.livescore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Switch;
import android.widget.TextView;

import com.lorderia.iplliveline.livescore.fragment.CommentaryFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MatchLiveLineTest extends AppTestSupport {

    /** Opens the match of the live list's card at position, as a tap does. */
    private static MatchLiveLine openMatch(int position) throws Exception {
        // The activity is built from the intent that tapCard gives for the chosen card. It then
        // waits until the score is no longer 0/0, the value this test treats as not yet loaded, so
        // every test starts with real board data on screen.
        MatchLiveLine screen = Robolectric.buildActivity(MatchLiveLine.class, tapCard(startApp(), position)).setup().get();
        waitFor(() -> !text(screen.getWindow().getDecorView(), R.id.score).equals("0/0"));
        return screen;
    }

    private static ScoreBoardFragment board(MatchLiveLine screen) {
        // The cast holds only while the live line tab fills R.id.container. After a switch to
        // commentary the container holds a CommentaryFragment, and this call would throw
        // ClassCastException.
        return (ScoreBoardFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static List<String> spoken(MatchLiveLine screen) {
        // Returns every text spoken so far, oldest first, so tests can check both the order and
        // the count of utterances.
        return shadowOf(board(screen).speech).getSpokenTextList();
    }

    @Test
    public void boardShowsScoreBattersNeedRateAndSession() throws Exception {
        View board = openMatch(1).getWindow().getDecorView();
        assertEquals("60/2", text(board, R.id.score));
        assertEquals("Rohit *", text(board, R.id.player1));
        assertEquals("30", text(board, R.id.player1_run));
        assertEquals("Gill", text(board, R.id.player2));
        // 45 balls are 7.3 overs; 60 runs from them are 8.0 an over.
        assertEquals("7.3", text(board, R.id.overs));
        assertEquals("8.0", text(board, R.id.crr));
        // 40 needed from 30 balls: 8.0 an over.
        assertEquals("40/30", text(board, R.id.need));
        assertEquals("8.0", text(board, R.id.rr));
        // A 20 over session is 120 balls, 75 left; the session line 75 is 15 runs away.
        assertEquals(View.VISIBLE, board.findViewById(R.id.overLayout).getVisibility());
        assertEquals("75", text(board, R.id.sessionPassLeft));
        assertEquals("15", text(board, R.id.sessionPassRight));
        // Card 1 hides the draw rates with GONE, while card 0, in full mode, shows them.
        assertEquals(View.GONE, board.findViewById(R.id.bhavDrawLayout).getVisibility());
    }

    @Test
    public void fullModeBoardShowsDrawAndTeamTwoRatesAndNoTargetInTheFirstInnings() throws Exception {
        // Card 0 is in its first innings, so there is no target: need shows "-".
        View board = openMatch(0).getWindow().getDecorView();
        assertEquals(View.VISIBLE, board.findViewById(R.id.bhavDrawLayout).getVisibility());
        assertEquals("30", text(board, R.id.bhavDrawLeft));
        assertEquals("32", text(board, R.id.bhavDrawRight));
        assertEquals("90", text(board, R.id.bhavTeam2Left));
        assertEquals("SA", text(board, R.id.rateTeam2));
        assertEquals("-", text(board, R.id.need));
        // INVISIBLE rather than GONE, so the row keeps its space in the layout.
        assertEquals(View.INVISIBLE, board.findViewById(R.id.rrLayout).getVisibility());
    }

    @Test
    public void aChangedBallIsSpokenOnceInTheChosenLanguage() throws Exception {
        MatchLiveLine screen = openMatch(1);
        // The first load speaks three texts in this order: the ball, then the two session figures.
        assertEquals(List.of("सिंगल आया सिंगल", "72", "75"), spoken(screen));

        put("scoreboards/t1/currentball", "\"6\"");
        waitFor(() -> spoken(screen).contains("छक्का आया छक्का"));

        // The click switches speech to English, so the next changed ball, 4, is spoken as "Four
        // Four Four".
        screen.findViewById(R.id.langToggle).performClick();
        put("scoreboards/t1/currentball", "\"4\"");
        waitFor(() -> spoken(screen).contains("Four Four Four"));

        // The same ball again is not spoken, while the rest of the board still updates.
        int count = spoken(screen).size();
        // Only the comment changes and currentball stays "4". The count can stay equal only
        // because speech follows a change of ball, not every update.
        put("scoreboards/t1/comment", "\"Drinks\"");
        waitFor(() -> text(screen.getWindow().getDecorView(), R.id.comment).equals("Drinks"));
        assertEquals(count, spoken(screen).size());
    }

    @Test
    public void speechSwitchesKeepTheirStateAndSilenceTheBoard() throws Exception {
        MatchLiveLine screen = openMatch(1);
        Switch ballSpeech = screen.findViewById(R.id.ballUpdateSpeechSwitch);
        assertTrue(ballSpeech.isChecked());
        // Turns ball speech off. The language click below makes the next phrase English, so a
        // spoken six would read "Six Six Six".
        ballSpeech.performClick();
        screen.findViewById(R.id.langToggle).performClick();

        // Reopening the live line tab gives a fresh board. The checks below then show that the
        // switch and toggle states survived it.
        screen.findViewById(R.id.tab_live_line).performClick();
        waitFor(() -> board(screen).dataLoaded);
        assertFalse(((Switch) screen.findViewById(R.id.ballUpdateSpeechSwitch)).isChecked());
        assertTrue(((Switch) screen.findViewById(R.id.sessionUpdateSpeechSwitch)).isChecked());
        assertFalse(((android.widget.ToggleButton) screen.findViewById(R.id.langToggle)).isChecked());

        put("scoreboards/t1/currentball", "\"6\"");
        // Waits until the ball is on screen, so the absence of speech is checked after the update
        // arrived, not before it.
        waitFor(() -> text(screen.getWindow().getDecorView(), R.id.ball).equals("6"));
        assertFalse(spoken(screen).contains("Six Six Six"));
    }

    @Test
    public void scorecardShowsBothInningsWithStrikeRatesAndEconomies() throws Exception {
        MatchLiveLine screen = openMatch(1);
        screen.findViewById(R.id.tab_scorecard).performClick();
        // The scorecard arrives later, so the test waits for both the list view and children in
        // group 0 before reading the adapter.
        waitFor(() -> screen.findViewById(R.id.scoreExpandableView) != null
                && ((ExpandableListView) screen.findViewById(R.id.scoreExpandableView))
                        .getExpandableListAdapter().getChildrenCount(0) > 0);
        ExpandableListView list = screen.findViewById(R.id.scoreExpandableView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals("India", adapter.getGroup(0));
        assertEquals("Australia", adapter.getGroup(1));

        // Three titles, header + 2 batters, header + 2 bowlers, header + 1 fall of wicket.
        assertEquals(11, adapter.getChildrenCount(0));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            // isLastChild is true only for the final row, index 10.
            View row = adapter.getChildView(0, i, i == 10, null, list);
            List<String> cells = new ArrayList<>();
            for (int id : new int[] {R.id.team, R.id.player_name, R.id.outstatus, R.id.runs_overs, R.id.balls_maidens,
                    R.id.fours_runs, R.id.sixes_wickets, R.id.strikerate_economy, R.id.fow_name, R.id.fow_over, R.id.fow_score}) {
                // Only visible cells are collected, so rows of different kinds share one list of
                // ids. A visible but empty cell still adds an empty field, as in Gill's row, where
                // the strike rate is empty and the out status is hidden.
                if (row.findViewById(id) != null && row.findViewById(id).getVisibility() == View.VISIBLE) {
                    cells.add(((TextView) row.findViewById(id)).getText().toString());
                }
            }
            rows.add(String.join("|", cells));
        }
        // Worked figures: Rohit's 45 runs off 30 balls give 45 × 100 / 30 = 150.00. Starc's 3.4
        // overs are 22 balls, so 30 runs give 30 / (22 / 6) = 8.18 an over. Where the overs read
        // "x", as for Cummins, the economy is left empty.
        assertEquals(List.of(
                "Batting team",
                "Batsman Name|R|B|4s|6s|SR",
                "Rohit|c Smith b Starc|45|30|2|1|150.00",
                "Gill|0|0|2|1|",
                "Bowling Team",
                "Bowler Name|O|M|R|W|ER",
                "Starc|3.4|0|30|1|8.18",
                "Cummins|x|0|10|1|",
                "Fall of Wickets",
                "Batsman Name|Over|Score",
                "Rohit|5.2|40"), rows);
        // The pull-to-refresh spinner must be stopped once the scorecard has loaded.
        assertFalse(((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) screen.findViewById(R.id.full_refresh_layout)).isRefreshing());
    }

    @Test
    public void commentaryOpensWithMiniScoreAndAdSlotAndHidesItsSpinnerWhenTheRequestFails() throws Exception {
        MatchLiveLine screen = openMatch(1);
        screen.findViewById(R.id.tab_commentary).performClick();
        // Waits both for the fragment swap and for the spinner to be gone. The spinner going away
        // is what shows that the failed commentary request was handled.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CommentaryFragment
                && screen.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mini_score).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_adplaceholder).getVisibility());
    }
}
