/*
 * Holds one process-wide, mutable MatchInfo list through a static field.
 */
package com.lorderia.iplliveline.livescore.state;

import com.lorderia.iplliveline.livescore.MatchInfo;

import java.util.ArrayList;

public class PostRegistry {
    public static ArrayList<MatchInfo> posts = new ArrayList<>();
}
