/*
 * Shows a two-innings cricket scorecard in an expandable list and keeps it updated from JSON
 * fetched with Volley. onViewCreated builds the list and adapter, then loadMatch takes the match
 * id of the first registered post and calls fetchScorecard, and a swipe to refresh calls
 * fetchScorecard again. Each response goes to populateScorecard, which turns the JSON into batter,
 * bowler and fall-of-wicket rows, each list starting with a column-header row. refreshScoreboard
 * then copies those lists into the two TeamData objects that ScoreboardAdapter shares with the
 * fragment, and the adapter lays each team out by child position alone: three section headers plus
 * those rows.
 */
package com.lorderia.iplliveline.livescore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorderia.iplliveline.livescore.state.PostRegistry;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FullScoreFragment extends Fragment {
    ExpandableListView scoreListView;

    ScoreboardAdapter adapter;

    /**
     * Header backgrounds loaded once in onViewCreated; group 0 is drawn with the first and group 1
     * with the second.
     */
    Drawable firstHeaderBackground;
    Drawable secondHeaderBackground;
    RequestQueue requestQueue;
    String matchId;
    SwipeRefreshLayout refreshLayout;

    /**
     * Latest parsed lists and names. populateScorecard rebuilds them on each response, and
     * refreshScoreboard hands them to team1Data and team2Data.
     */
    private ArrayList<BatterRow> team1Batters,team2Batters;
    private ArrayList<BowlerRow> team1Bowlers,team2Bowlers;
    private ArrayList<FallOfWicket> team1Fows,team2Fows;
    private String team1Name,team2Name;

    /**
     * Mutable holder for one team's lists and name. The adapter keeps references to two of these,
     * so assigning fields here changes what the list shows once notifyDataSetChanged runs.
     */
    private class TeamData
    {
        public TeamData(ArrayList<BatterRow> bat,ArrayList<BowlerRow> bow,ArrayList<FallOfWicket> fow,String name)
        {
            batters = bat;
            bowlers = bow;
            fows = fow;
            this.name = name;
        }
        public ArrayList<BatterRow> batters;
        public ArrayList<BowlerRow> bowlers;
        public ArrayList<FallOfWicket> fows;
        public String name;
    }

    /**
     * These start with null lists, which getChildrenCount treats as no rows, so the two groups can
     * be shown before any data arrives.
     */
    TeamData team1Data = new TeamData(null,null,null,null);
    TeamData team2Data = new TeamData(null,null,null,null);

    /**
     * One batting line held as display strings. The column-header row has runs "R", which
     * getChildView uses to pick the header styling.
     */
    private class BatterRow
    {
        String balls; // balls
        String fours; // fours
        String outStatus = ""; // outstatus
        String name; // name
        String runs; // runs
        String sixes; // sixes
        String strikeRate; // SR
        public BatterRow(String name,String balls,String fours,String runs,String sixes)
        {
            this.name = name;
            // A name such as "A\nB" becomes name "A" with out status "B". A name with no line
            // break keeps outStatus empty, which hides the status view.
            String[] split = name.split("\n");
            if(split.length > 1)
            {
                this.name = split[0];
                outStatus = split[1];
            }
            this.balls = balls;
            this.fours = fours;
            this.runs = runs;
            this.sixes = sixes;
            try
            {
                // Zero balls is sent to the catch, as is any value that fails to parse, so the
                // strike rate stays empty instead of dividing by zero.
                if(Integer.parseInt(balls) == 0)
                {
                    throw new Exception();
                }
                // Runs per hundred balls, to two decimals: 45 runs off 30 balls gives 45 / 30 *
                // 100 = 150.00.
                strikeRate = String.format("%.2f",Double.parseDouble(runs) / (double)Integer.parseInt(balls) * 100.0);
            }
            catch (Exception ex)
            {
                strikeRate = "";
            }

        }
        /**
         * Header-row form: the strike rate is taken as text and the name is not split, so
         * outStatus keeps its empty default.
         */
        public BatterRow(String name,String balls,String fours,String runs,String sixes,String sr)
        {
            this.name = name;
            this.balls = balls;
            this.fours = fours;
            this.runs = runs;
            this.sixes = sixes;
            strikeRate = sr;
        }
    }

    private class BowlerRow
    {
        String name; // Name
        String economy; // Economy
        String maidens; // Maidens
        String overs; // Overs
        String runs; // Runs
        String wickets; // Wickets
        /**
         * Economy is runs per six balls. Overs use the cricket notation where the decimal digit
         * counts balls: "3.4" gives 3 * 6 + 4 = 22 balls, and 30 runs give 30 * 6 / 22 = 8.18. A
         * value that fails to parse, or no balls bowled, leaves economy empty.
         */
        public BowlerRow(String name,String maidens,String overs,String runs,String wickets)
        {
            this.name = name;
            this.maidens = maidens;
            this.overs = overs;
            this.runs = runs;
            this.wickets = wickets;
            try
            {
                double oval = Double.parseDouble(overs);
                int numOver = (int)oval;
                numOver *= 6;
                numOver += ((int)(oval * 10.0) % 10);
                // No balls bowled goes to the catch, like a batter's zero balls, so economy is
                // empty.
                if(numOver == 0)
                {
                    throw new Exception();
                }
                double rval = Double.parseDouble(runs);
                double economy = rval * 6.0 / (double)numOver;
                this.economy = String.format("%2.2f",economy);
            }
            catch (Exception ex)
            {
                economy = "";
            }
        }
        /**
         * Header-row form: economy is stored as given, with no parsing.
         */
        public BowlerRow(String name,String maidens,String overs,String runs,String wickets,String economy)
        {
            this.name = name;
            this.maidens = maidens;
            this.overs = overs;
            this.runs = runs;
            this.wickets = wickets;
            this.economy = economy;
        }

    }

    /**
     * One dismissal: the batter's name, the over it fell in and the team score. The header row has
     * over "Over", which getChildView checks to style it.
     */
    private class FallOfWicket
    {
        String name; // name
        String over; // over
        String score; // score
        public FallOfWicket(String name,String over,String score)
        {
            this.name=name;
            this.over=over;
            this.score=score;
        }
        }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fullscore,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each created view gets a new Volley queue. fetchScorecard builds one itself if this is
        // still null.
        requestQueue = Volley.newRequestQueue(getActivity());
        matchId = "";
        scoreListView = (ExpandableListView)view.findViewById(R.id.scoreExpandableView);
        // Dividers and the group indicator are cleared. Rows draw their own white backgrounds and
        // padding, and the group row carries its own arrow image.
        scoreListView.setChildDivider(null);
        scoreListView.setDivider(null);
        adapter = new ScoreboardAdapter(getActivity(),team1Data,team2Data);
        scoreListView.setAdapter(adapter);
        firstHeaderBackground = getResources().getDrawable(R.drawable.inningsback);
        secondHeaderBackground = getResources().getDrawable(R.drawable.inningsback2);
        scoreListView.setGroupIndicator(null);
        scoreListView.setChildDivider(null);
        refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.full_refresh_layout);
        // The spinner shows from the start. It is turned off by the response or error listener in
        // fetchScorecard.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchScorecard();
            }
        });
        // This first fetch runs with the empty matchId set above. loadMatch below then resets the
        // adapter and fetches again with the registry's id.
        fetchScorecard();
        // Requires at least one post in the registry, because get(0) throws on an empty list.
        matchId = PostRegistry.posts.get(0).getMatchId();
        loadMatch(matchId);
    }

    /**
     * Pushes the parsed lists into the adapter's TeamData holders and redraws the list without
     * collapsing whichever innings the user had open.
     */
    private void refreshScoreboard()
    {
        boolean first = false;
        boolean second = false;
        if(adapter != null) {
            // Expansion state is read before the data change and reapplied after it, so an open
            // innings stays open across refreshes.
            first = scoreListView.isGroupExpanded(0);
            second = scoreListView.isGroupExpanded(1);
        }
        // Only references are copied. The adapter holds these same TeamData objects, so it needs
        // no rebuilding.
        team1Data.batters = team1Batters;
        team1Data.bowlers = team1Bowlers;
        team1Data.fows = team1Fows;
        team1Data.name = team1Name;
        team2Data.batters = team2Batters;
        team2Data.bowlers = team2Bowlers;
        team2Data.fows = team2Fows;
        team2Data.name = team2Name;

        adapter.notifyDataSetChanged();
        if(first)
        {
            scoreListView.expandGroup(0);
        }
        if(second)
        {
            scoreListView.expandGroup(1);
        }
    }

    /**
     * Expects team1 and team2 objects, each with teamName plus "bowlers", "players" and "FOW"
     * maps. Bowler values wrap their fields in "bowler", player values wrap theirs in "player",
     * and FOW values hold name, over and score directly.
     */
    public void populateScorecard(JSONObject object)
    {
        try
        {
            JSONObject team1 = object.getJSONObject("team1");
            team1Name = team1.getString("teamName");
            team1Batters = new ArrayList<>();
            team2Batters = new ArrayList<>();
            team1Bowlers = new ArrayList<>();
            team2Bowlers = new ArrayList<>();
            team1Fows = new ArrayList<>();
            team2Fows = new ArrayList<>();
            // Each list starts with a column-header row built with the header constructors.
            // Adapter positions count that row, which is why batter rows use index childPosition -
            // 1.
            team1Bowlers.add(new BowlerRow("Bowler Name","M","O","R","W","ER"));
            team1Batters.add(new BatterRow("Batsman Name","B","4s","R","6s","SR"));
            team1Fows.add(new FallOfWicket("Batsman Name","Over","Score"));
            JSONObject team2 = object.getJSONObject("team2");
            team2Name = team2.getString("teamName");
            team2Batters.add(new BatterRow("Batsman Name","B","4s","R","6s","SR"));
            team2Bowlers.add(new BowlerRow("Bowler Name","M","O","R","W","ER"));
            team2Fows.add(new FallOfWicket("Batsman Name","Over","Score"));
            JSONObject bowlers1 = team1.getJSONObject("bowlers");
            // Map keys serve only for lookup. Rows are added in the iteration order of keys(), and
            // every value must contain the nested object or the parse stops with a JSONException.
            for(Iterator i = bowlers1.keys();i.hasNext();)
            {
                String playerName = (String)i.next();
                JSONObject object1 = bowlers1.getJSONObject(playerName);
                JSONObject player = object1.getJSONObject("bowler");
                BowlerRow row = new BowlerRow(player.getString("bowlerName"),player.getString("maiden"),player.getString("overs"),player.getString("run"),player.getString("wickets"));
                team1Bowlers.add(row);
            }
            JSONObject batsmen1 = team1.getJSONObject("players");
            for(Iterator i = batsmen1.keys();i.hasNext();)
            {
                String playerName = (String)i.next();
                JSONObject object1 = batsmen1.getJSONObject(playerName);
                JSONObject player = object1.getJSONObject("player");
                BatterRow row = new BatterRow(player.getString("playerName"),player.getString("balls"),player.getString("fours"),player.getString("run"),player.getString("sixes"));
                team1Batters.add(row);
            }
            JSONObject fows = team1.getJSONObject("FOW");
            for(Iterator i = fows.keys();i.hasNext();)
            {
                String fowName = (String)i.next();
                JSONObject fowObject = fows.getJSONObject(fowName);
                FallOfWicket fow = new FallOfWicket(fowObject.getString("name"),fowObject.getString("over"),fowObject.getString("score"));
                team1Fows.add(fow);
            }
            // The same three passes run for the second team.
            JSONObject bowlers2 = team2.getJSONObject("bowlers");
            for(Iterator i = bowlers2.keys();i.hasNext();)
            {
                String playerName = (String)i.next();
                JSONObject object1 = bowlers2.getJSONObject(playerName);
                JSONObject player = object1.getJSONObject("bowler");
                BowlerRow row = new BowlerRow(player.getString("bowlerName"),player.getString("maiden"),player.getString("overs"),player.getString("run"),player.getString("wickets"));
                team2Bowlers.add(row);
            }
            JSONObject batsmen2 = team2.getJSONObject("players");
            for(Iterator i = batsmen2.keys();i.hasNext();)
            {
                String playerName = (String)i.next();
                JSONObject object1 = batsmen2.getJSONObject(playerName);
                JSONObject player = object1.getJSONObject("player");
                BatterRow row = new BatterRow(player.getString("playerName"),player.getString("balls"),player.getString("fours"),player.getString("run"),player.getString("sixes"));
                team2Batters.add(row);
            }
            JSONObject fows2 = team2.getJSONObject("FOW");
            for(Iterator i = fows2.keys();i.hasNext();)
            {
                String fowName = (String)i.next();
                JSONObject fowObject = fows2.getJSONObject(fowName);
                FallOfWicket fow = new FallOfWicket(fowObject.getString("name"),fowObject.getString("over"),fowObject.getString("score"));
                team2Fows.add(fow);
            }
            // Both the success and failure paths refresh, so the list shows whatever the fields
            // hold when parsing stopped.
            refreshScoreboard();
        }
        catch (JSONException ex)
        {
            refreshScoreboard();
        }
    }

    /**
     * Switches to another match. With an attached activity it replaces both TeamData holders and
     * the adapter together, so the old scorecard disappears at once, then shows the spinner and
     * fetches. Without an activity, only matchId changes.
     */
    public void loadMatch(String mid)
    {
        matchId = mid;
        if(getActivity() != null) {
            team1Data = new TeamData(null, null, null, null);
            team2Data = new TeamData(null, null, null, null);
            adapter = new ScoreboardAdapter(getActivity(), team1Data, team2Data);
            scoreListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(true);
            fetchScorecard();
        }
    }

    /**
     * Queues one GET of the scorecard JSON for matchId. It returns without a request when no
     * activity is attached, creates the queue if it is missing, and builds the same request in
     * either branch.
     */
    public void fetchScorecard()
    {
        Request request;
        if(requestQueue == null || getActivity() == null) {
            if(getActivity() == null)
            {
                return;
            }
            requestQueue = Volley.newRequestQueue(getActivity());
            request = new JsonObjectRequest("https://cricket-exchange.firebaseio.com/scorecards/" + matchId + ".json", null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Parse and display first, then stop the spinner.
                    populateScorecard(response);
                    refreshLayout.setRefreshing(false);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any exception while showing the toast or stopping the spinner is caught and
                    // ignored, so a failed load never propagates out of this listener.
                    try {
                        Toast.makeText(getActivity(),"Error Loading",Toast.LENGTH_SHORT).show();
                        refreshLayout.setRefreshing(false);
                    }
                    catch (Exception ex)
                    {

                    }
                }
            });

        }
        else
        {
            request = new JsonObjectRequest("https://cricket-exchange.firebaseio.com/scorecards/" + matchId + ".json", null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    populateScorecard(response);
                    refreshLayout.setRefreshing(false);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        Toast.makeText(getActivity(),"Error Loading",Toast.LENGTH_SHORT).show();
                        refreshLayout.setRefreshing(false);
                    }
                    catch (Exception ex)
                    {

                    }
                }
            });
        }
        // The request is tagged with the context, so requests can be cancelled on the queue by
        // that tag.
        request.setTag(getContext());
        requestQueue.add(request);
    }

    /**
     * Empty marker set as the tag of section-header child rows. PlayerRowTag below marks batter
     * and bowler rows.
     */
    static class TeamRowTag
    {

    }

    static class PlayerRowTag
    {

    }

    /**
     * Two groups, one per team, each laid out from the shared TeamData references. Every
     * getGroupView and getChildView call inflates a new row instead of reusing convertView.
     */
    private class ScoreboardAdapter extends BaseExpandableListAdapter
    {
        private Context context;
        private TeamData[] teamData = new TeamData[2];
        public ScoreboardAdapter(Context context,TeamData data1,TeamData data2)
        {
            this.context = context;
            teamData[0] = data1;
            teamData[1] = data2;
        }

        @Override
        public int getGroupCount() {
            return 2;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Null batters means no data has arrived yet. A size of 1 means only the header row
            // exists, so no player was parsed. In either case the group has no children.
            if(teamData[groupPosition].batters == null || teamData[groupPosition].batters.size() == 1)
            {
                return 0;
            }
            // Three section headers plus all rows, with each list counting its header row: 12
            // batters, 7 bowlers and 6 fall-of-wicket rows give 3 + 12 + 7 + 6 = 28.
            return 3 + teamData[groupPosition].batters.size() + teamData[groupPosition].bowlers.size() + teamData[groupPosition].fows.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return teamData[groupPosition].name;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Rows are built from their position in getChildView, so no child object is returned.
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View teamRow = inflater.inflate(R.layout.teamname, null);
            TextView teamName = (TextView)teamRow.findViewById(R.id.team);
            teamName.setGravity(Gravity.CENTER);
            ImageView dropdownImage = (ImageView)teamRow.findViewById(R.id.fullscore_list_arrow);
            teamName.setTextSize(15);
            // The group title is the team name, which is null until a response has been parsed.
            teamName.setText(teamData[groupPosition].name);
            if(groupPosition == 0)
            {
                teamName.setBackground(firstHeaderBackground);
            }
            else if(groupPosition == 1)
            {
                teamName.setBackground(secondHeaderBackground);
            }
            // The arrow points up while the group is open and down while it is closed.
            dropdownImage.setImageResource(isExpanded ? R.drawable.ic_drop_up_white : R.drawable.ic_drop_down_white);
            teamName.setPadding(10,20,10,20);
            teamRow.setPadding(10,10,10,0);
            if(groupPosition == 0)
            {
                // The first group gets a larger top padding of 25.
                teamRow.setPadding(10,25,10,0);
            }
            teamRow.setBackgroundColor(Color.argb(0,0,0,0));
            return teamRow;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // With 12 batter rows and 7 bowler rows, section headers fall at 0, 13 and 21.
            // Positions 1 to 12 are batters, 14 to 20 bowlers, and 22 onward fall of wickets.
            TeamData data = teamData[groupPosition];
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView;
            // Child rows: section header, batters, section header, bowlers, section header, fall of wickets
            if(childPosition == 0 || childPosition == teamData[groupPosition].batters.size()+1 || childPosition == teamData[groupPosition].batters.size() + teamData[groupPosition].bowlers.size() + 2)
            {
                TeamRowTag tag = new TeamRowTag();
                rowView = inflater.inflate(R.layout.teamname,null);
                TextView teamName1 = (TextView)rowView.findViewById(R.id.team);

                ImageView dropdownImageT = (ImageView)rowView.findViewById(R.id.fullscore_list_arrow);

                dropdownImageT.setVisibility(View.GONE);
                if(childPosition == 0)
                {
                    // The label is chosen by position: 0 opens the batting section and
                    // batters.size() + 1 opens the bowling section.
                    teamName1.setText("Batting team");
                }
                else if(childPosition == teamData[groupPosition].batters.size()+1)
                {
                    teamName1.setText("Bowling Team");
                }
                else
                {
                    teamName1.setText("Fall of Wickets");
                }
                teamName1.setGravity(Gravity.START);
                teamName1.setTypeface(Typeface.DEFAULT);
                teamName1.setTextSize(14);
                teamName1.setBackground(getResources().getDrawable(R.drawable.topround));
                if(childPosition == 0 || childPosition == teamData[groupPosition].batters.size() + 1)
                {
                    rowView.setPadding(10,15,10,0);
                }
                else
                {
                    rowView.setPadding(0,childPosition,0,0);
                }
                teamName1.setPadding(20,8,0,8);
                rowView.setTag(tag);
            }
            else if(childPosition <= teamData[groupPosition].batters.size())
            {
                PlayerRowTag tag = new PlayerRowTag();
                rowView = inflater.inflate(R.layout.player_list,null);
                TextView playerName = (TextView)rowView.findViewById(R.id.player_name);
                TextView runs = (TextView)rowView.findViewById(R.id.runs_overs);
                TextView balls = (TextView)rowView.findViewById(R.id.balls_maidens);
                TextView status = (TextView)rowView.findViewById(R.id.outstatus);
                TextView fours = (TextView)rowView.findViewById(R.id.fours_runs);
                TextView sixes = (TextView)rowView.findViewById(R.id.sixes_wickets);
                TextView strikerate = (TextView)rowView.findViewById(R.id.strikerate_economy);
                LinearLayout linearOuter = (LinearLayout)rowView.findViewById(R.id.player_container);

                // Position 1 maps to index 0, the column-header row.
                BatterRow row = data.batters.get(childPosition - 1);
                if(row.outStatus == "")
                {
                    status.setVisibility(View.GONE);
                }
                linearOuter.setBackgroundColor(Color.WHITE);
                rowView.setPadding(0,0,0,0);
                playerName.setText(row.name);
                runs.setText(row.runs);
                balls.setText(row.balls);
                fours.setText(row.fours);
                sixes.setText(row.sixes);
                status.setText(row.outStatus);
                strikerate.setText(row.strikeRate);
                // The column-header batter has runs "R" and is drawn bold in dark green with its
                // status hidden. Player rows use a black name and half-transparent black figures.
                if(row.runs == "R")
                {
                    playerName.setTypeface(null, Typeface.BOLD);
                    playerName.setTextColor(Color.parseColor("#164730"));
                    runs.setTextColor(Color.parseColor("#164730"));
                    balls.setTextColor(Color.parseColor("#164730"));
                    fours.setTextColor(Color.parseColor("#164730"));
                    sixes.setTextColor(Color.parseColor("#164730"));
                    strikerate.setTextColor(Color.parseColor("#164730"));
                    status.setVisibility(View.GONE);
                    linearOuter.setPadding(10,15,10,15);
                }
                else
                {
                    playerName.setTypeface(null, Typeface.NORMAL);

                    playerName.setTextColor(Color.parseColor("#000000"));
                    runs.setTextColor(Color.parseColor("#80000000"));
                    balls.setTextColor(Color.parseColor("#80000000"));
                    fours.setTextColor(Color.parseColor("#80000000"));
                    sixes.setTextColor(Color.parseColor("#80000000"));
                    strikerate.setTextColor(Color.parseColor("#80000000"));
                    // The status line shows only when the constructor split an out status off the
                    // name.
                    status.setVisibility(row.outStatus.equals("") ? View.GONE : View.VISIBLE);
                    linearOuter.setPadding(10,10,10,10);
                }
                // The last batter row gets bottom padding of 30 to space it from the bowling
                // header.
                if(childPosition == teamData[groupPosition].batters.size())
                {
                    rowView.setPadding(0,0,0,30);
                }
                rowView.setTag(tag);
            }
            else if(childPosition > teamData[groupPosition].batters.size()+1 && childPosition <= teamData[groupPosition].batters.size()+1+teamData[groupPosition].bowlers.size())
            {
                PlayerRowTag tag = new PlayerRowTag();
                rowView = inflater.inflate(R.layout.player_list,null);
                LinearLayout linearOuter = (LinearLayout)rowView.findViewById(R.id.player_container);

                TextView playerName = (TextView)rowView.findViewById(R.id.player_name);
                TextView runs = (TextView)rowView.findViewById(R.id.runs_overs);
                TextView balls = (TextView)rowView.findViewById(R.id.balls_maidens);
                TextView status = (TextView)rowView.findViewById(R.id.outstatus);
                TextView fours = (TextView)rowView.findViewById(R.id.fours_runs);
                TextView sixes = (TextView)rowView.findViewById(R.id.sixes_wickets);
                TextView strikerate = (TextView)rowView.findViewById(R.id.strikerate_economy);
                status.setVisibility(View.GONE);
                // Subtracts batters.size() + 2: with 12 batter rows, position 14 is bowler index
                // 0, the bowler column-header row.
                BowlerRow row = data.bowlers.get(childPosition-teamData[groupPosition].batters.size()-2);
                playerName.setText(row.name);
                // Bowler rows reuse the batter layout. Overs go in the runs column, maidens in
                // balls, runs in fours, wickets in sixes and economy in strike rate.
                fours.setText(row.runs);
                runs.setText(row.overs);
                balls.setText(row.maidens);
                sixes.setText(row.wickets);
                strikerate.setText(row.economy);
                linearOuter.setBackgroundColor(Color.WHITE);
                rowView.setPadding(0,0,0,0);
                // The bowler column-header row has runs "R" and gets the same bold green styling
                // as the batter header.
                if(row.runs == "R")
                {
                    playerName.setTypeface(null, Typeface.BOLD);
                    playerName.setTextColor(Color.parseColor("#164730"));
                    fours.setTextColor(Color.parseColor("#164730"));
                    runs.setTextColor(Color.parseColor("#164730"));
                    balls.setTextColor(Color.parseColor("#164730"));
                    sixes.setTextColor(Color.parseColor("#164730"));
                    strikerate.setTextColor(Color.parseColor("#164730"));
                    linearOuter.setPadding(10,15,10,15);
                }
                else
                {
                    playerName.setTypeface(null, Typeface.NORMAL);

                    playerName.setTextColor(Color.parseColor("#000000"));
                    fours.setTextColor(Color.parseColor("#80000000"));
                    runs.setTextColor(Color.parseColor("#80000000"));
                    balls.setTextColor(Color.parseColor("#80000000"));
                    sixes.setTextColor(Color.parseColor("#80000000"));
                    strikerate.setTextColor(Color.parseColor("#80000000"));
                    linearOuter.setPadding(10,10,10,10);
                }
                rowView.setTag(tag);
            }
            else
            {
                rowView = inflater.inflate(R.layout.fow_list, null);
                LinearLayout fowOuter = (LinearLayout)rowView.findViewById(R.id.fow_container);
                TextView playerName = (TextView)rowView.findViewById(R.id.fow_name);
                TextView score = (TextView)rowView.findViewById(R.id.fow_score);
                TextView over = (TextView)rowView.findViewById(R.id.fow_over);
                // Subtracts batters.size() + bowlers.size() + 3: with 12 and 7, position 22 is
                // index 0, the fall-of-wickets header row.
                FallOfWicket fow = data.fows.get(childPosition - teamData[groupPosition].batters.size() - teamData[groupPosition].bowlers.size() - 3);
                playerName.setText(fow.name);
                score.setText(fow.score);
                over.setText(fow.over);
                fowOuter.setBackgroundColor(Color.WHITE);
                rowView.setPadding(0,0,0,0);
                // The header row is recognised by its over text "Over" and drawn bold in green
                // with larger padding.
                if(fow.over.trim().equals("Over") || fow.over == "Over")
                {
                    playerName.setTypeface(null, Typeface.BOLD);
                    playerName.setTextColor(Color.parseColor("#164730"));
                    score.setTextColor(Color.parseColor("#164730"));
                    over.setTextColor(Color.parseColor("#164730"));
                    fowOuter.setPadding(40,15,30,15);
                }
                else
                {
                    playerName.setTypeface(null, Typeface.NORMAL);

                    playerName.setTextColor(Color.parseColor("#000000"));
                    score.setTextColor(Color.parseColor("#80000000"));
                    over.setTextColor(Color.parseColor("#80000000"));
                    fowOuter.setPadding(40,10,30,10);
                }
                // Only the final row of the group gets bottom padding of 30, closing off the
                // innings.
                if(isLastChild)
                {
                    rowView.setPadding(0,0,0,30);
                }
            }
            return rowView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // No child row can be selected.
            return false;
        }
    }
}
