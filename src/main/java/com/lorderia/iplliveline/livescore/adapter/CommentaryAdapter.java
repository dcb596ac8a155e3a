/*
 * Binds a list of CommentaryLine records to RecyclerView rows, all inflated from one layout that
 * holds a ball-by-ball text area and an end-of-over scoreboard. onBindViewHolder picks which parts
 * of the row are visible from which fields of the line are non-null, and because rows are recycled
 * between positions each branch sets the visibility of the views it relies on. The scoreboard's
 * team name is read at bind time from a static field on CommentaryFragment, so it shows that
 * field's value when the row is bound, not when the line was created.
 */
package com.lorderia.iplliveline.livescore.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorderia.iplliveline.livescore.R;
import com.lorderia.iplliveline.livescore.fragment.CommentaryFragment;
import com.lorderia.iplliveline.livescore.model.CommentaryLine;

import java.util.List;

/**
 * Keeps the caller's list by reference, so the caller changes that list and must notify the
 * adapter for rows to update.
 */
public class CommentaryAdapter extends RecyclerView.Adapter<CommentaryAdapter.CommentaryViewHolder> {

    List<CommentaryLine> items;



    public CommentaryAdapter(List<CommentaryLine> items, Activity activity){
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Suppresses the lint warning for String.format without an explicit Locale, used for the OVER
     * label below.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(CommentaryViewHolder holder, int position) {

        // The if-blocks below are not exclusive. Each one sets visibility for its own views, and
        // the over-summary block runs last, so it wins when overSummary is set alongside other
        // fields.
        CommentaryLine line = items.get(position);

        // A ball label row hides the scoreboard layout so a recycled summary row does not show
        // through.
        if(line.overLabel!=null)
        {
            holder.mainLayout.setVisibility(View.GONE);
            holder.ballNumberView.setVisibility(View.VISIBLE);

            holder.ballNumberView.setText(line.overLabel);
        }
        // Commentary shows only when commentaryWithoutOver is null. A line with both texts
        // set fills neither text branch.
        if(line.commentary!=null && line.commentaryWithoutOver== null)
        {
            if(line.event!=null)
            {
                // Made visible first; the final else below hides it again for unknown events.
                holder.eventIconView.setVisibility(View.VISIBLE);

                // Any event other than four, six or wicket hides the icon, so a recycled view
                // keeps no earlier drawable.
                if(line.event.equals("four"))
                    holder.eventIconView.setImageResource(R.drawable.four);
                else if(line.event.equals("six"))
                    holder.eventIconView.setImageResource(R.drawable.six);
                else if(line.event.equals("wicket"))
                    holder.eventIconView.setImageResource(R.drawable.wicket);
                else
                    holder.eventIconView.setVisibility(View.GONE);
            }
            else
                holder.eventIconView.setVisibility(View.GONE);

            holder.mainLayout.setVisibility(View.GONE);
            holder.commentaryView.setVisibility(View.VISIBLE);
            // Html.fromHtml parses the text as markup, so tags in the commentary render as styling
            // rather than as literal text.
            holder.commentaryView.setText(Html.fromHtml(line.commentary));
        }
        // Over-less commentary also hides the ball label and event icon, leaving only the text
        // visible.
        if(line.commentaryWithoutOver!=null && line.commentary==null) {
            holder.mainLayout.setVisibility(View.GONE);

            holder.ballNumberView.setVisibility(View.GONE);
            holder.eventIconView.setVisibility(View.GONE);

            holder.commentaryView.setVisibility(View.VISIBLE);

            holder.commentaryView.setText(Html.fromHtml(line.commentaryWithoutOver));
        }
        // An over summary hides every commentary view and shows only the scoreboard layout.
        if(line.overSummary!=null)
        {
            holder.ballNumberView.setVisibility(View.GONE);
            holder.eventIconView.setVisibility(View.GONE);

            holder.commentaryView.setVisibility(View.GONE);


            holder.mainLayout.setVisibility(View.VISIBLE);

            // overNumber must be a numeric string whenever overSummary is set, or parseFloat throws.
            // It is rounded up for display, so "12.3" shows as OVER 13 and "12" shows as OVER 12.
            int lscore = (int) Math.ceil(Float.parseFloat(line.overNumber));
            holder.overView.setText(String.format("OVER %d", lscore));
            holder.overBallView.setText(line.overSummary);
            // Leading spaces pad the runs text; 12 runs shows as "    ( 12 Runs )".
            holder.runsView.setText("    ( " + line.runs + " Runs )");
            holder.teamView.setText(CommentaryFragment.battingTeamName);
            // Score and wickets joined by a dash, e.g. 145 and 3 give "145 - 3".
            holder.scoresView.setText(line.teamScore + " - " + line.wickets);

            holder.batsman1NameView.setText(line.batsmanName);
            // Runs then balls in brackets, e.g. 34 runs off 21 balls gives "34(21)"; the
            // non-striker line below uses the same format.
            holder.batsman1ScoreView.setText(line.batsmanRuns+"(" + line.batsmanBalls + ")");

            holder.batsman2NameView.setText(line.nonStrikerName);
            holder.batsman2ScoreView.setText(line.nonStrikerRuns +"("+ line.nonStrikerBalls + ")");

            holder.bowlerNameView.setText(line.bowlerName);

            // Overs, maidens, runs and wickets in one line, e.g. 4, 0, 28 and 2 give "O:4 M:0 R:28
            // W:2".
            String strbowlerscore =  "O:"+ line.bowlerOvers + " M:" + line.bowlerMaidens  +  " R:" + line.bowlerRuns + " W:"+ line.bowlerWickets;
            holder.bowlerOversView.setText(strbowlerscore);

        }
    }

    @Override
    public CommentaryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the layout's params resolve.
        View view  = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_commentary, viewGroup, false);
        return new CommentaryViewHolder(view);
    }


    /**
     * Caches every view of the row once per inflation so binding does not repeat findViewById; all
     * views exist in each holder whichever row kind it later shows.
     */
    class CommentaryViewHolder extends RecyclerView.ViewHolder
    {

        TextView ballNumberView, commentaryView;
        ImageView eventIconView;

        TextView overView, runsView, teamView,scoresView;
        TextView batsman1NameView,batsman1ScoreView,batsman2NameView, batsman2ScoreView;
        TextView bowlerNameView,bowlerOversView,overBallView;
        LinearLayout mainLayout;


        CommentaryViewHolder(View itemView) {
            super(itemView);
            mainLayout = (LinearLayout) itemView.findViewById(R.id.ll_main);
            ballNumberView = (TextView) itemView.findViewById(R.id.tv_ballno);
            eventIconView = (ImageView)itemView.findViewById(R.id.iv_events);
            commentaryView = (TextView)itemView.findViewById(R.id.tv_commentary);


            overView = (TextView)itemView.findViewById(R.id.tv_board_over);
            runsView = (TextView)itemView.findViewById(R.id.tv_board_runs);
            teamView = (TextView)itemView.findViewById(R.id.tv_board_team);
            scoresView = (TextView)itemView.findViewById(R.id.tv_board_scores);

            batsman1NameView = (TextView)itemView.findViewById(R.id.tv_board_batsman1_name);
            batsman1ScoreView = (TextView)itemView.findViewById(R.id.tv_board_batsman1_score);
            batsman2NameView = (TextView)itemView.findViewById(R.id.tv_board_batsman2_name);
            batsman2ScoreView = (TextView)itemView.findViewById(R.id.tv_board_batsman2_score);
            bowlerNameView = (TextView)itemView.findViewById(R.id.tv_board_bowler_name);
            bowlerOversView = (TextView)itemView.findViewById(R.id.tv_board_bowler_overs);
            overBallView=(TextView)itemView.findViewById(R.id.fm_over_boll);
        }
    }

}
