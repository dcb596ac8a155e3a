/*
 * Lists T20 matches from a decrypted Volley POST url, keeping only entries dated today or later.
 * loadMatches builds today's date by formatting and reparsing it with an English "MMM d,y"
 * pattern. For each matchest20 entry, it rebuilds a date from the text before the first comma plus
 * the current year and compares the two. Kept rows become T20Match objects; if any were kept, a
 * new MatchNativeAdapter with native ads loaded replaces the empty one set up in onViewCreated.
 * The progress bar is hidden after a parsed response, a JSON or date parse error, or a network
 * error.
 */
package com.lorderia.iplliveline.livescore.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorderia.iplliveline.livescore.AesDecryptor;
import com.lorderia.iplliveline.livescore.R;
import com.lorderia.iplliveline.livescore.adapter.MatchNativeAdapter;
import com.lorderia.iplliveline.livescore.model.T20Match;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Top20MatchesFragment extends Fragment{

    public MatchNativeAdapter adapter;
    private RecyclerView recyclerView;

    private String url;
    /**
     * Created empty in setupViews; only kept entries are added to it.
     */
    ArrayList<Object> matches;
    public ProgressBar progressBar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.t20_fragment,container,false);


        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //call setupViews
        setupViews(view);
        loadMatches();
    }

    private void setupViews(View view) {
        progressBar = view.findViewById(R.id.progressBar1);
        matches=new ArrayList<Object>();
        recyclerView = view.findViewById(R.id.recyclerview);
        adapter = new MatchNativeAdapter(getContext(),matches);
        recyclerView.setAdapter(adapter);
    }


    private void loadMatches() {
        Date c = Calendar.getInstance().getTime();
        // Formatting then reparsing with this pattern drops the time of day, so today and each
        // match date compare at midnight and a match later today still gives zero and is kept.
        SimpleDateFormat df = new SimpleDateFormat("MMM d,y", Locale.ENGLISH);
        String todaysdateformat = df.format(c);
        String curentday=String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        String todaysdateformatforfilter=todaysdateformat+"12:00 AM";
        // The feed's own year is never read; every match date is given the current calendar year.
        String currentyear=String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

        try {
           // On a decryption error, url keeps its previous value and the request is still built
           // with it.
           url = AesDecryptor.decrypt("HOigke3vTyzemMeggQdAtx7g+6EcS3S9SYTPN/WcMPb+RziR2DeCzhz59bChGxSME2RAl0pn8PyGqCbRqrHRtJEerHarsopVNmgx+Tu7KUU=", AesDecryptor.passphrase);
            Log.e("neurl","" + url);
        } catch (Exception e) {
            e.printStackTrace();
        }


        progressBar.setVisibility(View.VISIBLE);


        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {

                if (matches != null && matches.size() > 0) {
                    matches.clear();
                }


                try {
                    JSONObject obj = new JSONObject(response);
                    // Parsed inside the try so its ParseException reaches the same catch as the
                    // JSON errors.
                    Date today = df.parse(todaysdateformat);
                    if (obj.has("matchest20")) {
                        JSONArray reminder = obj.getJSONArray("matchest20");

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
                               Log.e("url1 : ",""+url1);

                                // Example: a date of "Mar 9, 7:30 PM" splits into "Mar 9" and the
                                // rest, giving "Mar 9," plus the current year to parse; a date
                                // that then fails to parse throws ParseException, ends the loop
                                // and skips the adapter swap.
                                String[] parts = itemdata.getString("date").split(",");
                                String matchdate = parts[0]+"," + currentyear;
                                Log.e("mdate: ",""+matchdate);

                                // Both dates are parsed as English day dates, so the order
                                // follows the calendar: "Mar 9" comes before "Mar 10".
                                int matchdatecompare = df.parse(matchdate).compareTo(today);


                                // Only entries dated today or later are kept; earlier ones are
                                // dropped from the list.
                                if(matchdatecompare>=0){
                                    matches.add(new T20Match(match_name, stadium, date, team1, team2, result, url1, url2));
                                }

                            }
                            // If every entry is dated before today, the list stays empty and the
                            // adapter from setupViews stays attached.
                            if(matches.size()>0)
                            {

                                adapter = new MatchNativeAdapter(getContext(), matches);
                                adapter.loadNativeAds();

                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }


                        }
                    }
                    // The spinner is hidden once the response is parsed, also when the key is
                    // missing or the array is empty.
                    progressBar.setVisibility(View.GONE);


                } catch (JSONException | ParseException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
            }
        });;

        // Each call creates its own request queue from the activity.
        Volley.newRequestQueue(getActivity()).add(stringRequest);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
