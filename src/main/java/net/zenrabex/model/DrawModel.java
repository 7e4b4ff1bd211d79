/*
 * Gson-mapped holder for draw data: an Integer-to-String map read from the JSON field "lastround",
 * and an Integer-to-list map of MatchDrawBase under "draws". Both stay null until Gson or a setter
 * fills them.
 */
package net.zenrabex.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class DrawModel {

    /**
     * Binds the JSON name "lastround" to this field; without it, Gson would look for "lastRound".
     */
    @SerializedName("lastround")
    private HashMap<Integer, String> lastRound;

    public HashMap<Integer, String> getLastRound() {
        return lastRound;
    }

    public void setLastRound(HashMap<Integer, String> lastRound) {
        this.lastRound = lastRound;
    }

    private HashMap<Integer, List<MatchDrawBase>> draws;

    public HashMap<Integer, List<MatchDrawBase>> getDraws() {
        return draws;
    }

    public void setDraws(HashMap<Integer, List<MatchDrawBase>> draws) {
        this.draws = draws;
    }
}
