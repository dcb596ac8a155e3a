/*
 * Fetches a list of matches with a POST request and shows them as MatchSummary rows in a
 * RecyclerView. onViewCreated runs initViews first, which creates the list and attaches an adapter
 * over it, and then loadOdiMatches, which needs progressBar, odiList and odiMatches to exist. The
 * response handler refills odiMatches from the "matchesodi" array and, when it gained rows,
 * replaces the adapter with a new one over the same list.
 */
package com.lorderia.iplliveline.livescore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorderia.iplliveline.livescore.AesDecryptor;
import com.lorderia.iplliveline.livescore.R;
import com.lorderia.iplliveline.livescore.adapter.MatchListAdapter;
import com.lorderia.iplliveline.livescore.model.MatchSummary;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OdiFragment extends Fragment {

    /**
     * Created in initViews and passed to every adapter built here; the response handler clears and
     * refills it in place.
     */
    ArrayList<Object> odiMatches;
    private String odiUrl;
    public MatchListAdapter odiAdapter;
    View rootView;
    private RecyclerView odiList;
    public ProgressBar progressBar;

    private void initViews(View view){
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        odiMatches = new ArrayList<>();
        odiList = (RecyclerView) view.findViewById(R.id.recyclerview);
        odiAdapter = new MatchListAdapter(getContext(), odiMatches);
        odiList.setAdapter(odiAdapter);
    }

    /**
     * Shows the progress bar, builds the request address and queues a POST on a new RequestQueue;
     * parsing happens later in the Volley listener on the main thread.
     */
    private void loadOdiMatches() {
        progressBar.setVisibility(View.VISIBLE);

        // If decryption throws, the exception is printed and odiUrl keeps its previous value, and
        // the request is still queued with it.
        try {
            odiUrl = AesDecryptor.decrypt("HOigke3vTyzemMeggQdAtx7g+6EcS3S9SYTPN/WcMPb+RziR2DeCzhz59bChGxSME2RAl0pn8PyGqCbRqrHRtJEerHarsopVNmgx+Tu7KUU=", AesDecryptor.passphrase);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Volley.newRequestQueue(getActivity()).add(new StringRequest(Request.Method.POST, odiUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Old rows are dropped before parsing so a repeated load does not
                        // duplicate them.
                        if (odiMatches != null && odiMatches.size() > 0) {
                            odiMatches.clear();
                        }

                        try {

                            JSONObject matchesObject = new JSONObject(response);
                            // The progress bar is hidden once the response is parsed, also when
                            // "matchesodi" is missing or empty, on a parse error or on a network
                            // error.
                            if (matchesObject.has("matchesodi")) {
                                JSONArray matches = matchesObject.getJSONArray("matchesodi");
                                if (matches.length() > 0) {
                                    // All eight fields are required for each entry; a missing one
                                    // throws, ending the loop with the earlier entries left in
                                    // odiMatches but the adapter swap below skipped.
                                    for (int i = 0; i < matches.length(); i++) {
                                        JSONObject current = matches.getJSONObject(i);
                                        String matchName = current.getString("match_name");
                                        String stadium = current.getString("stadium");
                                        String date = current.getString("date");
                                        String team1 = current.getString("team1");
                                        String team2 = current.getString("team2");
                                        String result = current.getString("result");
                                        String url1 = current.getString("url1");
                                        String url2 = current.getString("url2");

                                        MatchSummary thisMatch = new MatchSummary(matchName, stadium, date, team1, team2,result, url1, url2);
                                        odiMatches.add(thisMatch);
                                    }
                                    // A new adapter is built only when rows were added, and
                                    // loadNativeAds is called on it before it is attached; with an
                                    // empty array the adapter from initViews stays attached.
                                    if (odiMatches.size() > 0){
                                        odiAdapter = new MatchListAdapter(getContext(), odiMatches);
                                        odiAdapter.loadNativeAds();
                                        odiList.setAdapter(odiAdapter);
                                        odiAdapter.notifyDataSetChanged();
                                    }
                                }

                            }
                            progressBar.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
            }
        }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.odi_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadOdiMatches();
    }
}
