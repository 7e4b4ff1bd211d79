/*
 * Holds one schedule entry that Gson fills from the JSON keys match, stadium and startDate, each
 * field marked @Expose so it is also read when Gson is built to skip unannotated fields. Stadium
 * is a nested read-only value with name, city and country, all left as raw strings.
 */
package net.zenrabex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One tour's schedule for a tournament, filled by Gson from the schedule response. The rounds
 * live in match; getRoundMatch and setRoundMatch read and replace match's round list.
 */
public class ScheduleDraw {

    @Expose
    @SerializedName("match")
    private MatchDraw match;

    @Expose
    @SerializedName("stadium")
    private Stadium stadium;

    @Expose
    @SerializedName("startDate")
    private String startDate;

    public MatchDraw getMatch() {
        return match;
    }

    public void setMatch(MatchDraw match) {
        this.match = match;
    }

    /**
     * Delegates straight to match with no null check, so match must be set, by Gson or setMatch,
     * before this or setRoundMatch is called, or a NullPointerException follows.
     */
    public List<RoundMatchDraw> getRoundMatch() {
        return match.getRoundMatch();
    }

    public void setRoundMatch(List<RoundMatchDraw> roundMatch) {
        match.setRoundMatch(roundMatch);
    }

    public Stadium getStadium() {
        return stadium;
    }

    /**
     * Kept as the raw JSON string; no date parsing happens here.
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * 会場
     */
    public static class Stadium {

        @Expose
        @SerializedName("name")
        private String name;

        @Expose
        @SerializedName("city")
        private String city;

        @Expose
        @SerializedName("country")
        private String country;

        public String getName() {
            return name;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }
    }
}
