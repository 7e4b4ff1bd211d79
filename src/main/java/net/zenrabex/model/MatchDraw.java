/*
 * Gson data holder for one draw: a day-start string, an ordered list of round matches and a
 * string-keyed map of round details, each bound to the JSON key in its annotation rather than to
 * the field name.
 */
package net.zenrabex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class MatchDraw {

    @Expose
    @SerializedName("dayinit")
    private String dayInit;

    /**
     * Filled from the JSON array under roundMatch; null when that key is absent.
     */
    @Expose
    @SerializedName("roundMatch")
    private List<RoundMatchDraw> roundMatch;

    @Expose
    @SerializedName("roundInfo")
    private HashMap<String,String> roundInfo;

    public String getDayInit() {
        return dayInit;
    }

    public void setDayInit(String dayInit) {
        this.dayInit = dayInit;
    }

    public List<RoundMatchDraw> getRoundMatch() {
        return roundMatch;
    }

    public void setRoundMatch(List<RoundMatchDraw> roundMatch) {
        this.roundMatch = roundMatch;
    }

    public HashMap<String, String> getRoundInfo() {
        return roundInfo;
    }

    public void setRoundInfo(HashMap<String, String> roundInfo) {
        this.roundInfo = roundInfo;
    }
}
