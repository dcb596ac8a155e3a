/*
 * Holds one match's details as strings plus a favorite flag, orders matches by numeric rank, and
 * can be written to and rebuilt from a Parcel. The parcel constructor reads fields in exactly the
 * order writeToParcel writes them, ending with favorite as a byte, so an added or moved field must
 * change both together. Constructor parameters follow their own order, not the field order.
 * Callers that pass values by position therefore decide what each field actually holds.
 */
package com.lorderia.iplliveline.livescore;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *         Model class for Match info.
 */

public class MatchInfo implements Comparable<MatchInfo>, Parcelable {


    /**
     * Parcelable requires this static CREATOR field; it delegates to the Parcel constructor.
     */
    public static final Creator<MatchInfo> CREATOR = new MatchInfoCreator();
    /**
     * Set only by the parcel constructor, never by the main constructor, and left out of equals
     * and hashCode.
     */
    boolean favorite = false;
    String title = "";
    String subtitle = "";
    String teamOne = "";
    String teamTwo = "";
    String status = "";
    String venue = "";
    String date = "";
    String matchId = "";
    String series = "";
    String rank = "";
    String result = "";
    String toss = "";
    String format = "";
    String umpire = "";
    String weather = "";
    String score = "";
    String streamUrl = "";
    String commentary = "";
    String highlight = "";
    String tag = "";
    String channel = "";
    String language = "";
    String displayTitle = "";
    String note = "";
    String link = "";
    String altLink = "";
    String altLink2 = "";
    String altLink3 = "";

    /**
     * Stores every argument as given, so a null argument replaces the empty-string default. equals
     * called on that object then throws NullPointerException.
     */
    public MatchInfo(String matchId, String title, String subtitle, String teamOne, String teamTwo, String status, String venue, String date,
                     String series, String result, String toss, String format, String umpire, String weather,
                     String score, String streamUrl, String commentary, String highlight, String channel, String language,
                     String displayTitle, String link, String altLink, String altLink2, String altLink3,
                     String tag, String note, String rank) {
        this.matchId = matchId;
        this.title = title;
        this.subtitle = subtitle;
        this.teamOne = teamOne;
        this.teamTwo = teamTwo;
        this.status = status;
        this.venue = venue;
        this.date = date;
        this.series = series;
        this.result = result;
        this.toss = toss;
        this.format = format;
        this.umpire = umpire;
        this.weather = weather;
        this.score = score;
        this.streamUrl = streamUrl;
        this.commentary = commentary;
        this.highlight = highlight;
        this.channel = channel;
        this.language = language;
        this.displayTitle = displayTitle;
        this.link = link;
        this.altLink = altLink;
        this.altLink2 = altLink2;
        this.altLink3 = altLink3;
        this.tag = tag;
        this.note = note;
        this.rank = rank;
    }

    /**
     * readString returns null for a string that was written as null, so nulls survive a round
     * trip.
     */
    protected MatchInfo(Parcel in) {
        this.matchId = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.teamOne = in.readString();
        this.teamTwo = in.readString();
        this.status = in.readString();
        this.venue = in.readString();
        this.date = in.readString();
        this.series = in.readString();
        this.result = in.readString();
        this.toss = in.readString();
        this.format = in.readString();
        this.umpire = in.readString();
        this.weather = in.readString();
        this.score = in.readString();
        this.streamUrl = in.readString();
        this.commentary = in.readString();
        this.highlight = in.readString();
        this.channel = in.readString();
        this.language = in.readString();
        this.displayTitle = in.readString();
        this.link = in.readString();
        this.altLink = in.readString();
        this.altLink2 = in.readString();
        this.altLink3 = in.readString();
        this.tag = in.readString();
        this.note = in.readString();
        this.rank = in.readString();
        this.favorite = in.readByte() != 0;
    }

    @Override
    public int compareTo(MatchInfo another) {
        // Parses both ranks as doubles and compares by the sign of their difference. So "2" sorts
        // before "10" (2 - 10 < 0 gives -1), unlike string order. A non-numeric rank throws
        // NumberFormatException, and a null one throws NullPointerException.
        if (Double.parseDouble(rank) - Double.parseDouble(another.getRank()) > 0) {
            return 1;
        } else if (Double.parseDouble(rank) - Double.parseDouble(another.getRank()) < 0) {
            return -1;
        } else return 0;
    }

    public String getTeamOne() {
        return teamOne;
    }

    public String getTeamTwo() {
        return teamTwo;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false without touching any field.
        if (!(object instanceof MatchInfo)) {
            return false;
        }
        MatchInfo matchInfoObject = ((MatchInfo) object);
        // Compares every string field except matchId, so two records with different ids but the
        // same content count as equal.
        return (this.title.equals(matchInfoObject.title) &&
                this.subtitle.equals(matchInfoObject.subtitle) && this.teamOne.equals(matchInfoObject.teamOne)
                && this.teamTwo.equals(matchInfoObject.teamTwo) &&
                this.status.equals(matchInfoObject.status) && this.venue.equals(matchInfoObject.venue)
                && this.date.equals(matchInfoObject.date) &&
                this.series.equals(matchInfoObject.series) && this.result.equals(matchInfoObject.result)
                && this.toss.equals(matchInfoObject.toss) &&
                this.format.equals(matchInfoObject.format) && this.umpire.equals(matchInfoObject.umpire)
                && this.weather.equals(matchInfoObject.weather) &&
                this.score.equals(matchInfoObject.score) && this.streamUrl.equals(matchInfoObject.streamUrl)
                && this.commentary.equals(matchInfoObject.commentary) &&
                this.highlight.equals(matchInfoObject.highlight) && this.channel.equals(matchInfoObject.channel)
                && this.language.equals(matchInfoObject.language) &&
                this.displayTitle.equals(matchInfoObject.displayTitle) && this.link.equals(matchInfoObject.link)
                && this.altLink.equals(matchInfoObject.altLink)
                && this.altLink2.equals(matchInfoObject.altLink2) &&
                this.altLink3.equals(matchInfoObject.altLink3) && this.tag.equals(matchInfoObject.tag)
                && this.note.equals(matchInfoObject.note) &&
                this.rank.equals(matchInfoObject.rank));
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields that equals compares, which keeps equal objects at equal
        // hashes; Objects.hash accepts nulls.
        return java.util.Objects.hash(title, subtitle, teamOne, teamTwo, date, rank);
    }

    public String getMatchId() {
        return matchId;
    }

    /**
     * Returned as text; compareTo does the numeric parse.
     */
    public String getRank() {
        return rank;
    }

    public String getScore() {
        return score;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getCommentary() {
        return commentary;
    }

    @Override
    public String toString() {
        // Anything that renders items through toString, such as an ArrayAdapter, shows the display
        // title.
        return this.displayTitle;
    }

    public String getHighlight() {
        return highlight;
    }

    public String getChannel() {
        return channel;
    }

    public String getLanguage() {
        return language;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay identical to the read order in the Parcel constructor, since a
        // Parcel carries no field names.
        dest.writeString(this.matchId);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.teamOne);
        dest.writeString(this.teamTwo);
        dest.writeString(this.status);
        dest.writeString(this.venue);
        dest.writeString(this.date);
        dest.writeString(this.series);
        dest.writeString(this.result);
        dest.writeString(this.toss);
        dest.writeString(this.format);
        dest.writeString(this.umpire);
        dest.writeString(this.weather);
        dest.writeString(this.score);
        dest.writeString(this.streamUrl);
        dest.writeString(this.commentary);
        dest.writeString(this.highlight);
        dest.writeString(this.channel);
        dest.writeString(this.language);
        dest.writeString(this.displayTitle);
        dest.writeString(this.link);
        dest.writeString(this.altLink);
        dest.writeString(this.altLink2);
        dest.writeString(this.altLink3);
        dest.writeString(this.tag);
        dest.writeString(this.note);
        dest.writeString(this.rank);
        // Written last as one byte, 1 for true, and read back with nonzero meaning true.
        dest.writeByte(this.favorite ? (byte) 1 : (byte) 0);
    }

    // LiveMatchFragment passes the feed's keys by position: "type" lands in link, "series_name" in
    // score and the match "date" in teamTwo.
    public String getSourceMode() {
        return link;
    }

    public String getSeriesName() {
        return score;
    }

    public String getMatchTime() {
        return teamTwo;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    /**
     * Returns the same field as getSourceMode.
     */
    public String getLink() {
        return link;
    }

    /**
     * newArray lets the platform build typed arrays when unparceling a list of matches.
     */
    static class MatchInfoCreator implements Parcelable.Creator<MatchInfo> {
        @Override
        public MatchInfo createFromParcel(Parcel source) {
            return new MatchInfo(source);
        }

        @Override
        public MatchInfo[] newArray(int size) {
            // Elements start as null until the platform fills them.
            return new MatchInfo[size];
        }
    }
}
