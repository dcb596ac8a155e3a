/*
 * Downloads a JSON object of matches keyed by id, turns each entry into a MatchInfo, and shows
 * them in one RecyclerView ordered live, then completed, then upcoming. onCreateView inflates the
 * layout, allocates the four public static lists and then calls loadLiveMatches, which needs those
 * lists and views to exist before it runs. The Volley response callback rebuilds the lists, swaps
 * the per-side fields of second-innings matches, attaches a new LiveMatchAdapter over allMatches
 * and shows the no-data view when nothing was kept. The lists and dividerIndex are static, so any
 * code reading them sees the result of the latest load.
 */
package com.lorderia.iplliveline.livescore.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.avi.AVLoadingIndicatorView;

import com.lorderia.iplliveline.livescore.AesDecryptor;
import com.lorderia.iplliveline.livescore.MatchInfo;
import com.lorderia.iplliveline.livescore.R;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveMatchFragment extends Fragment {

    /**
     * Static and public, so they outlive this fragment instance; onCreateView replaces each with a
     * fresh list, and each successful load clears and refills them. allMatches is typed Object,
     * but this file only puts MatchInfo values into it.
     */
    public static ArrayList<MatchInfo> upcomingMatches;
    public static ArrayList<Object> allMatches;
    public static ArrayList<MatchInfo> liveMatches;
    public static ArrayList<MatchInfo> completedMatches;
    /**
     * Starts at -1 and is written only while it is still -1; being static, it keeps its value
     * across loads and across new fragment instances, and after a successful load it is 0 or
     * higher.
     */
    static int dividerIndex = -1;
    public RecyclerView.LayoutManager layoutManager;
    RelativeLayout noDataLayout;
    String liveMatchUrl;
    RequestQueue requestQueue;
    com.lorderia.iplliveline.livescore.adapter.LiveMatchAdapter adapter;
    private AVLoadingIndicatorView loadingIndicator;
    RecyclerView liveMatchList;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        liveMatchList = (RecyclerView) view.findViewById(R.id.rv_livematch);
        liveMatchList.setHasFixedSize(true);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.rl_nodata);
        liveMatches = new ArrayList<>();
        completedMatches = new ArrayList<>();
        upcomingMatches = new ArrayList<>();
        allMatches = new ArrayList<>();
        loadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        loadingIndicator.setIndicator("LineScaleIndicator");

        // On failure the exception is printed and liveMatchUrl keeps its previous value (null on
        // first creation); loading goes on either way, since the request below names its own
        // address.
        try {
            liveMatchUrl = AesDecryptor.decrypt("EreLnnl14sp/x7Q+aAdnzmwCIQVMMB2Kn3b1ObQSNMpTTfjsgJ6xN3YsaKUbMDd2\n", AesDecryptor.passphrase);
            Log.e("url", liveMatchUrl + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must come after the lists and views above are set, because the callbacks clear the lists
        // and write to loadingIndicator, liveMatchList and noDataLayout.
        this.loadLiveMatches();

        return view;
    }

    /**
     * Shows the loading indicator and queues one GET for the match object; all further work
     * happens in the Volley callbacks, which run later on the main thread, so the lists are filled
     * and the adapter attached there, after this method has returned.
     */
    public void loadLiveMatches() {
            loadingIndicator.show();
            // A new RequestQueue is built on every call, and getActivity() serves as its context,
            // which it can only do while the fragment is attached.
            requestQueue = Volley.newRequestQueue(getActivity());
            Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, "https://live-scores.example/liveMatches.json", null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // All four lists are emptied before parsing so a repeated load does
                            // not append to the previous result.
                            allMatches.clear();
                            liveMatches.clear();
                            completedMatches.clear();
                            upcomingMatches.clear();

                            // Each top-level key is one match id and its value is the match
                            // object; the key becomes the first argument of MatchInfo.
                            Iterator x = response.keys();
                            while (x.hasNext()) {

                                String key = (String) x.next();

                                try {
                                    JSONObject match = response.getJSONObject(key);
                                    String ballsdone = "",ballsdone2="";
                                    String comment = "", date = "", flag1 = "", flag2 = "", inning = "", match_number = "", rate = "", rate2 = "", rate_team = "", score = "", score2 = "";
                                    String series_name = "", status = "", t1 = "", t2 = "", team1 = "", team2 = "", title = "", type = "", venue = "", wicket = "", wicket2 = "", target = "", total_balls = "";
                                    String order = "";

                                    ballsdone = match.getString("ballsdone");
                                    ballsdone2 = match.getString("ballsdone2");
                                    comment = match.getString("comment");
                                    date = match.getString("date");

                                    // These four fields are optional: getString throws on the
                                    // first missing one, and it and the ones after it stay empty.
                                    // For example, with flag2 absent, flag1 is read while flag2,
                                    // target and total_balls remain "".
                                    try {
                                        flag1 = match.getString("flag1");
                                        flag2 = match.getString("flag2");
                                        target = match.getString("target");
                                        total_balls = match.getString("total_balls");
                                    } catch (JSONException e) {
                                        Log.e("TAG", "onResponse: ", e);
                                    }

                                    // Every remaining field is required; a missing one throws to
                                    // the outer catch and this match is added to no list.
                                    inning = match.getString("inning");
                                    match_number = match.getString("match_number");
                                    rate = match.getString("rate");
                                    rate2 = match.getString("rate2");
                                    rate_team = match.getString("rate_team");
                                    score = match.getString("score");
                                    score2 = match.getString("score2");
                                    series_name = match.getString("series_name");
                                    status = match.getString("status");
                                    t1 = match.getString("t1");
                                    t2 = match.getString("t2");
                                    team1 = match.getString("team1");
                                    team2 = match.getString("team2");
                                    title = match.getString("title");
                                    type = match.getString("type");
                                    venue = match.getString("venue");
                                    wicket = match.getString("wicket");
                                    wicket2 = match.getString("wicket2");
                                    order = match.getString("order");

                                    // second innings: swap balls, score and wickets of both sides
                                    if(inning.trim().equals("2")){
                                        // Only the balls, score and wicket pairs are swapped;
                                        // rates, flags and team names keep their order. For
                                        // example, with inning " 2", score "150" and score2 "80"
                                        // become score "80" and score2 "150".
                                        String temp;
                                        temp = ballsdone;
                                        ballsdone = ballsdone2;
                                        ballsdone2 = temp;
                                        temp = score;
                                        score = score2;
                                        score2 = temp;
                                        temp = wicket;
                                        wicket = wicket2;
                                        wicket2 = temp;
                                    }

                                    MatchInfo thisMatch = new MatchInfo(key, ballsdone, ballsdone2, comment, date, flag1, flag2, inning, match_number, rate, rate2, rate_team, score, score2, series_name, status, t1, t2, team1, team2, title, type, venue, wicket, wicket2, target, total_balls, order);

                                    // allMatches was cleared above and is filled only after the
                                    // loop, so the size read here is 0; the first order-"0" match
                                    // seen while dividerIndex is still -1 sets it, and later
                                    // matches and loads leave it alone.
                                    if (dividerIndex == - 1 && order.trim().equals("0")){
                                        dividerIndex = allMatches.size();
                                    }

                                    // Status "1" means the live list, "0" completed and "2"
                                    // upcoming; a match with any other status, or an empty one, is
                                    // built but added to no list, so it is not shown.
                                    if (!status.isEmpty() && status.equalsIgnoreCase("1")) {
                                        liveMatches.add(thisMatch);
                                    }

                                    if (!status.isEmpty() && status.equalsIgnoreCase("0")) {
                                        completedMatches.add(thisMatch);
                                    }

                                    if (!status.isEmpty() && status.equalsIgnoreCase("2")) {
                                        upcomingMatches.add(thisMatch);
                                    }

                                } catch (JSONException e) {
                                    // A malformed entry hides the indicator but the loop goes on
                                    // with the next key; the indicator is hidden again once the
                                    // loop ends.
                                    loadingIndicator.hide();
                                    e.printStackTrace();
                                }
                            }
                            // Each group is reversed before concatenation, so within a group
                            // matches appear opposite to the order the keys were iterated: live
                            // keys A then B end up as B, A. The three groups are then joined live
                            // first, then completed, then upcoming.
                            Collections.reverse(liveMatches);
                            Collections.reverse(completedMatches);
                            Collections.reverse(upcomingMatches);
                            allMatches.addAll(liveMatches);
                            allMatches.addAll(completedMatches);
                            allMatches.addAll(upcomingMatches);
                            // If no order-"0" match was seen while dividerIndex was still -1, it
                            // is fixed at 0 here, so a successful load never leaves it at -1.
                            if (dividerIndex == -1){
                                dividerIndex = 0;
                            }
                            // A fresh adapter is built on every successful load over the shared
                            // allMatches list; loadNativeAds is called on it once it is attached,
                            // and the layout manager is set afterwards.
                            adapter = new com.lorderia.iplliveline.livescore.adapter.LiveMatchAdapter(allMatches, getActivity());
                            liveMatchList.setAdapter(adapter);
                            adapter.loadNativeAds();
                            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            liveMatchList.setLayoutManager(layoutManager);
                            loadingIndicator.hide();
                            // The two size tests together mean "at least one item": size 0 gives
                            // VISIBLE, while size 1 or 3 gives GONE.
                            noDataLayout.setVisibility(allMatches.size() == 1 || allMatches.size() > 1 ? View.GONE : View.VISIBLE);

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP error only the indicator is hidden; the lists, adapter
                    // and no-data view keep whatever the previous load or onCreateView left.
                    loadingIndicator.hide();

                }
            });
            // Tagging with the activity lets the queue's cancelAll(tag) select this request.
            jsonObjectRequest.setTag(getActivity());
            requestQueue.add(jsonObjectRequest);

    }
}
