/*
 * Adds nothing of its own: the constructor passes its values through FullscreenMatchItem to
 * MatchSummary unchanged.
 */
package com.lorderia.iplliveline.livescore.model;

/**
 * A Test fixture (TestMatchesFragment).
 */
public class TestMatch extends FullscreenMatchItem {
    public TestMatch(String match, String stadium, String date, String team1Name, String team2Name,
            String result, String team1LogoUrl, String team2LogoUrl) {
        super(match, stadium, date, team1Name, team2Name, result, team1LogoUrl, team2LogoUrl);
    }
}
