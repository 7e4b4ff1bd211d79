/*
 * One team's score line for one set, as Gson reads it from the keys "set", "set-result", "games"
 * and "tie-break". Every value, the set number included, is kept as a string. Parcelable support
 * writes and reads the four strings in a fixed order, and compareTo sorts lines by numeric set
 * number.
 */
package net.zenrabex.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScoreTeam implements Parcelable , Comparable<ScoreTeam> {
    @Expose
    @SerializedName("set")
    private String set;
    @Expose
    @SerializedName("set-result")
    private String result;
    @Expose
    @SerializedName("games")
    private String game;
    @Expose
    @SerializedName("tie-break")
    private String tieBreak;  //タイブレークスコア

    //region get/setters
    public String getSet() {
        return set;
    }

    public void setSet(String set) {
        this.set = set;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getTieBreak() {
        return tieBreak;
    }

    public void setTieBreak(String tieBreak) {
        this.tieBreak = tieBreak;
    }
    //endregion

    public ScoreTeam(){
        super();
    }

    /**
     * Must read in the order writeToParcel writes: set, result, game, then tieBreak.
     */
    public ScoreTeam(Parcel in){
        set = in.readString();
        result = in.readString();
        game = in.readString();
        tieBreak = in.readString();
    }

    public static final Creator<ScoreTeam> CREATOR = new Creator<ScoreTeam>() {
        @Override
        public ScoreTeam createFromParcel(Parcel in) { return new ScoreTeam(in); }

        @Override
        public ScoreTeam[] newArray(int size) { return new ScoreTeam[size]; }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(set);
        dest.writeString(result);
        dest.writeString(game);
        dest.writeString(tieBreak);
    }

    // ソート用
    @Override
    public int compareTo(@NonNull ScoreTeam another) {
        // set is parsed as an integer, so "10" sorts after "9" by numeric value. A null or
        // non-numeric set makes Integer.parseInt throw NumberFormatException. Sets 2 against 3
        // give -1, equal sets give 0, and anything else gives 1.
        int self_set = Integer.parseInt(this.set);
        int another_set = Integer.parseInt(another.getSet());

        if (Integer.parseInt(set) < Integer.parseInt(another.getSet())) {
            return -1;
        } else if (self_set == another_set) {
            return 0;
        }
        return 1;
    }
}
