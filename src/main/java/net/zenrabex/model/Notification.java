/*
 * Notification item built from a JSON object through JSONUtils helpers, read through getters only,
 * and ordered newest updatedAt first.
 */
package net.zenrabex.model;

import java.util.Date;

import net.zenrabex.framework.model.Model;
import net.zenrabex.framework.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Notification extends Model implements Comparable<Notification>{
    private Integer order;
    private String outline;
    private String detail;
    private String imageUrl;

    private Date updatedAt;

    /**
     * Declares JSONException, so callers must handle a failed read.
     */
    public Notification(JSONObject json) throws JSONException {
        order = JSONUtils.getJsonInt(json, "order");
        outline = JSONUtils.getJsonString(json, "outline");
        detail = JSONUtils.getJsonString(json, "detail");
        updatedAt = JSONUtils.getJsonDate(json, "updatedAt");
        imageUrl = JSONUtils.getJsonString(json, "imageUrl");
    }

    /**
     * Unboxes the Integer order, so a null value throws NullPointerException.
     */
    public int getOrder() {
        return order;
    }

    public String getOutline() {
        return outline;
    }

    public String getDetail() {
        return detail;
    }

    public String getImageUrl(){
        return imageUrl;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Compares the other date to this one, reversing natural Date order: a newer updatedAt sorts
     * first.
     */
    @Override
    public int compareTo(Notification another) {
        return another.updatedAt.compareTo(this.updatedAt);
    }
}
