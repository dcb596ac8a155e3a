/*
 * Shows live commentary for one match and keeps it current while the screen is visible, along with
 * a mini scoreboard, the balls of the previous over and, once a result is in, a man-of-the-match
 * card. onCreateView binds the views, reads the series name and start time of the first entry in
 * PostRegistry.posts, creates the Volley queue and starts a first load. onStart then schedules
 * onRefresh every ten seconds, until onStop removes the callbacks and cancels queued requests.
 * Each load goes through loadCommentary: it asks fetchMatchId to look the match up in a match
 * list, appends the id to a decrypted base URL, starts loadMiniCommentary for the previous over
 * and requests the commentary itself. Responses come back on the main thread through Volley
 * listeners that write straight into the bound views, and the shared state between them is
 * matchId, which is kept from one load to the next.
 */
package com.lorderia.iplliveline.livescore.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorderia.iplliveline.livescore.AesDecryptor;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lorderia.iplliveline.livescore.ItemCache;
import com.lorderia.iplliveline.livescore.NativeAdLoader;
import com.lorderia.iplliveline.livescore.R;
import com.lorderia.iplliveline.livescore.adapter.CommentaryAdapter;
import com.lorderia.iplliveline.livescore.model.CommentaryLine;
import com.lorderia.iplliveline.livescore.model.MatchItem;
import com.lorderia.iplliveline.livescore.state.PostRegistry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the pull-to-refresh listener, so both a swipe and the ten-second timer lead into
 * onRefresh.
 */
public class CommentaryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Rows shown by the list. This list object is passed to each CommentaryAdapter built in
     * loadCommentary, and it is cleared and refilled on each commentary response.
     */
    public ArrayList<CommentaryLine> commentaryLines = new ArrayList<>();
    /**
     * Filled by fetchMatchId with one item per match-list entry; only entries that matched the
     * current match get an id.
     */
    public ArrayList<MatchItem> matchItems = new ArrayList<>();
    ProgressBar progressBar;
    RecyclerView commentaryList;
    RelativeLayout miniScoreLayout;
    LinearLayout prevOverLayout;
    SwipeRefreshLayout refreshLayout;
    CircleImageView momImage;
    CardView momCard;
    private TextView noDataView;
    /**
     * Bound in onCreateView and written by the commentary listener; the second batsman's five
     * views are hidden or shown together.
     */
    TextView momNameView, battingTeamNameView, battingTeamScoreView, battingTeamOverView, runRateView, requiredRateView, partnershipView, oversLeftView,
            batsmanOneLabel, batsmanOneRuns, batsmanOneBalls, batsmanOneFours, batsmanOneSixes,
            batsmanTwoLabel, batsmanTwoRuns, batsmanTwoBalls, batsmanTwoFours, batsmanTwoSixes,
            bowlerLabel, bowlerOvers, bowlerMaidens, bowlerRuns, bowlerWickets;
    /**
     * Static, so these values belong to the class rather than to one fragment instance; matchState
     * and battingTeamName are overwritten by each commentary response.
     */
    public static String miniCommentaryBaseUrl, matchState, battingTeamName;
    /**
     * Set from the latest commentary response; lastOverNumber ends each parse holding the over
     * number of the last line that had one.
     */
    String lastOverNumber, batsmanOneId, batsmanTwoId, bowlerId, momName,
            bowlerName, batsmanTwoName, batsmanOneName;
    /**
     * seriesName and matchNumber are read once in onCreateView and are the keys fetchMatchId
     * matches on. matchId survives between loads, so once found it is reused in every later URL.
     */
    private String commentaryBaseUrl, seriesName, matchNumber, matchListUrl, matchId;
    /**
     * Taken from the first entry of the header's mom array and used to pick the face image.
     */
    int momId;
    RequestQueue requestQueue;
    CommentaryLine currentLine;
    /**
     * Supplies the player list that turns ids in commentary lines into full names; a new instance
     * is made for each view.
     */
    ItemCache matchData;
    CommentaryAdapter commentaryAdapter;
    NativeAdLoader adHelper;
    FrameLayout adPlaceholder;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the fragment; it runs every refresh pass after the first.
     */
    final Handler handler = new Handler();
    /**
     * Kept so onStop can remove this same runnable from both the view and the handler it was
     * posted to.
     */
    Runnable refreshRunnable;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Requests the match list and, in its listener, stores in matchId the match_id of the entry
     * whose formatted start time equals matchNumber. The caller gets nothing from this request
     * directly, only the field's value at the moment of the call.
     */
    private String fetchMatchId(final String s_res) {


        try {
            // The list URL is decrypted on each call. If decryption throws, matchListUrl keeps its
            // earlier value, which is null on the first call, and the request is built with that.
            matchListUrl = AesDecryptor.decrypt("c/pUVEVjhR4GDmVCRZNQfeWMuT0U/H0aFqLShc8eB/TlwPUMKYVhKwAn6DXKlg9dUcQpRGaFLcAZ5BZzOhMZVh==", AesDecryptor.passphrase);
            Log.e("urlm", "" + matchListUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonObjectRequest strReq = new JsonObjectRequest(Request.Method.GET,
                matchListUrl, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Log.e("matchres", "" + response);
                // The commentary asked for before any id was known is loaded again once one is.
                boolean idWasMissing = matchId == null;

                try {

                    // A response without a "matches" array throws here. The catch logs it, and
                    // matchId and matchItems stay as they were, because the clear below hasn't run
                    // yet.
                    JSONArray msgobj = response.getJSONArray("matches");
                    matchItems.clear();
                    for (int i = 0; i < msgobj.length(); i++) {
                        JSONObject postObj = msgobj.getJSONObject(i);


                        MatchItem matchItem = new MatchItem();
                        // series_name is compared with s_res, which both callers pass as
                        // seriesName.
                        String s_id = postObj.getString("series_name");
                        JSONObject msgheader = postObj.getJSONObject("header");


                        String res_date = msgheader.getString("start_time");
                        Log.e("s_res: ", "" + s_res);
                        String res_state = msgheader.getString("state_title");
                        // start_time is read as seconds since the epoch. Its formatted text has to
                        // equal matchNumber, ignoring case, for any branch below to match.
                        String match_date = formatMatchTime(Long.parseLong(res_date));
                        Log.e("match_date: ", "" + match_date);
                        Log.e("nmatch_res: ", "" + match_date.equalsIgnoreCase(matchNumber));
                        Log.e("ser_res: ", "" + s_id.equalsIgnoreCase(s_res));

                        // All four branches need the start time to match. The first also needs the
                        // series name; the others accept a match that is in progress, at stumps,
                        // or has a man-of-the-match entry. Entries are checked in order and each
                        // hit overwrites matchId, so with two hits the later entry wins; with
                        // none, matchId keeps its previous value.
                        if (s_id.equalsIgnoreCase(s_res) && match_date.equalsIgnoreCase(matchNumber)) {
                            matchItem.setMatchId(postObj.getString("match_id"));
                            matchId = postObj.getString("match_id");
                        } else if (match_date.equalsIgnoreCase(matchNumber) && res_state.equalsIgnoreCase("In Progress")) {
                            matchItem.setMatchId(postObj.getString("match_id"));
                            matchId = postObj.getString("match_id");
                        } else if (match_date.equalsIgnoreCase(matchNumber) && res_state.equalsIgnoreCase("Stumps")) {
                            matchItem.setMatchId(postObj.getString("match_id"));
                            matchId = postObj.getString("match_id");
                        } else if (match_date.equalsIgnoreCase(matchNumber) && msgheader.has("mom")) {
                            matchItem.setMatchId(postObj.getString("match_id"));
                            matchId = postObj.getString("match_id");
                        }

                        // An item is added for every entry, matched or not, so non-matching
                        // entries carry no match id. matchItems is cleared first, so it holds one
                        // response.
                        matchItems.add(matchItem);
                    }
                    // Only a change from no id to an id starts the reload, so a later response
                    // that finds the same id, or another one, starts no further load; a new id is
                    // used from the next load on.
                    if (idWasMissing && matchId != null) {
                        loadCommentary();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        }, new Response.ErrorListener() {
            // Errors are dropped; matchId keeps its value and the next timed refresh asks again.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        requestQueue.add(strReq);

        // The request above is queued asynchronously, so this returns whatever matchId held when
        // the call was made. On the first pass it is null, and the listener loads the commentary
        // again once the id is known.
        return matchId;

    }

    /**
     * Turns a timestamp in seconds into text shaped like "05 Mar, 7:30 PM", the form matchNumber
     * is compared against. For example, 90 becomes 90000 ms before formatting. The calendar uses
     * the device's default time zone, so one timestamp can format differently on devices set to
     * other zones.
     */
    private String formatMatchTime(long time) {

        Calendar cal = Calendar.getInstance(Locale.ENGLISH);

        cal.setTimeInMillis(time * 1000);

        String matchTime = DateFormat.format("dd MMM, h:mm a", cal).toString();

        return matchTime;
    }

    /**
     * Fetches the mini commentary for matchId and redraws the previous-over strip from the
     * o_summary array of its first comment line, one chip per ball.
     */
    private void loadMiniCommentary() {

        try {
            // Decrypts the same value that loadCommentary uses for commentaryBaseUrl, so the two
            // requests share a base and differ only in the path suffix.
            miniCommentaryBaseUrl = AesDecryptor.decrypt("c/pMDPYajX9PXyJFKIQAwdKAiB2K/Y0gNpKYfn0rC/K3tfeRcy6oJtlw01Nd/EL1", AesDecryptor.passphrase);
            Log.e("url3", "" + miniCommentaryBaseUrl);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This queues its own match-list request, so each loadCommentary call queues two of them:
        // one directly and one here.
        matchId = fetchMatchId(seriesName);
        // If decryption failed or matchId is null, the literal text "null" is appended to the path
        // and the request fails.
        StringBuilder url = new StringBuilder().append(miniCommentaryBaseUrl).append(matchId).append("/mini-commentary");
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url.toString(), new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {

                try {
                    JSONObject object = new JSONObject(s);

                    if (object.has("comm_lines")) {
                        JSONArray comm_object = object.getJSONArray("comm_lines");
                        // An empty comm_lines array makes getJSONObject(0) throw JSONException.
                        // The catch below logs it and the strip is left unchanged.
                        if (comm_object.getJSONObject(0).has("o_summary")) {
                            JSONArray overObj = comm_object.getJSONObject(0).getJSONArray("o_summary");
                            // The strip is cleared here only when the summary has entries; on a
                            // timed or swipe refresh, onRefresh has already emptied it.
                            if (overObj.length() > 0) {
                                prevOverLayout.removeAllViews();
                                for (int index = 0; index < overObj.length(); index++) {
                                    // Each entry is one ball's outcome string, and the chain below
                                    // picks the background by exact value.
                                    String smireview = overObj.getString(index);
                                    TextView rowTextView = new TextView(getActivity());
                                    rowTextView.setPadding(10, 10, 10, 10);
                                    LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    buttonLayoutParams.setMargins(5, 5, 5, 5);
                                    rowTextView.setLayoutParams(buttonLayoutParams);
                                    rowTextView.setTypeface(rowTextView.getTypeface(), Typeface.BOLD);
                                    rowTextView.setGravity(Gravity.CENTER);
                                    rowTextView.setTextSize(16.0f);
                                    // Runs 1 to 6, "W", "Wd" and "0" each get their own background
                                    // with white text; for example, "4" shows the text 4 on
                                    // textshape_four.
                                    if (smireview.contentEquals("1")) {
                                        rowTextView.setText(smireview);
                                        rowTextView.setTextColor(getResources().getColor(R.color.white));
                                        rowTextView.setBackgroundResource(R.drawable.textshape_one);


                                    } else if (smireview.contentEquals("2")) {
                                        rowTextView.setText(smireview);
                                        rowTextView.setTextColor(getResources().getColor(R.color.white));
                                        rowTextView.setBackgroundResource(R.drawable.textshape_two);

                                    } else if (smireview.contentEquals("3")) {
                                        rowTextView.setText(smireview);

                                        rowTextView.setTextColor(getResources().getColor(R.color.white));
                                        rowTextView.setBackgroundResource(R.drawable.textshape_three);

                                    } else if (smireview.contentEquals("4")) {
                                        rowTextView.setText(smireview);

                                        rowTextView.setTextColor(getResources().getColor(R.color.white));
                                        rowTextView.setBackgroundResource(R.drawable.textshape_four);

                                    } else if (smireview.contentEquals("5")) {
                                        rowTextView.setText(smireview);

                                        rowTextView.setTextColor(getResources().getColor(R.color.white));
                                        rowTextView.setBackgroundResource(R.drawable.textshape_five);

                                    } else if (smireview.contentEquals("6")) {
                                        rowTextView.setText(smireview);

                                        rowTextView.setTextColor(getResources().getColor(R.color.white));
                                        rowTextView.setBackgroundResource(R.drawable.textshape_six);

                                    } else if (smireview.contentEquals("W")) {
                                        rowTextView.setText(smireview);

                                        rowTextView.setTextColor(getResources().getColor(R.color.white));
                                        rowTextView.setBackgroundResource(R.drawable.textshape_sevan);

                                    } else if (smireview.contentEquals("Wd")) {
                                        rowTextView.setText(smireview);

                                        rowTextView.setTextColor(getResources().getColor(R.color.white));
                                        rowTextView.setBackgroundResource(R.drawable.textshape_wicket);

                                    } else if (smireview.contentEquals("0")) {
                                        rowTextView.setText("0");

                                        rowTextView.setTextColor(getResources().getColor(R.color.white));
                                        rowTextView.setBackgroundResource(R.drawable.textshape_zero);

                                    } else if (smireview.contentEquals(" ")) {

                                    } else {
                                        // Any value not listed above is shown as it is, on the
                                        // shared fallback background.
                                        rowTextView.setText(smireview);

                                        rowTextView.setTextColor(getResources().getColor(R.color.white));
                                        rowTextView.setBackgroundResource(R.drawable.textshape_other);


                                    }

                                    // Every entry is added, including a single space, which yields
                                    // a padded chip with no text and no background set here.
                                    prevOverLayout.addView(rowTextView);


                                }

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {

            // Failures are ignored; the strip keeps its last contents until a later response
            // replaces them.
            @Override
            public void onErrorResponse(VolleyError volleyError) {


            }
        });


        requestQueue.add(strReq);


    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads again each time the fragment resumes. On first display this comes on top of the
        // load started in onCreateView and the one the onStart runnable makes.
        loadCommentary();
    }

    @Override
    public void onStart() {
        super.onStart();
        // post runs the first pass once the view is attached. Each pass then re-posts itself on
        // handler, so refreshes repeat until onStop removes the runnable.
        refreshLayout.post(refreshRunnable = new Runnable() {

            @Override
            public void run() {
                if (refreshLayout != null) {
                    //now call the main onRefresh() method
                    onRefresh();



                    // 10000 ms gives a refresh about every ten seconds, counted from the end of
                    // each pass; onRefresh only queues requests, so the wait doesn't include their
                    // responses.
                    handler.postDelayed(this, 10000);
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();

        if (refreshRunnable != null) {
            // The first pass was posted through the view and later ones through handler, so the
            // runnable is removed from both.
            refreshLayout.removeCallbacks(refreshRunnable);

            handler.removeCallbacks(refreshRunnable);
        }
        // Pending requests are dropped so no callback runs on a stopped screen; onStart loads
        // again.
        requestQueue.cancelAll(request -> true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to container; the returned view is what the fragment manager
        // adds.
        View v = inflater.inflate(R.layout.commentary_fragment, container, false);

        adHelper = new NativeAdLoader();
        adPlaceholder = (FrameLayout) v.findViewById(R.id.fl_adplaceholder);
        // The native ad is requested into its placeholder before the rest of the screen is set up.
        adHelper.loadAd(getActivity(), adPlaceholder);

        matchData = new ItemCache();
        // Throws IndexOutOfBoundsException if PostRegistry.posts is empty, so that list has to be
        // filled before this view is made. Only its first entry is used, and the two values read
        // here are the keys fetchMatchId matches on.
        seriesName = PostRegistry.posts.get(0).getSeriesName();
        matchNumber = PostRegistry.posts.get(0).getMatchTime();
        Log.e("series_name: ", "" + seriesName);
        Log.e("matchnumber: ", "" + matchNumber);

        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        CoordinatorLayout linearlayout = (CoordinatorLayout) v.findViewById(R.id.coordinatorLayout);
        noDataView = (TextView) v.findViewById(R.id.nodata);
        momNameView = (TextView) v.findViewById(R.id.tv_mom);
        momCard = (CardView) v.findViewById(R.id.cv_mom);
        momImage = (CircleImageView) v.findViewById(R.id.civ_mom);
        commentaryList = (RecyclerView) v.findViewById(R.id.rv_commentary);
        // A fixed size lets the list skip measuring itself again when its content changes.
        commentaryList.setHasFixedSize(true);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        // One request queue is created with the first view and reused, so no dispatcher threads
        // pile up.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }
        // progressBar is bound above because loadCommentary uses it at once. The score views below
        // are bound afterwards, but Volley delivers responses on the main thread, so no listener
        // runs until this method has returned and every view field is set.
        loadCommentary();

        battingTeamNameView = (TextView) v.findViewById(R.id.bat_team_name);
        battingTeamScoreView = (TextView) v.findViewById(R.id.bat_team_score);
        battingTeamOverView = (TextView) v.findViewById(R.id.bat_team_over);
        runRateView = (TextView) v.findViewById(R.id.txt_crr);
        requiredRateView = (TextView) v.findViewById(R.id.txt_rr);
        partnershipView = (TextView) v.findViewById(R.id.txt_pship);
        oversLeftView = (TextView) v.findViewById(R.id.txt_ovsleft);

        batsmanOneLabel = (TextView) v.findViewById(R.id.bs_name1);
        batsmanOneRuns = (TextView) v.findViewById(R.id.bs1_r);
        batsmanOneBalls = (TextView) v.findViewById(R.id.bs1_b);
        batsmanOneFours = (TextView) v.findViewById(R.id.bs1_4s);
        batsmanOneSixes = (TextView) v.findViewById(R.id.bs1_6s);

        batsmanTwoLabel = (TextView) v.findViewById(R.id.bs_name2);
        batsmanTwoRuns = (TextView) v.findViewById(R.id.bs2_r);
        batsmanTwoBalls = (TextView) v.findViewById(R.id.bs2_b);
        batsmanTwoFours = (TextView) v.findViewById(R.id.bs2_4s);
        batsmanTwoSixes = (TextView) v.findViewById(R.id.bs2_6s);

        bowlerLabel = (TextView) v.findViewById(R.id.bw_name);
        bowlerOvers = (TextView) v.findViewById(R.id.bw_ov);
        bowlerMaidens = (TextView) v.findViewById(R.id.bw_m);
        bowlerRuns = (TextView) v.findViewById(R.id.bw_r);
        bowlerWickets = (TextView) v.findViewById(R.id.bw_w);

        miniScoreLayout = (RelativeLayout) v.findViewById(R.id.mini_score);
        prevOverLayout = (LinearLayout) v.findViewById(R.id.linear_prev_over);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Swipe gestures reach onRefresh only after this listener is set, once the view exists.
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Shared by the swipe gesture and the ten-second timer. The strip is emptied first, so it
        // stays blank until the mini commentary response redraws it.
        prevOverLayout.removeAllViews();
        loadCommentary();
    }

    /**
     * Shows the progress bar, builds the commentary URL from the decrypted base and matchId,
     * starts the mini commentary load and queues the main request. That request's listener fills
     * the score header, the man-of-the-match card and the commentary list.
     */
    public void loadCommentary() {
        progressBar.setVisibility(View.VISIBLE);

        try {

            // If decryption throws, commentaryBaseUrl keeps its last value; on the first call that
            // is null, and the URL then starts with the text "null".
            commentaryBaseUrl = AesDecryptor.decrypt("c/pMDPYajX9PXyJFKIQAwdKAiB2K/Y0gNpKYfn0rC/K3tfeRcy6oJtlw01Nd/EL1", AesDecryptor.passphrase);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses matchId as it stood before this call; a lookup that finishes later only affects the
        // next load, or starts one itself if no id was known.
        matchId = fetchMatchId(seriesName);
        StringBuilder url = new StringBuilder().append(commentaryBaseUrl);
        url.append(matchId);
        url.append("/commentary");
        Log.e("get_Id: ", "" + url.toString());
        // The mini commentary request is queued before the main one. They run independently, and
        // either may answer first.
        loadMiniCommentary();

        StringRequest strReq = new StringRequest(Request.Method.GET,
                url.toString(), new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {

                try {
                    // The list is cleared only once a response arrives, so the old lines stay
                    // visible while the request is pending. The adapter is told at once, in case
                    // the parse below stops early.
                    if (commentaryLines.size() > 0) {
                        commentaryLines.clear();
                        // commentaryAdapter is set whenever lines exist, because lines are only
                        // added in the loop below, which also creates the adapter.
                        commentaryAdapter.notifyDataSetChanged();
                    }

                    // The spinner is stopped before parsing, so a parse error later still leaves
                    // it off.
                    refreshLayout.setRefreshing(false);
                    JSONObject object = new JSONObject(s);
                    // object and minicomm are two parses of the same text, and fields below are
                    // read from either.
                    JSONObject minicomm = new JSONObject(s);
                    JSONObject miniHeader = object.getJSONObject("header");
                    // A response with no header or no state throws here, so nothing below is
                    // updated and the cleared list stays empty.
                    matchState = miniHeader.getString("state");
                    // Only the state text "mom" shows the card; nothing in this class hides it
                    // again when a later state arrives.
                    if (matchState.equals("mom")) {
                        momCard.setVisibility(View.VISIBLE);
                        if (miniHeader.has("mom")) {
                            JSONArray momId_obj = miniHeader.getJSONArray("mom");
                            // The first id in the array picks the face image, which Glide loads
                            // into the circular view.
                            momId = momId_obj.getInt(0);
                            String momUrl = "https://i.cricketcb.com/stats/img/faceImages/" + momId + ".jpg";
                            com.bumptech.glide.Glide.with(getActivity()).load(momUrl).into(momImage);
                        }
                        if (miniHeader.has("momNames")) {
                            JSONArray momName_obj = miniHeader.getJSONArray("momNames");
                            momName = momName_obj.getString(0);
                            momNameView.setText(momName);
                        }

                    }


                    if (minicomm.has("bat_team")) {
                        miniScoreLayout.setVisibility(View.VISIBLE);
                        // The name is held in the static field as well as shown in the header.
                        battingTeamName = minicomm.getJSONObject("bat_team").getString("name");
                        battingTeamNameView.setText(minicomm.getJSONObject("bat_team").getString("name"));
                        if (minicomm.getJSONObject("bat_team").has("innings")) {
                            JSONArray battingTeamDetails = minicomm.getJSONObject("bat_team").getJSONArray("innings");
                            // An empty innings array leaves the previous score on screen, and so
                            // does one with more than two entries, which matches neither branch
                            // below.
                            if (battingTeamDetails.length() > 0) {
                                // With one innings the only entry is shown. With two, the last
                                // entry, the current innings, is shown.
                                if (battingTeamDetails.length() == 1) {
                                    JSONObject runs = battingTeamDetails.getJSONObject(battingTeamDetails.length() - 1);
                                    // Score and wickets are joined as "score /wkts", so a score of
                                    // 145 with 3 wickets shows as "145 /3".
                                    String batScore = runs.getString("score") + " /" + runs.getString("wkts");
                                    battingTeamScoreView.setText(batScore);
                                    battingTeamOverView.setText(runs.getString("overs"));
                                } else if (battingTeamDetails.length() == 2) {
                                    JSONObject runs = battingTeamDetails.getJSONObject(battingTeamDetails.length() - 1);
                                    String batScore = runs.getString("score") + " /" + runs.getString("wkts");
                                    battingTeamScoreView.setText(batScore);
                                    battingTeamOverView.setText(runs.getString("overs"));
                                }
                            }
                        }

                    }

                    // Run rate and partnership are set only when both keys are present; if either
                    // is missing, both views keep their earlier text.
                    if (minicomm.has("crr") && minicomm.has("prtshp")) {
                        runRateView.setText(minicomm.getString("crr"));
                        partnershipView.setText(minicomm.getString("prtshp"));
                    }
                    if (minicomm.has("rrr")) {
                        // The key is checked on minicomm and read from object, which hold the same
                        // parse.
                        requiredRateView.setText(object.getString("rrr"));
                    }

                    if (minicomm.has("overs_left")) {
                        oversLeftView.setText(minicomm.getString("overs_left"));
                    }

                    // Only the first two entries are shown. Drawing the first row hides the
                    // second, and a second entry shows it again, so with one batsman only one row
                    // is visible.
                    if (minicomm.has("batsman")) {
                        JSONArray batsmanDetails = minicomm.getJSONArray("batsman");
                        for (int i = 0; i < batsmanDetails.length(); i++) {
                            JSONObject batsmanObj = batsmanDetails.getJSONObject(i);
                            if (i == 0) {
                                String batOneName;
                                // A strike value of "1" marks the striker with a trailing
                                // asterisk, so "Name" becomes "Name *".
                                if (batsmanObj.getString("strike").contentEquals("1")) {
                                    batOneName = batsmanObj.getString("name") + " *";
                                } else {
                                    batOneName = batsmanObj.getString("name");
                                }
                                batsmanOneLabel.setText(batOneName);
                                batsmanOneId = batsmanObj.getString("id");
                                batsmanOneName = batsmanObj.getString("name");
                                batsmanOneRuns.setText(batsmanObj.getString("r"));
                                batsmanOneBalls.setText(batsmanObj.getString("b"));
                                batsmanOneFours.setText(batsmanObj.getString("4s"));
                                batsmanOneSixes.setText(batsmanObj.getString("6s"));

                                batsmanTwoLabel.setVisibility(View.GONE);
                                batsmanTwoRuns.setVisibility(View.GONE);
                                batsmanTwoBalls.setVisibility(View.GONE);
                                batsmanTwoFours.setVisibility(View.GONE);
                                batsmanTwoSixes.setVisibility(View.GONE);

                            } else if (i == 1) {
                                batsmanTwoLabel.setVisibility(View.VISIBLE);
                                batsmanTwoRuns.setVisibility(View.VISIBLE);
                                batsmanTwoBalls.setVisibility(View.VISIBLE);
                                batsmanTwoFours.setVisibility(View.VISIBLE);
                                batsmanTwoSixes.setVisibility(View.VISIBLE);

                                String batTwoName;
                                if (batsmanObj.getString("strike").contentEquals("1")) {
                                    batTwoName = batsmanObj.getString("name") + " *";
                                } else {
                                    batTwoName = batsmanObj.getString("name");
                                }

                                batsmanTwoLabel.setText(batTwoName);
                                batsmanTwoId = batsmanObj.getString("id");
                                batsmanTwoName = batsmanObj.getString("name");
                                batsmanTwoRuns.setText(batsmanObj.getString("r"));
                                batsmanTwoBalls.setText(batsmanObj.getString("b"));
                                batsmanTwoFours.setText(batsmanObj.getString("4s"));
                                batsmanTwoSixes.setText(batsmanObj.getString("6s"));
                            }
                        }

                    }

                    if (minicomm.has("bowler")) {
                        JSONArray bowlerDetails = minicomm.getJSONArray("bowler");
                        // Only the first bowler is shown. An empty array throws here and stops the
                        // rest of the parse, including the commentary lines.
                        JSONObject bowlerObj = bowlerDetails.getJSONObject(0);
                        if (bowlerObj != null) {
                            bowlerLabel.setText(bowlerObj.getString("name"));
                            bowlerId = bowlerObj.getString("id");
                            bowlerName = bowlerObj.getString("name");
                            bowlerOvers.setText(bowlerObj.getString("o"));
                            bowlerMaidens.setText(bowlerObj.getString("m"));
                            bowlerRuns.setText(bowlerObj.getString("r"));
                            bowlerWickets.setText(bowlerObj.getString("w"));
                        }
                    }


                    // A missing comm_lines array throws, leaving the cleared list empty while the
                    // header fields set above keep their new values.
                    JSONArray comm_object = object.getJSONArray("comm_lines");
                    for (int count = 0; count < comm_object.length(); count++) {
                        JSONObject line = comm_object.getJSONObject(count);

                        currentLine = new CommentaryLine();

                        // Each field is copied only when its key exists, so absent keys leave the
                        // new line's field unset.
                        if (line.has("o_no")) {
                            currentLine.overNumber = line.getString("o_no");
                            lastOverNumber = line.getString("o_no");
                        }
                        if (line.has("i_id")) {
                            currentLine.inningsId = line.getString("i_id");
                        }
                        if (line.has("score")) {
                            currentLine.score = line.getString("score");
                        }

                        if (line.has("evt")) {
                            currentLine.event = line.getString("evt");
                        }
                        // Lines with an over number fill commentary and lines without one fill
                        // commentaryWithoutOver, so each line sets at most one of the two.
                        if (line.has("comm")) {
                            if (line.has("o_no")) {
                                currentLine.commentary = line.getString("comm");
                            } else {
                                currentLine.commentaryWithoutOver = line.getString("comm");
                            }

                        } else {
                            // Any line without comm shows the no-data view; nothing in this class
                            // hides it again.
                            noDataView.setVisibility(View.VISIBLE);
                        }

                        if (line.has("score")) {
                            currentLine.teamScore = line.getString("score");
                        }
                        if (line.has("wkts")) {
                            currentLine.wickets = line.getString("wkts");
                        }
                        if (line.has("o_no")) {
                            currentLine.overLabel = line.getString("o_no");
                        }
                        if (line.has("i_id")) {
                            currentLine.inningsLabel = line.getString("i_id");
                        }
                        if (line.has("o_summary")) {
                            currentLine.overSummary = line.getString("o_summary");
                        }
                        if (line.has("runs")) {
                            currentLine.runs = line.getString("runs");
                        }

                        // player ids are resolved to full names through the cached player list
                        if (matchData.items != null) {
                            // The scan continues after a hit, so if ids repeat, the last matching
                            // player's name is used. With no hit the name stays unset but the id
                            // is stored, and when matchData.items is null neither is set.
                            if (line.has("bat_s_name")) {
                                JSONArray players = matchData.items;
                                for (int i = 0; i < players.length(); i++) {
                                    JSONObject player = players.getJSONObject(i);
                                    if (player.getString("id").equals(line.getString("bat_s_name"))) {
                                        currentLine.batsmanName = player.getString("f_name");
                                    }
                                }
                                currentLine.batsmanId = line.getString("bat_s_name");
                            }

                        }

                        if (line.has("bat_s_runs")) {
                            currentLine.batsmanRuns = line.getString("bat_s_runs");
                        }
                        if (line.has("bat_s_balls")) {
                            currentLine.batsmanBalls = line.getString("bat_s_balls");
                        }
                        if (matchData.items != null) {
                            // Same id-to-name scan as for the striker, applied to the non-striker.
                            if (line.has("bat_ns_name")) {
                                JSONArray players = matchData.items;
                                for (int i = 0; i < players.length(); i++) {
                                    JSONObject player = players.getJSONObject(i);
                                    if (player.getString("id").equals(line.getString("bat_ns_name"))) {
                                        currentLine.nonStrikerName = player.getString("f_name");
                                    }
                                }
                                currentLine.nonStrikerId = line.getString("bat_ns_name");
                            }
                        }
                        if (line.has("bat_ns_runs")) {
                            currentLine.nonStrikerRuns = line.getString("bat_ns_runs");
                        }
                        if (line.has("bat_ns_balls")) {
                            currentLine.nonStrikerBalls = line.getString("bat_ns_balls");
                        }


                        if (matchData.items != null) {
                            // Same scan again for the bowler; the bowler id is stored only while
                            // the player list is present.
                            if (line.has("bowl_name")) {
                                JSONArray players = matchData.items;
                                for (int i = 0; i < players.length(); i++) {
                                    JSONObject player = players.getJSONObject(i);
                                    if (player.getString("id").equals(line.getString("bowl_name"))) {
                                        currentLine.bowlerName = player.getString("f_name");
                                    }
                                }
                                currentLine.bowlerId = line.getString("bowl_name");
                            }

                        }
                        if (line.has("bowl_overs")) {
                            currentLine.bowlerOvers = line.getString("bowl_overs");
                        }
                        if (line.has("bowl_maidens")) {
                            currentLine.bowlerMaidens = line.getString("bowl_maidens");
                        }
                        if (line.has("bowl_runs")) {
                            currentLine.bowlerRuns = line.getString("bowl_runs");
                        }
                        if (line.has("bowl_wickets")) {
                            currentLine.bowlerWickets = line.getString("bowl_wickets");
                        }
                        if (line.has("evt")) {
                            // evt is copied into both event and eventType.
                            currentLine.eventType = line.getString("evt");
                        }

                        // A new adapter and layout manager are set for each line added, so after
                        // the loop the list shows every parsed line. With an empty comm_lines
                        // array no adapter is set here, and the earlier, cleared one shows
                        // nothing.
                        commentaryLines.add(currentLine);
                        commentaryAdapter = new CommentaryAdapter(commentaryLines, getActivity());
                        commentaryList.setAdapter(commentaryAdapter);

                        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                        commentaryList.setLayoutManager(layoutManager);
                    }
                } catch (JSONException e) {
                    // A parse error ends the loop early; lines already added stay in the list and
                    // are shown by the last adapter set.
                    e.printStackTrace();
                    refreshLayout.setRefreshing(false);
                }
                // Reached after a full parse or a caught JSONException, so the progress bar is
                // hidden in both cases.
                progressBar.setVisibility(View.GONE);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // The error type is tested, but each branch is empty, so every failure is handled
                // the same way below.
                if (volleyError instanceof NetworkError) {
                } else if (volleyError instanceof ServerError) {
                } else if (volleyError instanceof TimeoutError) {
                }
                // Stops the swipe spinner and hides the progress bar so the screen doesn't stay in
                // a loading state; the list keeps its last lines.
                refreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);

            }
        });


        // Queued after the match-list and mini commentary requests started above.
        requestQueue.add(strReq);

    }


}
