package com.lorderia.iplliveline.livescore.model;

/**
 * One fixture of the ODI, T20 and Test lists. The feed's date reads like "Mar 5, 7:30 PM": the
 * day before the comma, the time after it. Stadium and result are not shown.
 */
public class MatchSummary {
    private final String match, date, team1Name, team2Name, team1LogoUrl, team2LogoUrl;

    public MatchSummary(String match, String stadium, String date, String team1Name, String team2Name,
                        String result, String team1LogoUrl, String team2LogoUrl) {
        this.match = match;
        this.date = date;
        this.team1Name = team1Name;
        this.team2Name = team2Name;
        this.team1LogoUrl = team1LogoUrl;
        this.team2LogoUrl = team2LogoUrl;
    }

    public String getMatch() {
        return match;
    }

    /**
     * "Mar 5, 7:30 PM" gives "Mar 5"; with no comma the whole date comes back. A null date throws.
     */
    public String getDate() {
        return date.split(",")[0];
    }

    /**
     * "Mar 5, 7:30 PM" gives "7:30 PM"; with no comma the time is "", not the date.
     */
    public String getTime() {
        int comma = date.indexOf(',');
        return comma < 0 ? "" : date.substring(comma + 1).trim();
    }

    public String getTeam1Name() {
        return team1Name;
    }

    public String getTeam2Name() {
        return team2Name;
    }

    public String getTeam1LogoUrl() {
        return team1LogoUrl;
    }

    public String getTeam2LogoUrl() {
        return team2LogoUrl;
    }
}
