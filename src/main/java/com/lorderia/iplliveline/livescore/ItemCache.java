/*
 * Process-wide static slot for a JSONArray, null until something assigns it.
 */
package com.lorderia.iplliveline.livescore;

import org.json.JSONArray;

public class ItemCache {
    public static JSONArray items;
}
