package com.lorderia.iplliveline.livescore;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorderia.iplliveline.livescore.fragment.CommentaryFragment;

/**
 * The match screen for the match in PostRegistry.posts: tabs Live line, Scorecard and Commentary,
 * one fragment at a time in a container of this activity (ScoreBoardFragment finds its views
 * through the activity).
 */
public class MatchLiveLine extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_live_line);
        // On recreate the restored tab stays; only a fresh start opens the score board.
        if (savedInstanceState == null) {
            showTab(new ScoreBoardFragment());
        }
    }

    // The tab buttons of activity_match_live_line call this through android:onClick.
    public void onTabClick(View tab) {
        switch (tab.getId()) {
            case R.id.tab_scorecard:
                showTab(new FullScoreFragment());
                break;
            case R.id.tab_commentary:
                showTab(new CommentaryFragment());
                break;
            // Any other view, the Live line tab included, shows the score board.
            default:
                showTab(new ScoreBoardFragment());
        }
    }

    /**
     * Replace keeps one tab's fragment in the container, and the commit runs later.
     */
    private void showTab(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
