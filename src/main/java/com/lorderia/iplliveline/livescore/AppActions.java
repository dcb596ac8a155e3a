/*
 * Helpers tied to one Activity: one turns a timestamp string into a relative label, and the others
 * launch Play Store pages or a share chooser. The two store launchers try the market URI first.
 * When no activity can handle it, they fall back to the web page.
 */
package com.lorderia.iplliveline.livescore;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AppActions {

    private Activity activity;

    public AppActions(Context context, Activity activity) {
        this.activity = activity;

    }

    /**
     * Swaps T for a space, then parses the value as yyyy-MM-dd HH:mm:ss in the device time zone.
     * It then picks the first matching bucket for the gap to now. Null or unparsable input gives
     * an empty string. Examples: a gap of 45 days gives 45/30 = "1 month ago". A gap of 30 hours
     * (days is 1) falls through to the hours checks and gives "1 day ago". A time in the future
     * has a negative gap and gives "now".
     */
    public static String formatTimeAgo(String date) {
        if (date != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date d1 = null;
            try {
                d1 = sdf.parse(date.replace("T", " "));
            } catch (ParseException e) {
                e.printStackTrace();
                return "";
            }
            Date d2 = new Date();

            long diff = d2.getTime() - d1.getTime();

            long seconds = TimeUnit.MILLISECONDS.toSeconds(diff);
            long minutes = TimeUnit.MILLISECONDS.toMinutes(diff);
            long hours = TimeUnit.MILLISECONDS.toHours(diff);
            long days = TimeUnit.MILLISECONDS.toDays(diff);

            if (days > 365) {
                return (int) (days / 365) + " year ago";
            } else if (days > 1 && days <= 30) {
                return days + " days ago";
            } else if (days >= 31) {
                return (int) (days / 30) + " month ago";
            } else if (hours > 1 && hours <= 23) {
                return hours + " hours ago";
            } else if (hours >= 24) {
                return (int) (hours / 24) + " day ago";
            } else if (minutes > 1 && minutes < 59) {
                return minutes + " minutes ago";
            } else if (minutes >= 60) {
                return (int) (minutes / 60) + " hour ago";
            } else if (seconds < 60) {
                return "now";
            } else if (seconds >= 60) {
                return (int) (seconds / 60) + " min ago";
            }

        }
        return "";
    }


    /**
     * Open developer page in Play Store.
     */
    public void openDeveloperPage() {
        try {
            // ActivityNotFoundException here means nothing handled the market link, so the same
            // page is opened by its web URL.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Sample+Studio")));
        } catch (android.content.ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
        }
    }

    //Opens the app's Play Store page for rating
    public void rateApp() {
        String url = "market://details?id=" + activity.getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    //Opens share app dialog
    public void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The string resource is joined to the store link with no separator, so any spacing must
        // come from the resource.
        String shareBody = activity.getString(R.string.share_text)+
                "https://play.google.com/store/apps/details?id=" + activity.getApplicationContext().getPackageName();

        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        activity.startActivity(Intent.createChooser(sharingIntent, "share using"));
    }


}
