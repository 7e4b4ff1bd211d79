/*
 * Groups the matches listed under one date of a draw. Gson fills the two fields from the "date"
 * and "matches" keys, and Parcelable support lets instances travel inside a Parcel. compareTo
 * orders instances by their parsed date.
 */
package net.zenrabex.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RoundMatchDraw implements Comparable<RoundMatchDraw>, Parcelable {

    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("matches")
    private List<MatchDrawDouble> matches;

    public RoundMatchDraw() {}

    public RoundMatchDraw(Parcel in) {
        // Reads in the same order writeToParcel writes, date first and then the typed list;
        // changing one side without the other breaks the rebuilt object.
        date = in.readString();
        matches = in.createTypedArrayList(MatchDrawDouble.CREATOR);
    }

    public String getDate() { return date; }

    public void setDate(String date) {
        this.date = date;
    }

    public List<MatchDrawDouble> getMatches() {
        return matches;
    }

    public void setMatches(List<MatchDrawDouble> matches) {
        this.matches = matches;
    }

    @Override
    public int compareTo(@NonNull RoundMatchDraw another) {
        // Dates must be in yyyy-MM-dd form. If either date fails to parse, the exception is
        // printed and 0 is returned, so such an entry compares equal to any other.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = sdf.parse(date);
            Date date2 = sdf.parse(another.getDate());
            return date1.compareTo(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * CREATOR lets Android rebuild instances from a Parcel by delegating to the Parcel
     * constructor.
     */
    public static final Creator<RoundMatchDraw> CREATOR = new Creator<RoundMatchDraw>() {
        @Override
        public RoundMatchDraw createFromParcel(Parcel in) {
            return new RoundMatchDraw(in);
        }

        @Override
        public RoundMatchDraw[] newArray(int size) {
            return new RoundMatchDraw[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeTypedList(matches);
    }
}
