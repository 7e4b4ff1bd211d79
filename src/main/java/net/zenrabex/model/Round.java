/*
 * Parses one tournament round from JSON, turning the numeric eventType and roundType codes into
 * enums through their lookup methods. compareTo subtracts this round's code from the other's, so
 * rounds sort from the final down. For example, FINAL (7) against SEMI_FINAL (6) gives 6 - 7 = -1,
 * and the final sorts first.
 */
package net.zenrabex.model;

import net.zenrabex.framework.model.Model;
import net.zenrabex.framework.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Round extends Model implements Comparable<Round> {
    private int roundId;
    private EventType eventType;
    private RoundType roundType;
    private String roundName;

    public Round(JSONObject jsonObject) throws JSONException {
        roundId = JSONUtils.getJsonInteger(jsonObject, "id");
        eventType = EventType.getEventType(jsonObject.getInt("eventType"));
        // getRoundType throws IllegalArgumentException for a code outside 0 to 7, so the
        // constructor fails on such input.
        roundType = RoundType.getRoundType(jsonObject.getInt("roundType"));
        roundName = JSONUtils.getJsonString(jsonObject, "name");
    }

    public int getRoundId() {
        return roundId;
    }
    public EventType getEventType() {
        return eventType;
    }
    public RoundType getRoundType() {
        return roundType;
    }
    public String getRoundName() {
        return roundName;
    }

    @Override
    public int compareTo(Round another) { // 決勝戦→1回戦の順番
        return another.getRoundType().getCode() - roundType.getCode();
    }
}
