package com.lorderia.iplliveline.livescore.model;

/**
 * One line of the commentary list, filled by CommentaryFragment; a null field is absent.
 */
public class CommentaryLine {
    /**
     * Every value stays a string as read, numbers included; parse before doing arithmetic.
     */
    public String overNumber, overLabel, inningsId, inningsLabel, score, event, eventType;
    public String commentary, commentaryWithoutOver;
    public String teamScore, wickets, overSummary, runs;
    public String batsmanId, batsmanName, batsmanRuns, batsmanBalls;
    public String nonStrikerId, nonStrikerName, nonStrikerRuns, nonStrikerBalls;
    public String bowlerId, bowlerName, bowlerOvers, bowlerMaidens, bowlerRuns, bowlerWickets;
}
