/*
 * Shared state for one bracket match, bound to JSON keys through Gson annotations and parcelled by
 * the single and double subclasses, which also supply the drawPos ordering that Comparable
 * promises. Set scores arrive as maps keyed by string; the score getters turn those map values
 * into sorted lists on demand and cache the result in the list fields.
 */
package net.zenrabex.model;

import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public abstract class MatchDrawBase implements Comparable<MatchDrawBase>, Parcelable {

    @Expose
    @SerializedName("matchid")
    protected String matchId;

    @Expose
    @SerializedName("matchyear")
    protected String matchYear;

    @Expose
    @SerializedName("matchmonth")
    protected String matchMonth;

    @Expose
    @SerializedName("matchdate")
    protected String matchDate;

    @Expose
    @SerializedName("matchday")
    protected int matchDay;

    @Expose
    @SerializedName("matchdaystring")
    protected String matchDateString;

    @Expose
    @SerializedName("matchtimestring")
    protected String matchTimeString;

    @Expose
    @SerializedName("plwinid")
    protected String playerWinId;

    @Expose
    @SerializedName("drawpos")
    protected int drawPos;

    @Expose
    @SerializedName("round")
    protected int round;

    @Expose
    @SerializedName("roundname")
    protected String roundName;

    /**
     * Raw line scores per team as delivered in JSON; the map keys are dropped when getScoreTeam1
     * and getScoreTeam2 build their lists.
     */
    @Expose
    @SerializedName("linescoreteam1")
    protected HashMap<String,ScoreTeam> linescoreTeam1;
    @SerializedName("linescoreteam2")
    protected HashMap<String,ScoreTeam> linescoreTeam2;

    /**
     * Derived caches overwritten by each score getter call; they carry no JSON key annotation and
     * are the lists MatchDrawSingle writes to its parcel.
     */
    protected List<ScoreTeam> scoreTeam1;
    protected List<ScoreTeam> scoreTeam2;

    /**
     * Builds a fresh list from the map values on every call and sorts it by ScoreTeam's natural
     * order, since HashMap values come back in no set order. Returns null when the map is null,
     * even if setScoreTeam1 stored a list earlier, and otherwise replaces any stored list.
     */
    public List<ScoreTeam> getScoreTeam1() {
        if(linescoreTeam1 == null){
            return null;
        }
        scoreTeam1 = new ArrayList<>(linescoreTeam1.values());
        Collections.sort(scoreTeam1);
        return scoreTeam1;
    }

    public void setScoreTeam1(List<ScoreTeam> scoreTeam1) {
        this.scoreTeam1 = scoreTeam1;
    }

    /**
     * Same as getScoreTeam1 for the second team: a null map gives null, otherwise a newly sorted
     * copy of the values that replaces scoreTeam2.
     */
    public List<ScoreTeam> getScoreTeam2() {
        if(linescoreTeam2 == null){
            return null;
        }
        scoreTeam2 = new ArrayList<>(linescoreTeam2.values());
        Collections.sort(scoreTeam2);
        return scoreTeam2;
    }

    public void setScoreTeam2(List<ScoreTeam> scoreTeam2) {
        this.scoreTeam2 = scoreTeam2;
    }

    public String getRoundName() {
        return roundName;
    }

    public void setRoundName(String roundName) {
        this.roundName = roundName;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public String getMatchTimeString() {
        return matchTimeString;
    }

    public void setMatchTimeString(String matchTimeString) {
        this.matchTimeString = matchTimeString;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getMatchYear() {
        return matchYear;
    }

    public void setMatchYear(String matchYear) {
        this.matchYear = matchYear;
    }

    public String getMatchMonth() {
        return matchMonth;
    }

    public void setMatchMonth(String matchMonth) {
        this.matchMonth = matchMonth;
    }

    public String getMatchDate() {
        return matchDate;
    }

    public void setMatchDate(String matchDate) {
        this.matchDate = matchDate;
    }

    public int getMatchDay() {
        return matchDay;
    }

    public void setMatchDay(int matchDay) {
        this.matchDay = matchDay;
    }

    public String getMatchDateString() {
        return matchDateString;
    }

    public void setMatchDateString(String matchDateString) {
        this.matchDateString = matchDateString;
    }

    public String getPlayerWinId() {
        return playerWinId;
    }

    public void setPlayerWinId(String playerWinId) {
        this.playerWinId = playerWinId;
    }

    public int getDrawPos() {
        return drawPos;
    }

    public void setDrawPos(int drawPos) {
        this.drawPos = drawPos;
    }
}
