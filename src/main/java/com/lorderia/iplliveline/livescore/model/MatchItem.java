package com.lorderia.iplliveline.livescore.model;

/**
 * An entry of the commentary service's match list.
 */
public class MatchItem {
    /**
     * The class has no getter, so this id can't be read back through it.
     */
    private String matchId;

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }
}
