/*
 * Singles match row: adds one player block per side to the shared match fields, with JSON keys
 * bound through SerializedName only. It parcels the base fields, both players and the cached score
 * lists in one fixed order, written by writeToParcel and read back by the Parcel constructor via
 * CREATOR. A static TypeToken lets callers deserialize a map of these keyed by Integer. Instances
 * sort by drawPos ascending.
 */
package net.zenrabex.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class MatchDrawSingle extends MatchDrawBase implements Parcelable {

    // Player 1
    @SerializedName("pl1id")
    private String player1Id;
    @SerializedName("pl1displayname")
    private String player1Name;
    @SerializedName("pl1seed")
    private String player1Seed;

    @SerializedName("pl1bracketnumber")
    private String player1BracketNumber;

    // Player 2
    @SerializedName("pl2id")
    private String player2Id;
    @SerializedName("pl2displayname")
    private String player2Name;
    @SerializedName("pl2seed")
    private String player2Seed;

    @SerializedName("pl2bracketnumber")
    private String player2BracketNumber;

    /**
     * Captures the generic type Map<Integer, MatchDrawSingle> at runtime, since type erasure would
     * otherwise leave Gson without the key and value classes.
     */
    public static Type mapType = new TypeToken<Map<Integer, MatchDrawSingle>>() {
    }.getType();

    /**
     * Empty constructor for building an instance without a parcel, such as during JSON
     * deserialization.
     */
    public MatchDrawSingle(){

    }

    /**
     * Reads fields in the same order and types that writeToParcel writes them; any mismatch shifts
     * every later value.
     */
    public MatchDrawSingle(Parcel in){
        this.matchId = in.readString();
        this.matchYear = in.readString();
        this.matchMonth = in.readString();
        this.matchDate = in.readString();

        this.matchDay = in.readInt();
        this.matchDateString = in.readString();
        this.matchTimeString = in.readString();
        this.playerWinId = in.readString();
        this.drawPos = in.readInt();
        this.round = in.readInt();
        this.roundName = in.readString();

        this.player1Id = in.readString();
        this.player1Name = in.readString();
        this.player1Seed = in.readString();
        this.player1BracketNumber = in.readString();

        this.player2Id = in.readString();
        this.player2Name = in.readString();
        this.player2Seed = in.readString();
        this.player2BracketNumber = in.readString();

        // Score lists are restored through ScoreTeam.CREATOR into the cache fields only; the
        // linescore maps stay null, so getScoreTeam1 and getScoreTeam2 on the copy return null
        // rather than these lists.
        this.scoreTeam1 = in.createTypedArrayList(ScoreTeam.CREATOR);
        this.scoreTeam2 = in.createTypedArrayList(ScoreTeam.CREATOR);
    }

    public String getPlayer1Id() {
        return player1Id;
    }

    public void setPlayer1Id(String player1Id) {
        this.player1Id = player1Id;
    }

    public String getPlayer1Name() {
        return player1Name;
    }

    public void setPlayer1Name(String player1Name) {
        this.player1Name = player1Name;
    }

    public String getPlayer1Seed() {
        return player1Seed;
    }

    public void setPlayer1Seed(String player1Seed) {
        this.player1Seed = player1Seed;
    }

    public String getPlayer1BracketNumber() {
        return player1BracketNumber;
    }

    public void setPlayer1BracketNumber(String player1BracketNumber) {
        this.player1BracketNumber = player1BracketNumber;
    }

    public String getPlayer2Id() {
        return player2Id;
    }

    public void setPlayer2Id(String player2Id) {
        this.player2Id = player2Id;
    }

    public String getPlayer2Name() {
        return player2Name;
    }

    public void setPlayer2Name(String player2Name) {
        this.player2Name = player2Name;
    }

    public String getPlayer2Seed() {
        return player2Seed;
    }

    public void setPlayer2Seed(String player2Seed) {
        this.player2Seed = player2Seed;
    }

    public String getPlayer2BracketNumber() {
        return player2BracketNumber;
    }

    public void setPlayer2BracketNumber(String player2BracketNumber) {
        this.player2BracketNumber = player2BracketNumber;
    }

    /**
     * Writes base fields, then player 1 and player 2 in id, name, seed, bracket order, then the
     * two cached score lists. Those lists hold whatever the last score getter call or setter
     * stored, so getScoreTeam1 and getScoreTeam2 must be called first if the parcel is to carry
     * the current line scores.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.matchId);
        dest.writeString(this.matchYear);
        dest.writeString(this.matchMonth);
        dest.writeString(this.matchDate);

        dest.writeInt(this.matchDay);
        dest.writeString(this.matchDateString);
        dest.writeString(this.matchTimeString);
        dest.writeString(this.playerWinId);
        dest.writeInt(this.drawPos);
        dest.writeInt(this.round);
        dest.writeString(this.roundName);

        dest.writeString(this.player1Id);
        dest.writeString(this.player1Name);
        dest.writeString(this.player1Seed);
        dest.writeString(this.player1BracketNumber);

        dest.writeString(this.player2Id);
        dest.writeString(this.player2Name);
        dest.writeString(this.player2Seed);
        dest.writeString(this.player2BracketNumber);

        // writeTypedList records a null list as a marker that createTypedArrayList turns back into
        // null.
        dest.writeTypedList(this.scoreTeam1);
        dest.writeTypedList(this.scoreTeam2);
    }

    /**
     * Zero: no file descriptors in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MatchDrawSingle> CREATOR = new Parcelable.Creator<MatchDrawSingle>() {
        @Override
        public MatchDrawSingle createFromParcel(Parcel source) {
            return new MatchDrawSingle(source);
        }

        @Override
        public MatchDrawSingle[] newArray(int size) {
            return new MatchDrawSingle[size];
        }
    };


    /**
     * Ascending drawPos order without subtraction; positions 8 against 2 give 1, placing this
     * match after the other.
     */
    @Override
    public int compareTo(@NonNull MatchDrawBase another) {
        return this.drawPos == another.drawPos ? 0 : this.drawPos > another.drawPos ? 1 : -1;
    }

}
