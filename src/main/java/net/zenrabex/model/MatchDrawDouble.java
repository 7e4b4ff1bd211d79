/*
 * Doubles match row: extends the shared match fields with two players per side plus local day and
 * time strings, all filled by Gson from the annotated keys. It round-trips through an Android
 * Parcel by writing fields in a fixed order in writeToParcel and reading them back in that same
 * order in the private Parcel constructor, which CREATOR calls. Score maps and lists are not
 * parcelled. Instances sort by drawPos ascending.
 */
package net.zenrabex.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MatchDrawDouble extends MatchDrawBase implements Parcelable {


    // Player 1 Team 1
    @Expose
    @SerializedName("pl1id")
    private String player1Id;
    @Expose
    @SerializedName("pl1displayname")
    private String player1Name;
    @Expose
    @SerializedName("pl1seed")
    private String player1Seed;

    /**
     * Bracket-number fields on team 1 have getters only; their values come from JSON or from a
     * parcel.
     */
    @Expose
    @SerializedName("pl1bracketnumber")
    private String player1BrackerNumber;


    // Player 2 Team 1
    @Expose
    @SerializedName("pl11id")
    private String player12Id;
    @Expose
    @SerializedName("pl11displayname")
    private String player12Name;

    @Expose
    @SerializedName("pl11bracketnumber")
    private String player11BrackerNumber;

    @Expose
    @SerializedName("pl11seed")
    private String player12Seed;

    // Player 1 Team 2
    @Expose
    @SerializedName("pl2id")
    private String player2Id;
    @Expose
    @SerializedName("pl2displayname")
    private String player2Name;
    @Expose
    @SerializedName("pl2seed")
    private String player2Seed;

    @Expose
    @SerializedName("pl2bracketnumber")
    private String player2BracketNumber;

    // Player 2 Team 2
    @Expose
    @SerializedName("pl21id")
    private String player21Id;
    @Expose
    @SerializedName("pl21displayname")
    private String player21Name;
    @Expose
    @SerializedName("pl21seed")
    private String player21Seed;

    @Expose
    @SerializedName("pl21bracketnumber")
    private String player21BracketNumber;

    /**
     * These local display strings exist only on doubles and are the last two values in the parcel.
     */
    @Expose
    @SerializedName("matchdaystringlocal")
    private String matchDayStringLocal;

    @Expose
    @SerializedName("matchtimestringlocal")
    private String matchTimeStringLocal;

    /**
     * No-argument constructor for an empty instance, the form Gson and ordinary callers use;
     * fields stay at their defaults until set.
     */
    public MatchDrawDouble(){

    }

    public String getMatchDayStringLocal() {
        return matchDayStringLocal;
    }

    public void setMatchDayStringLocal(String matchDayStringLocal) {
        this.matchDayStringLocal = matchDayStringLocal;
    }

    public String getMatchTimeStringLocal() {
        return matchTimeStringLocal;
    }

    public void setMatchTimeStringLocal(String matchTimeStringLocal) {
        this.matchTimeStringLocal = matchTimeStringLocal;
    }

    /**
     * Rebuilds a doubles match from a parcel; each read must match the position and type of the
     * write at the same step in writeToParcel, because a Parcel holds values without names.
     */
    private MatchDrawDouble(Parcel in){
        this.matchId = in.readString();
        this.matchYear = in.readString();
        this.matchMonth = in.readString();
        this.matchDate = in.readString();

        // matchDay is an int, so readInt here pairs with writeInt; reading it as a string would
        // shift every later field.
        this.matchDay = in.readInt();
        this.matchDateString = in.readString();
        this.matchTimeString = in.readString();
        this.playerWinId = in.readString();
        this.drawPos = in.readInt();
        this.round = in.readInt();
        this.roundName = in.readString();

        // Team 1 first player, then the partner, then team 2, each in id, name, seed, bracket
        // order, except the partner block which reads bracket before seed.
        this.player1Id = in.readString();
        this.player1Name = in.readString();
        this.player1Seed = in.readString();
        this.player1BrackerNumber = in.readString();

        this.player12Id = in.readString();
        this.player12Name = in.readString();
        // Bracket before seed here, matching writeToParcel; both sides must change together if
        // reordered.
        this.player11BrackerNumber = in.readString();
        this.player12Seed = in.readString();

        this.player2Id = in.readString();
        this.player2Name = in.readString();
        this.player2Seed = in.readString();
        this.player2BracketNumber = in.readString();

        this.player21Id = in.readString();
        this.player21Name = in.readString();
        this.player21Seed = in.readString();
        this.player21BracketNumber = in.readString();

        // Local strings come last; adding new fields after them on both sides keeps the existing
        // order intact.
        this.matchDayStringLocal = in.readString();
        this.matchTimeStringLocal = in.readString();
    }

    public String getPlayer1BrackerNumber() {
        return player1BrackerNumber;
    }


    public String getPlayer11BrackerNumber() {
        return player11BrackerNumber;
    }

    public String getPlayer2Id() {
        return player2Id;
    }

    public void setPlayer2Id(String player2Id) {
        this.player2Id = player2Id;
    }

    public String getPlayer1Id() {
        return player1Id;
    }

    public void setPlayer1Id(String player1Id) {
        this.player1Id = player1Id;
    }


    public String getPlayer1Seed() {
        return player1Seed;
    }

    public void setPlayer1Seed(String player1Seed) {
        this.player1Seed = player1Seed;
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

    public String getPlayer1Name() {
        return player1Name;
    }

    public void setPlayer1Name(String player1Name) {
        this.player1Name = player1Name;
    }

    public String getPlayer12Id() {
        return player12Id;
    }

    public void setPlayer12Id(String player12Id) {
        this.player12Id = player12Id;
    }

    public String getPlayer12Name() {
        return player12Name;
    }

    public void setPlayer12Name(String player12Name) {
        this.player12Name = player12Name;
    }

    public String getPlayer12Seed() {
        return player12Seed;
    }

    public void setPlayer12Seed(String player12Seed) {
        this.player12Seed = player12Seed;
    }

    public String getPlayer21Id() {
        return player21Id;
    }

    public void setPlayer21Id(String player21Id) {
        this.player21Id = player21Id;
    }

    public String getPlayer21Name() {
        return player21Name;
    }

    public void setPlayer21Name(String player21Name) {
        this.player21Name = player21Name;
    }

    public String getPlayer21Seed() {
        return player21Seed;
    }

    public void setPlayer21Seed(String player21Seed) {
        this.player21Seed = player21Seed;
    }

    public String getPlayer21BracketNumber() {
        return player21BracketNumber;
    }

    public void setPlayer21BracketNumber(String player21BracketNumber) {
        this.player21BracketNumber = player21BracketNumber;
    }

    /**
     * Writes every base and doubles field in the exact sequence the Parcel constructor reads; the
     * flags argument is not used. linescoreTeam maps and scoreTeam lists are left out, so a copy
     * rebuilt from the parcel has null score maps and its score getters return null.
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
        dest.writeString(this.player1BrackerNumber);

        dest.writeString(this.player12Id);
        dest.writeString(this.player12Name);
        dest.writeString(this.player11BrackerNumber);
        dest.writeString(this.player12Seed);

        dest.writeString(this.player2Id);
        dest.writeString(this.player2Name);
        dest.writeString(this.player2Seed);
        dest.writeString(this.player2BracketNumber);

        dest.writeString(this.player21Id);
        dest.writeString(this.player21Name);
        dest.writeString(this.player21Seed);
        dest.writeString(this.player21BracketNumber);

        dest.writeString(this.matchDayStringLocal);
        dest.writeString(this.matchTimeStringLocal);
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this factory by the static name CREATOR when unparcelling; createFromParcel
     * delegates to the private constructor and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<MatchDrawDouble> CREATOR = new Parcelable.Creator<MatchDrawDouble>() {
        @Override
        public MatchDrawDouble createFromParcel(Parcel source) {
            return new MatchDrawDouble(source);
        }

        @Override
        public MatchDrawDouble[] newArray(int size) {
            return new MatchDrawDouble[size];
        }
    };

    /**
     * Orders by drawPos ascending with explicit comparisons rather than subtraction, so extreme
     * values cannot overflow; for drawPos 3 against 5 it returns -1, and equal positions return 0.
     */
    @Override
    public int compareTo(@NonNull MatchDrawBase another) {
        return this.drawPos == another.drawPos ? 0 : this.drawPos > another.drawPos ? 1 : -1;
    }

}
