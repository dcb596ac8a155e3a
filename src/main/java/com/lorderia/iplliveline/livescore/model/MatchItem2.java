/*
 * Adds nothing to MatchSummary; stadium and result are passed on, though MatchSummary keeps
 * neither of them.
 */
package com.lorderia.iplliveline.livescore.model;

/**
 * A row of the T20 list (MatchNativeAdapter).
 */
public class MatchItem2 extends MatchSummary {
    public MatchItem2(String match, String stadium, String date, String team1Name, String team2Name,
            String result, String team1LogoUrl, String team2LogoUrl) {
        super(match, stadium, date, team1Name, team2Name, result, team1LogoUrl, team2LogoUrl);
    }
}
