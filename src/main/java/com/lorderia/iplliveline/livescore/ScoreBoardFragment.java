/*
 * Shows a live cricket score board for one match and reads ball and session changes aloud with
 * TextToSpeech. loadMatch clears the score fields and draws placeholders. It rebuilds the speech
 * engine, sends a one-off Volley JSON request and points databaseRef at the match's Firebase node.
 * It then attaches a ValueEventListener. Mode 1 uses the full listener and renderFullScoreboard,
 * which add team-2 and draw rates; other modes use the basic pair. Each database update copies
 * snapshot children into the shared String fields, then redraws and speaks. fetchScoreboard must
 * run before the listener is attached, because it is what sets databaseRef.
 */
package com.lorderia.iplliveline.livescore;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.lorderia.iplliveline.livescore.state.PostRegistry;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment showing the live score board.
 */

public class ScoreBoardFragment extends Fragment {

    /**
     * Set to an empty string in onCreate and replaced by loadMatch. fetchScoreboard uses it as the
     * child key under "scoreboards".
     */
    String matchId = null;
    String logTag = "scoreBoard.java";

    /**
     * The engine is replaced by loadMatch, onResume and the language toggle. Every init listener
     * reads this field when its callback runs, so it configures whichever engine is current at
     * that moment.
     */
    TextToSpeech speech;

    /**
     * Created once in onCreate. Requests carry the activity as their tag, so
     * cancelAll(getActivity()) in loadMatch drops any fetch still pending for the previous match.
     */
    RequestQueue requestQueue;

    /**
     * Assigned by fetchScoreboard to scoreboards/<matchId>. loadMatch, onResume and onPause attach
     * or detach dataListener on it, so it must be set before any of them touches the listener.
     */
    DatabaseReference databaseRef;
    /**
     * All values are kept as the raw strings from the feed. Numeric ones (session2, score,
     * ballsDone, remainingBalls, needRuns) are parsed only while drawing, which is why loadMatch
     * seeds them with "0".
     */
    String comment, rateLeft, rateRight, teamRate;
    String activePlayer, player1, player1Run, player1Balls, player2, player2Run, player2Balls, bowler;
    String comment2, sessionTeam, session2, session, ballsDone, currentBall, sessionOvers;
    String inning, needRuns, remainingBalls, score, wickets, lastBalls, lastWicket;
    String drawRateLeft, drawRateRight, team2Rate, team2RateLeft, team2RateRight;
    /**
     * currentBallKey is the trimmed, upper-cased ball from the latest render and previousBall the
     * one before it. Both start empty, so the first real ball value counts as a change.
     */
    String currentBallKey = "", previousBall = "";
    /**
     * previousSession and lastSession hold the session value before and after the latest render. A
     * difference between them, other than "0", triggers the session announcement; lastSession2 is
     * spoken right after it.
     */
    String lastSession = "", lastSession2 = "", previousSession = "";

    /**
     * Loaded from the "speech" preferences by setupSpeechControls, with true as the default there.
     * Until that first runs, the field defaults leave all three false.
     */
    boolean ballUpdateSpeechOn, sessionSpeechOn, hindiSpeech;
    /**
     * A value of 1 selects the full listener and renderFullScoreboard; any other value selects the
     * basic pair.
     */
    int sourceMode = 2;
    /**
     * True only while dataListener is attached to databaseRef. It stops loadMatch and onResume
     * from attaching a second time and is cleared on every detach.
     */
    boolean dataLoaded = false;
    ValueEventListener dataListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        matchId = "";
        // The queue is created from the activity, so onCreate needs the fragment to be attached.
        requestQueue = Volley.newRequestQueue(getActivity());
    }

    /**
     * The layout is inflated without attaching it to the container. All later view lookups go
     * through getActivity(), so they only work once this view is part of the activity's hierarchy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_score_board, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Always loads the first entry of PostRegistry.posts. An empty list throws
        // IndexOutOfBoundsException, and a source mode that is not a whole number throws
        // NumberFormatException from parseInt.
        loadMatch(PostRegistry.posts.get(0).getMatchId(),
                Integer.parseInt(PostRegistry.posts.get(0).getSourceMode()));

    }

    /**
     * Switches the fragment to a match. It detaches the old listener, resets the fields, redraws,
     * restarts speech, cancels old requests, fetches, then attaches a new listener for the given
     * mode.
     */
    public void loadMatch(String id, int mode) {

        matchId = id;
        sourceMode = mode;

        // With no activity (fragment detached) nothing is reset or fetched, but matchId and
        // sourceMode are still updated for a later onResume.
        if (getActivity() != null) {

            // The detach must happen before fetchScoreboard replaces databaseRef. Otherwise the
            // previous match's listener stays attached to its node and keeps overwriting the
            // shared fields.
            if (databaseRef != null && dataListener != null) {
                dataLoaded = false;
                databaseRef.removeEventListener(dataListener);
            }

            // Placeholder values keep every parse in renderScoreboard valid. session2 "0" hides
            // the session block, and inning "0" shows need as "0/0" with a blank required rate
            // because remainingBalls is "0". ballsDone "0" with score "0" gives 0/0 = NaN;
            // Math.round(NaN) is 0, so crr reads "0.0" and overs "0.0".
            comment = "\n\nLoading \n\n\n";
            rateLeft = "";
            rateRight = "";
            teamRate = "";

            activePlayer = "";
            player1 = "";
            player2 = "";
            player1Run = "";
            player2Run = "";
            player1Balls = "";
            player2Balls = "";
            bowler = "";

            lastBalls = "";
            sessionTeam = "";
            sessionOvers = "0";
            session = "0";
            session2 = "0";
            ballsDone = "0";

            inning = "0";
            needRuns = "0";
            score = "0";
            currentBall = "0";
            remainingBalls = "0";
            wickets = "0";
            lastWicket = "";

            // Draws the placeholders before the engine is rebuilt. On the very first load the
            // speech flags are still false and lastSession is "0", so nothing is spoken from here.
            renderScoreboard();

            // Stopping clears anything still queued from the previous match before the reference
            // is dropped.
            if (speech != null) {
                speech.stop();
                speech = null;
            }

            // The init callback picks Hindi or English from hindiSpeech as it stands when the
            // callback runs. The next line refreshes that flag from preferences.
            speech = new TextToSpeech(getActivity(), new SpeechInitListener());
            // speech is non-null at this point, so setupSpeechControls keeps this engine and only
            // rereads the preferences and rewires the controls.
            setupSpeechControls();

            requestQueue.cancelAll(getActivity());
            // Sets databaseRef for the new matchId, which the addValueEventListener call below
            // depends on.
            fetchScoreboard();

            // dataLoaded is false here on a first load, after onPause, or after the detach above.
            if (!dataLoaded) {
                if (mode == 1) {
                    try {
                        // An exception from building or drawing returns before the listener is
                        // attached. dataLoaded stays false, so the next onResume tries the attach
                        // again.
                        createFullDatabaseListener();
                        renderFullScoreboard();
                    } catch (Exception e) {
                        return;
                    }
                } else {
                    // In basic mode the placeholder is drawn again before the listener is built,
                    // so the hidden full-mode layouts match sourceMode.
                    renderScoreboard();
                    createDatabaseListener();
                }
                // Firebase delivers the node's current value soon after attaching and again on
                // every change. Each delivery refills the fields and redraws.
                databaseRef.addValueEventListener(dataListener);
                dataLoaded = true;
            }
        }
    }

    /**
     * Rewires the speech controls, replaces the engine and reattaches the database listener if
     * onPause detached it. Right after the first onViewCreated, loadMatch has already set
     * dataLoaded, so the attach block is skipped.
     */
    @Override
    public void onResume() {

        setupSpeechControls();

        setupSpeechControls();
        new Handler();

        // The engine built before is shut down before this one replaces it.
        speech.shutdown();
        // The replacement engine configures its language through SpeechInitListener once it is
        // ready.
        speech = new TextToSpeech(getActivity(), new SpeechInitListener());

        // After onPause this reattaches to the same databaseRef with a freshly built listener for
        // the current sourceMode, so returning to the screen resumes live updates for the same
        // match.
        if (!dataLoaded) {
            try {
                if (sourceMode == 1) {
                    // Both branches build dataListener before drawing, so the listener exists for
                    // the attach in the catch block even when the draw throws.
                    createFullDatabaseListener();
                    renderFullScoreboard();
                } else {
                    createDatabaseListener();
                    renderScoreboard();
                }
                databaseRef.addValueEventListener(dataListener);
                dataLoaded = true;
            } catch (Exception e) {
                e.printStackTrace();
                // Live updates go on even when the stored values can't be drawn.
                databaseRef.addValueEventListener(dataListener);
                dataLoaded = true;
            }
        }

        // super.onResume runs last, after the engine and listener are in place.
        super.onResume();
    }

    @Override
    public void onPause() {

        // Detaching stops database callbacks from redrawing and speaking while paused. Clearing
        // dataLoaded lets onResume attach again.
        if (databaseRef != null && dataListener != null) {
            databaseRef.removeEventListener(dataListener);
            dataLoaded = false;
        }

        // Stop drops queued speech and shutdown releases the engine. A shut-down engine cannot be
        // reused, which is why onResume builds a new one.
        speech.stop();
        speech.shutdown();

        super.onPause();
    }

    /**
     * Reads the three speech flags from preferences, sets the switches and toggle to match, and
     * installs listeners that write changes back. The views are found through the activity, so its
     * layout must already contain them.
     */
    public void setupSpeechControls() {

        // speech is null here only when no engine exists yet. That engine uses
        // RetrySpeechInitListener, which calls this method again if initialisation fails.
        if (speech == null) {
            speech = new TextToSpeech(getActivity(), new RetrySpeechInitListener());
        }

        // Private preferences file "speech"; every speech flag is read from and written to it.
        final SharedPreferences prefs = getActivity().getSharedPreferences("speech", Context.MODE_PRIVATE);

        ballUpdateSpeechOn = prefs.getBoolean("ballUpdateSpeechOn", true);
        sessionSpeechOn = prefs.getBoolean("sessionSpeechOn", true);
        hindiSpeech = prefs.getBoolean("lang", true);


        // Each switch is only ever set to checked. When a flag is false, the switch keeps whatever
        // state it already has.
        if (ballUpdateSpeechOn) {
            Switch sw = getActivity().findViewById(R.id.ballUpdateSpeechSwitch);
            // On the first call no listener is installed yet, so this does not write preferences.
            // On later calls the listener from the previous call fires and stores the same true
            // value.
            sw.setChecked(true);
        }

        if (sessionSpeechOn) {
            Switch sw = getActivity().findViewById(R.id.sessionUpdateSpeechSwitch);
            sw.setChecked(true);
        }

        ToggleButton lng = getActivity().findViewById(R.id.langToggle);
        // Unlike the switches, the toggle is set in both directions, so it always mirrors the
        // stored language flag.
        if (hindiSpeech) {
            lng.setChecked(true);
        } else {
            lng.setChecked(false);
        }

        // A language change stores the flag, updates hindiSpeech and swaps in a new engine so the
        // language is applied at its init.
        lng.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = prefs.edit();
                if (isChecked) {
                    editor.putBoolean("lang", true);
                    hindiSpeech = true;
                } else {
                    editor.putBoolean("lang", false);
                    hindiSpeech = false;
                }
                // commit writes synchronously, so the stored value is in place before the new
                // engine's init callback reads hindiSpeech.
                editor.commit();
                // Builds a new engine so the init listener applies the newly chosen language. The
                // old one is shut down first.
                speech.shutdown();
                speech = new TextToSpeech(getActivity(), new LanguageInitListener());
            }

            // Declared inside the anonymous listener so it can read the current speech and
            // hindiSpeech fields.
            class LanguageInitListener implements TextToSpeech.OnInitListener {

                @Override
                public void onInit(int status) {
                    if (status != TextToSpeech.ERROR) {
                        if (hindiSpeech) {
                            // setLanguage returns a status code. Missing data or an unsupported
                            // locale falls back to English. The 0.85 speech rate is only set on
                            // the Hindi path, so an English engine keeps its default rate.
                            int result = speech.setLanguage(new Locale("hi"));
                            speech.setSpeechRate(Float.parseFloat("0.85"));
                            if (result == TextToSpeech.LANG_MISSING_DATA ||
                                    result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                speech.setLanguage(Locale.ENGLISH);
                            }
                        } else {
                            speech.setLanguage(Locale.ENGLISH);
                        }
                    }
                }
            }
        });

        Switch ballSpeech = getActivity().findViewById(R.id.ballUpdateSpeechSwitch);
        // Only stores the choice and updates ballUpdateSpeechOn; the render methods read the flag
        // on the next database update.
        ballSpeech.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor;
                if (isChecked) {
                    editor = prefs.edit();
                    editor.putBoolean("ballUpdateSpeechOn", true);
                    ballUpdateSpeechOn = true;
                    editor.commit();
                } else {
                    editor = prefs.edit();
                    editor.putBoolean("ballUpdateSpeechOn", false);
                    ballUpdateSpeechOn = false;
                    editor.commit();
                }
            }
        });

        Switch sessionSpeech = getActivity().findViewById(R.id.sessionUpdateSpeechSwitch);
        // Mirrors the ball switch for session announcements, which the render methods check
        // through sessionSpeechOn.
        sessionSpeech.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor;
                if (isChecked) {
                    editor = prefs.edit();
                    editor.putBoolean("sessionSpeechOn", true);
                    sessionSpeechOn = true;
                    editor.commit();
                } else {
                    editor = prefs.edit();
                    editor.putBoolean("sessionSpeechOn", false);
                    sessionSpeechOn = false;
                    editor.commit();
                }
            }
        });

    }

    /**
     * Init listener for engines built inside setupSpeechControls. On success it sets the language
     * like the others; on ERROR it schedules setupSpeechControls to run again.
     */
    class RetrySpeechInitListener implements TextToSpeech.OnInitListener {

        @Override
        public void onInit(int status) {
            if (status == TextToSpeech.ERROR) {

                class ReinitSpeechRunnable implements Runnable {
                    @Override
                    public void run() {
                        setupSpeechControls();
                    }
                }

                // The retry runs 2000 ms later through a Handler created inside this callback.
                new Handler().postDelayed(new ReinitSpeechRunnable(), 2000);

            } else {
                if (hindiSpeech) {
                    int result = speech.setLanguage(new Locale("hi"));
                    speech.setSpeechRate(Float.parseFloat("0.85"));
                    if (result == TextToSpeech.LANG_MISSING_DATA ||
                            result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        speech.setLanguage(Locale.ENGLISH);
                    }
                } else {
                    speech.setLanguage(Locale.ENGLISH);
                }
            }
        }
    }

    /**
     * Only builds the listener; the caller attaches it to databaseRef. The snapshot must contain
     * every key read below: a missing child makes getValue() return null, and toString() then
     * throws inside the callback.
     */
    public void createDatabaseListener() {

        /**
         * Listens to database changes.
         */
        dataListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Firebase calls this on the main thread, so the view updates in renderScoreboard
                // may run directly here.
                comment = dataSnapshot.child("comment").getValue().toString();
                rateLeft = dataSnapshot.child("rate").getValue().toString();
                rateRight = dataSnapshot.child("rate2").getValue().toString();
                teamRate = dataSnapshot.child("rate_team").getValue().toString();
                activePlayer = dataSnapshot.child("active_player").getValue().toString();
                player1 = dataSnapshot.child("player1").getValue().toString();
                player2 = dataSnapshot.child("player2").getValue().toString();
                player1Run = dataSnapshot.child("player1_run").getValue().toString();
                player2Run = dataSnapshot.child("player2_run").getValue().toString();
                player1Balls = dataSnapshot.child("player1_balls").getValue().toString();
                player2Balls = dataSnapshot.child("player2_balls").getValue().toString();
                bowler = dataSnapshot.child("bowler").getValue().toString();
                lastBalls = dataSnapshot.child("lastballs").getValue().toString();
                comment2 = dataSnapshot.child("comment2_new").getValue().toString();
                comment = dataSnapshot.child("comment").getValue().toString();
                sessionTeam = dataSnapshot.child("session_team").getValue().toString();
                sessionOvers = dataSnapshot.child("session_overs").getValue().toString();
                session = dataSnapshot.child("session").getValue().toString();
                session2 = dataSnapshot.child("session2").getValue().toString();
                ballsDone = dataSnapshot.child("ballsdone").getValue().toString();
                currentBall = dataSnapshot.child("currentball").getValue().toString();
                inning = dataSnapshot.child("inning").getValue().toString();
                needRuns = dataSnapshot.child("needrun").getValue().toString();
                score = dataSnapshot.child("score").getValue().toString();
                remainingBalls = dataSnapshot.child("remainingballs").getValue().toString();
                wickets = dataSnapshot.child("wicket").getValue().toString();
                lastWicket = dataSnapshot.child("lastWicket").getValue().toString();

                // Drawing happens only after every field has been refreshed, so one render never
                // mixes old and new values from this snapshot.
                renderScoreboard();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
    }

    /**
     * Same as createDatabaseListener, plus five rate keys (rateT, rateT2, rateD, rateD2,
     * rate_team2) that only renderFullScoreboard draws.
     */
    public void createFullDatabaseListener() {

        /**
         * Listens to database changes.
         */
        dataListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                comment = dataSnapshot.child("comment").getValue().toString();
                rateLeft = dataSnapshot.child("rate").getValue().toString();
                rateRight = dataSnapshot.child("rate2").getValue().toString();
                teamRate = dataSnapshot.child("rate_team").getValue().toString();
                activePlayer = dataSnapshot.child("active_player").getValue().toString();
                player1 = dataSnapshot.child("player1").getValue().toString();
                player2 = dataSnapshot.child("player2").getValue().toString();
                player1Run = dataSnapshot.child("player1_run").getValue().toString();
                player2Run = dataSnapshot.child("player2_run").getValue().toString();
                player1Balls = dataSnapshot.child("player1_balls").getValue().toString();
                player2Balls = dataSnapshot.child("player2_balls").getValue().toString();
                bowler = dataSnapshot.child("bowler").getValue().toString();
                lastBalls = dataSnapshot.child("lastballs").getValue().toString();
                comment2 = dataSnapshot.child("comment2_new").getValue().toString();
                comment = dataSnapshot.child("comment").getValue().toString();
                sessionTeam = dataSnapshot.child("session_team").getValue().toString();
                sessionOvers = dataSnapshot.child("session_overs").getValue().toString();
                session = dataSnapshot.child("session").getValue().toString();
                session2 = dataSnapshot.child("session2").getValue().toString();
                ballsDone = dataSnapshot.child("ballsdone").getValue().toString();
                currentBall = dataSnapshot.child("currentball").getValue().toString();
                inning = dataSnapshot.child("inning").getValue().toString();
                needRuns = dataSnapshot.child("needrun").getValue().toString();
                score = dataSnapshot.child("score").getValue().toString();
                remainingBalls = dataSnapshot.child("remainingballs").getValue().toString();
                wickets = dataSnapshot.child("wicket").getValue().toString();
                lastWicket = dataSnapshot.child("lastWicket").getValue().toString();
                // These five fields are filled only here; the basic listener and the HTTP response
                // never set them.
                team2RateLeft = dataSnapshot.child("rateT").getValue().toString();
                team2RateRight = dataSnapshot.child("rateT2").getValue().toString();
                drawRateLeft = dataSnapshot.child("rateD").getValue().toString();
                drawRateRight = dataSnapshot.child("rateD2").getValue().toString();
                team2Rate = dataSnapshot.child("rate_team2").getValue().toString();

                // Draws with the full renderer, which also fills the team-2 and draw rate views.
                renderFullScoreboard();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
    }

    /**
     * Draws the basic board from the shared fields, then decides what to speak by comparing the
     * new ball and session against what the previous render saw. A parse failure in the session
     * block throws out of the method before the speech part is reached.
     */
    public void renderScoreboard() {

        // These must be captured before currentBallKey and lastSession are overwritten further
        // down; the speech checks compare old against new.
        previousBall = currentBallKey;
        previousSession = lastSession;

        // This renderer also serves mode 1 from loadMatch's placeholder draw, so it shows the draw
        // and team-2 rate layouts in that mode and hides them otherwise.
        if (sourceMode == 1) {

            (getActivity().findViewById(R.id.bhavDrawLayout)).setVisibility(View.VISIBLE);
            (getActivity().findViewById(R.id.bhavTeam2Layout)).setVisibility(View.VISIBLE);

        } else {

            (getActivity().findViewById(R.id.bhavDrawLayout)).setVisibility(View.GONE);
            (getActivity().findViewById(R.id.bhavTeam2Layout)).setVisibility(View.GONE);

        }

        ((TextView) getActivity().findViewById(R.id.comment)).setText(comment);
        ((TextView) getActivity().findViewById(R.id.bhavLeft)).setText(rateLeft);
        ((TextView) getActivity().findViewById(R.id.bhavRight)).setText(rateRight);
        ((TextView) getActivity().findViewById(R.id.rateTeam)).setText(teamRate);

        // The striker always goes in the first row, marked with " *". If activePlayer matches
        // player1 that is player1; in any other case, including a match with neither name, player2
        // is shown as the striker.
        if (activePlayer.equals(player1)) {
            ((TextView) getActivity().findViewById(R.id.player1)).setText(player1 + " *");
            ((TextView) getActivity().findViewById(R.id.player2)).setText(player2);
            ((TextView) getActivity().findViewById(R.id.player1_run)).setText(player1Run);
            ((TextView) getActivity().findViewById(R.id.player2_run)).setText(player2Run);
            ((TextView) getActivity().findViewById(R.id.player1_balls)).setText(player1Balls);
            ((TextView) getActivity().findViewById(R.id.player2_balls)).setText(player2Balls);
        } else {
            ((TextView) getActivity().findViewById(R.id.player2)).setText(player1);
            ((TextView) getActivity().findViewById(R.id.player1)).setText(player2 + " *");
            ((TextView) getActivity().findViewById(R.id.player1_run)).setText(player2Run);
            ((TextView) getActivity().findViewById(R.id.player2_run)).setText(player1Run);
            ((TextView) getActivity().findViewById(R.id.player1_balls)).setText(player2Balls);
            ((TextView) getActivity().findViewById(R.id.player2_balls)).setText(player1Balls);
        }

        ((TextView) getActivity().findViewById(R.id.bowler)).setText(bowler);
        ((TextView) getActivity().findViewById(R.id.thisover)).setText(lastBalls);
        ((TextView) getActivity().findViewById(R.id.scorelabel)).setText(sessionTeam);

        // session2 "0" hides the whole session block. A non-numeric session2 throws
        // NumberFormatException out of this method.
        if (Integer.parseInt(session2) == 0) {
            getActivity().findViewById(R.id.overLayout).setVisibility(View.GONE);
        } else {
            getActivity().findViewById(R.id.overLayout).setVisibility(View.VISIBLE);

            ((TextView) getActivity().findViewById(R.id.session_overs)).setText(sessionOvers);
            ((TextView) getActivity().findViewById(R.id.sessionLeft)).setText(session);
            ((TextView) getActivity().findViewById(R.id.overRight)).setText(session2);

            // Runs still needed to reach the session figure; for example session2 "62" and score
            // "55" give 7.
            int diff = Integer.parseInt(session2) - Integer.parseInt(score);
            // Example: sessionOvers "6 over" leaves lastOver "6". With ballsDone "30",
            // sessionPassLeft shows 6 * 6 - 30 = 6 balls. If sessionOvers has no digits, lastOver
            // stays empty and parseInt throws.
            String lastOver = "";

            // keep only the digits of the session overs
            for (int i = 0; i < sessionOvers.length(); i++) {
                if (sessionOvers.charAt(i) > '/' && sessionOvers.charAt(i) < ':') {
                    lastOver += sessionOvers.charAt(i);
                }
            }

            ((TextView) getActivity().findViewById(R.id.sessionPassLeft)).setText("" + (Integer.parseInt(lastOver) * 6 - Integer.parseInt(ballsDone)));
            ((TextView) getActivity().findViewById(R.id.sessionPassRight)).setText(diff + "");
        }

        ((TextView) getActivity().findViewById(R.id.lastWicket)).setText(lastWicket);

        // Recorded after drawing so that the comparison with previousSession further down sees
        // this update's value.
        lastSession = session;
        lastSession2 = session2;

        try {
            // ballsDone counts balls. For example, 45 balls give overs "7.3"; with score "60" the
            // rate is 60 / 7.5 = 8.0, rounded to two places and shown as "8.0". Any parse failure
            // is swallowed, leaving the previous crr and overs text.
            int runTotal = Integer.parseInt(ballsDone);
            String overs = (runTotal / 6) + "." + (runTotal % 6);
            double runRate = Double.parseDouble(score) / (runTotal / 6.0);
            // Runs off no legal ball give no rate, so the text is blank, like the required rate.
            ((TextView) getActivity().findViewById(R.id.crr)).setText(Double.isInfinite(runRate) ? "" : Double.valueOf(Math.round(Double.valueOf(runRate) * 100) / 100.0) + "");
            ((TextView) getActivity().findViewById(R.id.overs)).setText(overs);
        } catch (Exception e) {

        }

        // A single character, such as a run digit, is drawn at 40 and longer words such as "WIDE"
        // at 18. setTextSize(float) uses sp units.
        if (currentBall.trim().length() == 1) {
            ((TextView) getActivity().findViewById(R.id.ball)).setTextSize(40);
        } else {
            ((TextView) getActivity().findViewById(R.id.ball)).setTextSize(18);
        }

        ((TextView) getActivity().findViewById(R.id.ball)).setText(currentBall);


        // In the first innings the target line shows "-". INVISIBLE, not GONE, keeps the layout's
        // space.
        if (inning.equals("1")) {
            ((TextView) getActivity().findViewById(R.id.need)).setText("-");
            getActivity().findViewById(R.id.rrLayout).setVisibility(View.INVISIBLE);
        } else {
            getActivity().findViewById(R.id.rrLayout).setVisibility(View.VISIBLE);
            ((TextView) getActivity().findViewById(R.id.need)).setText(needRuns + "/" + remainingBalls);

            // remainingBalls "0" leaves the required rate blank instead of dividing by zero. For
            // example, needRuns "30" and remainingBalls "24" give 30 / 4 = 7.5, shown as "7.5".
            if (remainingBalls.equals("0")) {
                ((TextView) getActivity().findViewById(R.id.rr)).setText("");
            } else {
                ((TextView) getActivity().findViewById(R.id.rr)).setText(Double.valueOf(Math.round(Double.valueOf(Double.parseDouble(needRuns) / (Double.parseDouble(remainingBalls) / 6.0)) * 100) / 100.0) + "");
            }
        }

        ((TextView) getActivity().findViewById(R.id.score)).setText(score + "/" + wickets);


        // Normalised so that " wide " and "WIDE" count as the same ball when compared with
        // previousBall.
        currentBallKey = currentBall.trim().toUpperCase();

        // Speaks the score summary once, when the ball first reads OVER. In this renderer the
        // summary is not gated by ballUpdateSpeechOn.
        if (currentBallKey.equals("OVER") && !previousBall.equals("OVER")) {
            if (hindiSpeech) {
                speech.speak(score + " रन पर " + wickets + " विकेट ", TextToSpeech.QUEUE_ADD, null);
            } else {
                speech.speak(score + " runs for " + wickets + " wickets", TextToSpeech.QUEUE_ADD, null);
            }
        }

        if (currentBallKey.equals("WICKET")) {
            previousBall.equals("WICKET");
        }

        // Both language branches follow the same pattern: a ball call when the ball changed, then
        // a session call when the session changed.
        if (hindiSpeech) {

            // Updates that leave the ball unchanged, such as rate-only changes, stay silent. The
            // tests below use the raw currentBall: some upper-case it, digit tests trim it, and
            // the last three phrases need exact case.
            if (!previousBall.equals(currentBallKey) && ballUpdateSpeechOn) {

                Log.d(logTag, "onResponse: Ball Update Speech ON");
                if (currentBall.toUpperCase().equals("WIDE")) {
                    speech.speak("वाइड आया वाइड", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("BALL")) {
                    speech.speak("बॉल चालु बॉल", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().trim().equals("WICKET")) {
                    speech.speak("विकेट गया विकेट", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("NO BALL")) {
                    speech.speak("नो बॉल है नो बॉल", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("4")) {
                    speech.speak("चोका आया चोका", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("1")) {
                    speech.speak("सिंगल आया सिंगल", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("2")) {
                    speech.speak("डबल आया डबल", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("3")) {
                    speech.speak("3 रन आया 3 रन", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("6")) {
                    speech.speak("छक्का आया छक्का", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("RUKA")) {
                    speech.speak("बॉलर रुका है बॉलर रुका है", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("FASTER AAYA")) {
                    speech.speak("फास्टर आया फास्टर", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("SPINNER AAYA")) {
                    speech.speak("स्पिनर आया स्पिनर", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("0")) {
                    speech.speak("खाली खाली खाली", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.equals("Player Injured")) {
                    speech.speak("प्लेयर injured हुआ है प्लेयर injured हुआ है", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.equals("Players Entering")) {
                    speech.speak("प्लेयर्स एंटर हो रहे है प्लेयर्स एंटर हो रहे है", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.equals("Drizzle")) {
                    speech.speak("बूंदा बांदी हो रही है हल्की हल्की बारिश हो रही है", TextToSpeech.QUEUE_ADD, null);
                } else {
                    // Any ball text not matched above is read out as written.
                    speech.speak(currentBall, TextToSpeech.QUEUE_ADD, null);
                }
            }

            // Example: previousSession "45" and a new session "48" speak "48", a 300 ms pause,
            // then lastSession2. QUEUE_ADD places this after any ball call queued just before.
            if (!lastSession.equals(previousSession) && !lastSession.equals("0") && sessionSpeechOn) {
                Log.d(logTag, "onResponse: Session Speech ON");
                speech.speak(lastSession, TextToSpeech.QUEUE_ADD, null);
                speech.playSilence(300, TextToSpeech.QUEUE_ADD, null);
                speech.speak(lastSession2, TextToSpeech.QUEUE_ADD, null);
            }


        } else {

            // The English table maps fewer values than the Hindi one; texts such as "Drizzle" fall
            // through and are read as written.
            if (!previousBall.equals(currentBallKey) && ballUpdateSpeechOn) {

                if (currentBall.toUpperCase().equals("WIDE")) {
                    speech.speak("Wide Wide Wide", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("BALL")) {
                    speech.speak("Ball Start Ball", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().trim().equals("WICKET")) {
                    speech.speak("Wicket Wicket Wicket", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("NO BALL")) {
                    speech.speak("No Ball No Ball", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("4")) {
                    speech.speak("Four Four Four", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("1")) {
                    speech.speak("Single Single Single", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("2")) {
                    speech.speak("Double Double Double", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("3")) {
                    speech.speak("Triple Triple Triple", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("6")) {
                    speech.speak("Six Six Six", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("RUKA")) {
                    speech.speak("Bowler Stopped", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("FASTER AAYA")) {
                    speech.speak("Fast Bowler", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("SPINNER AAYA")) {
                    speech.speak("Spinner", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("0")) {
                    speech.speak("Dot Ball Dot Ball", TextToSpeech.QUEUE_ADD, null);
                } else {
                    speech.speak(currentBall, TextToSpeech.QUEUE_ADD, null);
                }

            }

            // Same session rule as the Hindi branch: speak only a changed, non-"0" session.
            if (!lastSession.equals(previousSession) && !lastSession.equals("0") && sessionSpeechOn) {
                Log.d(logTag, "onResponse: Session Speech ON");
                speech.speak(lastSession, TextToSpeech.QUEUE_ADD, null);
                speech.playSilence(300, TextToSpeech.QUEUE_ADD, null);
                speech.speak(lastSession2, TextToSpeech.QUEUE_ADD, null);
            }

        }

    }

    /**
     * Full-mode counterpart of renderScoreboard. It also fills the team-2 and draw rate views,
     * does not change those layouts' visibility, and gates the over summary by ballUpdateSpeechOn.
     */
    public void renderFullScoreboard() {

        // Captured before this render updates currentBallKey and lastSession, as in
        // renderScoreboard.
        previousBall = currentBallKey;
        previousSession = lastSession;

        ((TextView) getActivity().findViewById(R.id.comment)).setText(comment);
        ((TextView) getActivity().findViewById(R.id.bhavLeft)).setText(rateLeft);
        ((TextView) getActivity().findViewById(R.id.bhavRight)).setText(rateRight);
        ((TextView) getActivity().findViewById(R.id.rateTeam)).setText(teamRate);

        ((TextView) getActivity().findViewById(R.id.bhavTeam2Left)).setText(team2RateLeft);
        ((TextView) getActivity().findViewById(R.id.bhavTeam2Right)).setText(team2RateRight);
        ((TextView) getActivity().findViewById(R.id.rateTeam2)).setText(team2Rate);
        ((TextView) getActivity().findViewById(R.id.bhavDrawLeft)).setText(drawRateLeft);
        ((TextView) getActivity().findViewById(R.id.bhavDrawRight)).setText(drawRateRight);

        // Same striker rule: player1 goes first only when activePlayer equals player1, otherwise
        // player2 is marked.
        if (activePlayer.equals(player1)) {
            ((TextView) getActivity().findViewById(R.id.player1)).setText(player1 + " *");
            ((TextView) getActivity().findViewById(R.id.player2)).setText(player2);
            ((TextView) getActivity().findViewById(R.id.player1_run)).setText(player1Run);
            ((TextView) getActivity().findViewById(R.id.player2_run)).setText(player2Run);
            ((TextView) getActivity().findViewById(R.id.player1_balls)).setText(player1Balls);
            ((TextView) getActivity().findViewById(R.id.player2_balls)).setText(player2Balls);
        } else {
            ((TextView) getActivity().findViewById(R.id.player2)).setText(player1);
            ((TextView) getActivity().findViewById(R.id.player1)).setText(player2 + " *");
            ((TextView) getActivity().findViewById(R.id.player1_run)).setText(player2Run);
            ((TextView) getActivity().findViewById(R.id.player2_run)).setText(player1Run);
            ((TextView) getActivity().findViewById(R.id.player1_balls)).setText(player2Balls);
            ((TextView) getActivity().findViewById(R.id.player2_balls)).setText(player1Balls);
        }

        ((TextView) getActivity().findViewById(R.id.bowler)).setText(bowler);
        ((TextView) getActivity().findViewById(R.id.thisover)).setText(lastBalls);
        ((TextView) getActivity().findViewById(R.id.scorelabel)).setText(sessionTeam);

        // A non-numeric session2 throws here. That is the exception loadMatch catches in mode 1
        // before attaching the listener.
        if (Integer.parseInt(session2) == 0) {
            getActivity().findViewById(R.id.overLayout).setVisibility(View.GONE);
        } else {
            getActivity().findViewById(R.id.overLayout).setVisibility(View.VISIBLE);

            ((TextView) getActivity().findViewById(R.id.session_overs)).setText(sessionOvers);
            ((TextView) getActivity().findViewById(R.id.sessionLeft)).setText(session);
            ((TextView) getActivity().findViewById(R.id.overRight)).setText(session2);

            // Session runs still needed, the same as in renderScoreboard: session2 minus score.
            int diff = Integer.parseInt(session2) - Integer.parseInt(score);
            String lastOver = "";

            // keep only the digits of the session overs
            for (int i = 0; i < sessionOvers.length(); i++) {
                if (sessionOvers.charAt(i) > '/' && sessionOvers.charAt(i) < ':') {
                    lastOver += sessionOvers.charAt(i);
                }
            }

            ((TextView) getActivity().findViewById(R.id.sessionPassLeft)).setText("" + (Integer.parseInt(lastOver) * 6 - Integer.parseInt(ballsDone)));
            ((TextView) getActivity().findViewById(R.id.sessionPassRight)).setText(diff + "");
        }

        ((TextView) getActivity().findViewById(R.id.lastWicket)).setText(lastWicket);

        // Stored for the session-change comparison below.
        lastSession = session;
        lastSession2 = session2;

        try {
            // Balls converted to overs and a rounded run rate; for example, 45 balls and score 60
            // give "7.3" and "8.0". Parse errors are swallowed.
            int runTotal = Integer.parseInt(ballsDone);
            String overs = (runTotal / 6) + "." + (runTotal % 6);
            double runRate = Double.parseDouble(score) / (runTotal / 6.0);
            // Runs off no legal ball give no rate, so the text is blank, like the required rate.
            ((TextView) getActivity().findViewById(R.id.crr)).setText(Double.isInfinite(runRate) ? "" : Double.valueOf(Math.round(Double.valueOf(runRate) * 100) / 100.0) + "");
            ((TextView) getActivity().findViewById(R.id.overs)).setText(overs);
        } catch (Exception e) {

        }

        // One-character balls are drawn large and longer text small, as in the basic renderer.
        if (currentBall.trim().length() == 1) {
            ((TextView) getActivity().findViewById(R.id.ball)).setTextSize(40);
        } else {
            ((TextView) getActivity().findViewById(R.id.ball)).setTextSize(18);
        }

        ((TextView) getActivity().findViewById(R.id.ball)).setText(currentBall);


        // The first innings hides the required-rate row; later innings show
        // needRuns/remainingBalls.
        if (inning.equals("1")) {
            ((TextView) getActivity().findViewById(R.id.need)).setText("-");
            getActivity().findViewById(R.id.rrLayout).setVisibility(View.INVISIBLE);
        } else {
            getActivity().findViewById(R.id.rrLayout).setVisibility(View.VISIBLE);
            ((TextView) getActivity().findViewById(R.id.need)).setText(needRuns + "/" + remainingBalls);

            // Guards the division so that zero remaining balls gives blank text.
            if (remainingBalls.equals("0")) {
                ((TextView) getActivity().findViewById(R.id.rr)).setText("");
            } else {
                ((TextView) getActivity().findViewById(R.id.rr)).setText(Double.valueOf(Math.round(Double.valueOf(Double.parseDouble(needRuns) / (Double.parseDouble(remainingBalls) / 6.0)) * 100) / 100.0) + "");
            }
        }

        ((TextView) getActivity().findViewById(R.id.score)).setText(score + "/" + wickets);

        // The normalised key the next render will compare against.
        currentBallKey = currentBall.trim().toUpperCase();

        // Announces score and wickets once per transition into OVER, but only with ball speech
        // switched on.
        if (currentBallKey.equals("OVER") && !previousBall.equals("OVER") && ballUpdateSpeechOn) {

            if (hindiSpeech) {
                speech.speak(score + " रन पर " + wickets + " विकेट ", TextToSpeech.QUEUE_ADD, null);
            } else {
                speech.speak(score + " runs for " + wickets + " wickets", TextToSpeech.QUEUE_ADD, null);
            }

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 3000);

        }

        if (currentBallKey.equals("WICKET")) {
            previousBall.equals("WICKET");
        }

        // Language branch; the ball and session rules match renderScoreboard.
        if (hindiSpeech) {

            // Ball call only on a change of the normalised key and with ball speech enabled.
            if (!previousBall.equals(currentBallKey) && ballUpdateSpeechOn) {

                Log.d(logTag, "onResponse: Ball Update Speech ON");
                if (currentBall.toUpperCase().equals("WIDE")) {
                    speech.speak("वाइड आया वाइड", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("BALL")) {
                    speech.speak("बॉल चालु बॉल", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().trim().equals("WICKET")) {
                    speech.speak("विकेट गया विकेट", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("NO BALL")) {
                    speech.speak("नो बॉल है नो बॉल", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("4")) {
                    speech.speak("चोका आया चोका", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("1")) {
                    speech.speak("सिंगल आया सिंगल", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("2")) {
                    speech.speak("डबल आया डबल", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("3")) {
                    speech.speak("3 रन आया 3 रन", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("6")) {
                    speech.speak("छक्का आया छक्का", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("RUKA")) {
                    speech.speak("बॉलर रुका है बॉलर रुका है", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("FASTER AAYA")) {
                    speech.speak("फास्टर आया फास्टर", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("SPINNER AAYA")) {
                    speech.speak("स्पिनर आया स्पिनर", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("0")) {
                    speech.speak("खाली खाली खाली", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.equals("Player Injured")) {
                    speech.speak("प्लेयर injured हुआ है प्लेयर injured हुआ है", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.equals("Players Entering")) {
                    speech.speak("प्लेयर्स एंटर हो रहे है प्लेयर्स एंटर हो रहे है", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.equals("Drizzle")) {
                    speech.speak("बूंदा बांदी हो रही है हल्की हल्की बारिश हो रही है", TextToSpeech.QUEUE_ADD, null);
                } else {
                    speech.speak(currentBall, TextToSpeech.QUEUE_ADD, null);
                }

            }

            // Session call: a changed, non-"0" session, then a 300 ms gap, then lastSession2.
            if (!lastSession.equals(previousSession) && !lastSession.equals("0") && sessionSpeechOn) {
                Log.d(logTag, "onResponse: Session Speech ON");
                speech.speak(lastSession, TextToSpeech.QUEUE_ADD, null);
                speech.playSilence(300, TextToSpeech.QUEUE_ADD, null);
                speech.speak(lastSession2, TextToSpeech.QUEUE_ADD, null);
            }

        } else {

            // English ball calls; values without a mapping are read as written.
            if (!previousBall.equals(currentBallKey) && ballUpdateSpeechOn) {

                if (currentBall.toUpperCase().equals("WIDE")) {
                    speech.speak("Wide Wide Wide", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("BALL")) {
                    speech.speak("Ball Start Ball", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().trim().equals("WICKET")) {
                    speech.speak("Wicket Wicket Wicket", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("NO BALL")) {
                    speech.speak("No Ball No Ball", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("4")) {
                    speech.speak("Four Four Four", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("1")) {
                    speech.speak("Single Single Single", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("2")) {
                    speech.speak("Double Double Double", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("3")) {
                    speech.speak("Triple Triple Triple", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.trim().equals("6")) {
                    speech.speak("Six Six Six", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("RUKA")) {
                    speech.speak("Bowler Stopped", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("FASTER AAYA")) {
                    speech.speak("Fast Bowler", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("SPINNER AAYA")) {
                    speech.speak("Spinner", TextToSpeech.QUEUE_ADD, null);
                } else if (currentBall.toUpperCase().equals("0")) {
                    speech.speak("Dot Ball Dot Ball", TextToSpeech.QUEUE_ADD, null);
                } else {
                    speech.speak(currentBall, TextToSpeech.QUEUE_ADD, null);
                }

            }

            // English session call, same rule and order as the Hindi branch.
            if (!lastSession.equals(previousSession) && !lastSession.equals("0") && sessionSpeechOn) {
                Log.d(logTag, "onResponse: Session Speech ON");
                speech.speak(lastSession, TextToSpeech.QUEUE_ADD, null);
                speech.playSilence(300, TextToSpeech.QUEUE_ADD, null);
                speech.speak(lastSession2, TextToSpeech.QUEUE_ADD, null);
            }

        }

    }

    /**
     * Init listener used by loadMatch and onResume. It uses Hindi at rate 0.85 when hindiSpeech is
     * set, falls back to English if Hindi is unavailable, and does nothing on ERROR.
     */
    class SpeechInitListener implements TextToSpeech.OnInitListener {

        @Override
        public void onInit(int status) {
            if (status != TextToSpeech.ERROR) {
                if (hindiSpeech) {
                    int result = speech.setLanguage(new Locale("hi"));
                    speech.setSpeechRate(Float.parseFloat("0.85"));
                    if (result == TextToSpeech.LANG_MISSING_DATA ||
                            result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        speech.setLanguage(Locale.ENGLISH);
                    }
                } else {
                    speech.setLanguage(Locale.ENGLISH);
                }

            }
        }
    }

    /**
     * Points databaseRef at this match's node and queues a GET for the same id. The database
     * attach in loadMatch relies on the reference set here.
     */
    public void fetchScoreboard() {

        String id = matchId;
        // Firebase's child() throws on a null path, so matchId must have been set first, as
        // onCreate and loadMatch both do.
        databaseRef = FirebaseDatabase.getInstance().getReference().child("scoreboards").child(matchId);

        Request<JSONObject> jsonReq = new JsonObjectRequest("https://sample-db.example/scoreboards/" + id + ".json", null,
                new ScoreResponseListener(), new InternetErrorListener());

        // The activity tag lets loadMatch cancel this request when another match is loaded.
        jsonReq.setTag(getActivity());

        // The request runs asynchronously; Volley delivers the response or error on the main
        // thread.
        requestQueue.add(jsonReq);

    }

    /**
     * Handles request errors
     */
    class InternetErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Any Volley error only shows this toast; the fields keep their current values.
            Toast toast = Toast.makeText(getActivity(), "Internet Error", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Handles scoreboard fetch response
     */

    class ScoreResponseListener implements Response.Listener<JSONObject> {

        /**
         * Copies the JSON keys into the shared fields but does not redraw; the values appear on
         * the next render. A missing key throws JSONException at that key, so the earlier fields
         * are updated and the later ones keep their old values.
         */
        @Override
        public void onResponse(JSONObject response) {

            try {

                // The keys match the database child names read by createDatabaseListener, so both
                // sources fill the fields the same way.
                comment = response.getString("comment");
                rateLeft = response.getString("rate");
                rateRight = response.getString("rate2");
                teamRate = response.getString("rate_team");
                activePlayer = response.getString("active_player");
                player1 = response.getString("player1");
                player2 = response.getString("player2");
                player1Run = response.getString("player1_run");
                player2Run = response.getString("player2_run");
                player1Balls = response.getString("player1_balls");
                player2Balls = response.getString("player2_balls");
                bowler = response.getString("bowler");
                lastBalls = response.getString("lastballs");
                comment2 = response.getString("comment2_new");
                comment = response.getString("comment");
                sessionTeam = response.getString("session_team");
                sessionOvers = response.getString("session_overs");
                session = response.getString("session");
                session2 = response.getString("session2");
                ballsDone = response.getString("ballsdone");
                currentBall = response.getString("currentball");
                inning = response.getString("inning");
                needRuns = response.getString("needrun");
                score = response.getString("score");
                remainingBalls = response.getString("remainingballs");
                wickets = response.getString("wicket");
                lastWicket = response.getString("lastWicket");


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

}
