package com.lorderia.iplliveline.livescore.model;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * A news post as the news service sends it (read by converter-gson).
 */
public class NewsItem {
    /**
     * Gson fills these by field name; a key the post lacks leaves 0 or null.
     */
    private int id;
    private String date;
    private String title;
    private String link;
    private Content content;

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public Content getContent() {
        return content;
    }

    /**
     * A new Details on each call; it holds no state and reads this item's title and link.
     */
    public Details getDetails() {
        return new Details();
    }

    public static class Content {
        private String text;

        public String getText() {
            return text;
        }
    }

    /**
     * The post's page: opened in the browser, or shared as its title and link.
     */
    public class Details {
        public void open(Context context) {
            // A null link makes Uri.parse throw.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        }

        // A null packageName lets the user choose the app, as AppActions.shareApp does.
        public void share(Context context, String packageName) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            // Title and link on two lines; a null title or link appears as the text "null".
            sharingIntent.putExtra(Intent.EXTRA_TEXT, title + "\n" + link);
            if (packageName == null) {
                context.startActivity(Intent.createChooser(sharingIntent, "share using"));
                return;
            }
            // The intent then goes to that app only, so if it isn't installed startActivity
            // throws, and the toast below reports it.
            sharingIntent.setPackage(packageName);
            try {
                context.startActivity(sharingIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "App not installed", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
