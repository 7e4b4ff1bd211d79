/*
 * Holds one set of a match score read from JSON: the set number, plus game counts and tie-break
 * points for players X and Y. compareTo sorts by ascending set number, so set 1 comes before set 2
 * because 1 - 2 = -1.
 */
package net.zenrabex.model;

import net.zenrabex.framework.model.Model;
import net.zenrabex.framework.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Score extends Model implements Comparable<Score> {
    // セット数
    private int setCount;
    // ゲーム数-選手X
    private Integer gameCountX;
    // ゲーム数-選手Y
    private Integer gameCountY;
    // タイブレークのポイント-選手X
    private Integer tieBreakPointX;
    // タイブレークのポイント-選手Y
    private Integer tieBreakPointY;

    public Score(JSONObject jsonObject) throws JSONException {
        setCount = JSONUtils.getJsonInt(jsonObject, "setCount");
        // The four per-player values use getJsonInteger and boxed Integer fields, while setCount
        // is read with getJsonInt into a primitive.
        gameCountX = JSONUtils.getJsonInteger(jsonObject, "gameCountX");
        gameCountY = JSONUtils.getJsonInteger(jsonObject, "gameCountY");
        tieBreakPointX = JSONUtils.getJsonInteger(jsonObject, "tieBreakPointX");
        tieBreakPointY = JSONUtils.getJsonInteger(jsonObject, "tieBreakPointY");
    }

    @Override
    public int compareTo(Score another) {
        // セット数順に並べる
        return setCount - another.setCount;
    }


    // Getters
    public int getSetCount() {
        return setCount;
    }

    public Integer getGameCountX() {
        return gameCountX;
    }

    public Integer getGameCountY() {
        return gameCountY;
    }

    public Integer getTieBreakPointX() {
        return tieBreakPointX;
    }

    public Integer getTieBreakPointY() {
        return tieBreakPointY;
    }
}
