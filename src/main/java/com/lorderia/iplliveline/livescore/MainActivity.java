/*
 * Runs the main screen: one container that holds a single fragment at a time, swapped when a tab
 * is tapped, and an options menu whose items are handled by AppActions. onCreate puts the live
 * list in the container only on a first start. onTabClick maps the tapped view's id to a new
 * fragment, and showTab swaps it into the container. onOptionsItemSelected builds an AppActions
 * for each selection and consumes the three items it knows.
 */
package com.lorderia.iplliveline.livescore;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorderia.iplliveline.livescore.fragment.LiveMatchFragment;
import com.lorderia.iplliveline.livescore.fragment.NewsFragment;
import com.lorderia.iplliveline.livescore.fragment.NewsFragment2;
import com.lorderia.iplliveline.livescore.fragment.OdiFragment;
import com.lorderia.iplliveline.livescore.fragment.TestMatchesFragment;
import com.lorderia.iplliveline.livescore.fragment.Top20MatchesFragment;

/**
 * The main screen: tabs Live, ODI, T20, Test, News and News 2 over one container, and the
 * share / rate / more apps menu.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On a restore the fragment manager re-creates the fragment that was in the container, so
        // adding one here would replace the restored tab with the live list.
        if (savedInstanceState == null) {
            showTab(new LiveMatchFragment());
        }
    }

    // The tab buttons of activity_main call this through android:onClick.
    public void onTabClick(View tab) {
        switch (tab.getId()) {
            case R.id.tab_odi:
                showTab(new OdiFragment());
                break;
            case R.id.tab_t20:
                showTab(new Top20MatchesFragment());
                break;
            case R.id.tab_test:
                showTab(new TestMatchesFragment());
                break;
            case R.id.tab_news:
                showTab(new NewsFragment());
                break;
            case R.id.tab_news2:
                showTab(new NewsFragment2());
                break;
            // Every id not matched above shows the live list, so it is also the fallback.
            default:
                showTab(new LiveMatchFragment());
        }
    }

    private void showTab(Fragment fragment) {
        // replace drops whatever fragment the container holds, and each tap builds a new fragment,
        // so a tab's earlier state is not kept. Nothing is added to the back stack, so Back leaves
        // the activity rather than stepping back through tabs. commit runs later on the main
        // looper.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppActions actions = new AppActions(this, this);
        switch (item.getItemId()) {
            case R.id.menu_share:
                actions.shareApp();
                return true;
            case R.id.menu_rate:
                actions.rateApp();
                return true;
            case R.id.menu_more_apps:
                actions.openDeveloperPage();
                return true;
        }
        // Items not handled above go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
