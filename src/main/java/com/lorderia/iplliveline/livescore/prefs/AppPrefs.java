/*
 * Saves and reads single int and boolean values by key, each call opening the same private
 * preferences file, and holds a few process-wide static settings.
 */
package com.lorderia.iplliveline.livescore.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static preferences helpers and app-wide settings. Every read and write goes to one
 * SharedPreferences file named after the package, opened in private mode.
 */
public class AppPrefs {
    /**
     * These static fields are shared mutable state for the whole process and return to these
     * initial values when it restarts.
     */
    public static int lastSavedValue = 0;

    public static String storeUrl = "https://play.google.com/store/apps/details?id=com.lorderia.iplliveline.livescore";
    public static boolean notificationsEnabled = true;
    public static String appName = "LordeRia Line";
    public static void saveInt(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE) ;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        // apply updates memory at once and writes to disk in the background, reporting no failure.
        editor.apply();
    }

    public static void saveBoolean(Context context, String key, boolean value){
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE) ;
        // A key never saved reads as false.
        return preferences.getBoolean(key, false) ;
    }

    public static int getInt(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE) ;
        // A key never saved reads as 1, not 0.
        return preferences.getInt(key, 1) ;
    }


}
