/*
 * Adds no state or behaviour to MatchSummary: its constructor hands all eight arguments on in the
 * same order.
 */
package com.lorderia.iplliveline.livescore.model;

/**
 * A row of the Test list (FullscreenMatchAdapter).
 */
public class FullscreenMatchItem extends MatchSummary {
    public FullscreenMatchItem(String match, String stadium, String date, String team1Name, String team2Name,
            String result, String team1LogoUrl, String team2LogoUrl) {
        super(match, stadium, date, team1Name, team2Name, result, team1LogoUrl, team2LogoUrl);
    }
}
