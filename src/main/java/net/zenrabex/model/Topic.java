/*
 * Builds a topic master entry from JSON: id, display order, name, visibility flag and tab colour.
 * When JSONUtils.isNotEmpty reports no tabColor value, the fixed "#e54d00" is used, the same
 * colour the PLAYER_SEARCH tab declares. compareTo sorts topics by ascending order, so order 1
 * comes before order 3 because 1 - 3 = -2.
 */
package net.zenrabex.model;

import net.zenrabex.framework.model.Model;
import net.zenrabex.framework.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * topic マスタ
 */
public class Topic extends Model implements Comparable<Topic> {
    // ID
    private int topicId;
    // 表示順
    private int order;
    // topic名
    private String name;
    // 表示/非表示フラグ
    private boolean isDisplayed;
    // タブの色
    private String tabColor;

    public Topic(JSONObject jsonObject) throws JSONException {
        topicId = JSONUtils.getJsonInteger(jsonObject, "id");
        order = JSONUtils.getJsonInt(jsonObject, "order");
        name = JSONUtils.getJsonString(jsonObject, "name");
        isDisplayed = JSONUtils.getJsonBoolean(jsonObject, "isDisplayed");
        if (JSONUtils.isNotEmpty(jsonObject, "tabColor")) {
            tabColor = jsonObject.getString("tabColor");
        } else {
            tabColor = "#e54d00"; // Defaultカラー
        }
    }


    public int getTopicId() {
        return topicId;
    }

    public int getOrder() {
        return order;
    }

    public String getName() {
        return name;
    }

    public boolean isDisplayed() {
        return isDisplayed;
    }

    public String getTabColor() {
        return tabColor;
    }

    @Override
    public int compareTo(Topic another) {
        // 表示順に並べる
        return order - another.order;
    }
}
