/*
 * Lists test matches fetched with one Volley POST whose url is decrypted at load time.
 * onViewCreated first binds an empty list to a FullscreenMatchAdapter, then starts the request.
 * The response handler parses the matchestest array into TestMatch rows and, if any were read,
 * attaches a new adapter over the same list with native ads loaded. The progress bar shows while
 * the request runs and is hidden after a parsed response, a JSON error or a network error.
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
import com.lorderia.iplliveline.livescore.adapter.FullscreenMatchAdapter;
import com.lorderia.iplliveline.livescore.model.TestMatch;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestMatchesFragment extends Fragment {

    public FullscreenMatchAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Replaced by setupViews; the response handler clears and refills this list and hands it to
     * the new adapter.
     */
    ArrayList<Object> matches = new ArrayList<Object>();
    private String url;
    View testView;

    public ProgressBar progressBar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        testView = inflater.inflate(R.layout.test_fragment, container, false);
         return testView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //call setupViews
        setupViews(view);
        loadMatches();
    }

    /**
     * Must run before loadMatches, which reads progressBar, recyclerView and matches.
     */
    private void setupViews(View view) {
        progressBar = view.findViewById(R.id.progressBar1);
        matches = new ArrayList<Object>();
        recyclerView = view.findViewById(R.id.recyclerview);
        adapter = new FullscreenMatchAdapter(getContext(), matches);
        recyclerView.setAdapter(adapter);
    }



    private void loadMatches() {
        try {
            // If decryption throws, the error is only printed and url keeps its previous value
            // (null on the first load), and the request is still built with it.
            url = AesDecryptor.decrypt("HOigke3vTyzemMeggQdAtx7g+6EcS3S9SYTPN/WcMPb+RziR2DeCzhz59bChGxSME2RAl0pn8PyGqCbRqrHRtJEerHarsopVNmgx+Tu7KUU=", AesDecryptor.passphrase);

        } catch (Exception e) {
            e.printStackTrace();
        }

        progressBar.setVisibility(View.VISIBLE);


        // The request is a POST to the same decrypted url the T20 list uses; only the
        // JSON key read from the response differs.
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(final String response) {

                        // Clearing first keeps a repeated load from duplicating rows.
                        if (matches != null && matches.size() > 0) {
                            matches.clear();
                        }


                        try {
                            // A malformed body, or an entry missing any of the eight string keys,
                            // throws JSONException; this skips the adapter swap and lands in the
                            // catch below, and entries read before the bad one stay in matches.
                            JSONObject obj = new JSONObject(response);
                            if (obj.has("matchestest")) {
                                JSONArray reminder = obj.getJSONArray("matchestest");

                                if (reminder.length() > 0) {
                                    for (int i = 0; i < reminder.length(); i++) {
                                        JSONObject itemdata = reminder.getJSONObject(i);
                                        String match_name = itemdata.getString("match_name");
                                        String stadium = itemdata.getString("stadium");
                                        String date = itemdata.getString("date");
                                        String team1 = itemdata.getString("team1");
                                        String team2 = itemdata.getString("team2");
                                        String result = itemdata.getString("result");
                                        String url1 = itemdata.getString("url1");
                                        String url2 = itemdata.getString("url2");
                                        matches.add(new TestMatch(match_name, stadium, date, team1, team2, result, url1, url2));

                                    }
                                    if(matches.size()>0)
                                    {

                                        // A new adapter is built for each non-empty response
                                        // instead of notifying the one from setupViews, so
                                        // loadNativeAds runs on every reload; with no rows, the
                                        // setupViews adapter stays attached.
                                        adapter = new FullscreenMatchAdapter(getContext(), matches);
                                        adapter.loadNativeAds();

                                        recyclerView.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    }


                                }
                            }
                            // The spinner is hidden once the response is parsed, also when the key
                            // is missing or the array is empty.
                            progressBar.setVisibility(View.GONE);


                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
        );

        // Each call creates its own request queue from the activity.
        Volley.newRequestQueue(getActivity()).add(stringRequest);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
