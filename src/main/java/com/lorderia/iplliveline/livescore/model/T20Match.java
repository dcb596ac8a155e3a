/*
 * Adds nothing of its own: the constructor passes its values through MatchItem2 to MatchSummary
 * unchanged.
 */
package com.lorderia.iplliveline.livescore.model;

/**
 * A T20 fixture (Top20MatchesFragment).
 */
public class T20Match extends MatchItem2 {
    public T20Match(String match, String stadium, String date, String team1Name, String team2Name,
            String result, String team1LogoUrl, String team2LogoUrl) {
        super(match, stadium, date, team1Name, team2Name, result, team1LogoUrl, team2LogoUrl);
    }
}
