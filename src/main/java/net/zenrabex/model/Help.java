/*
 * Holds one help entry parsed from JSON: its order number, outline, detail text, update date and
 * image URL. Entries compare by order in descending order; for example, orders 1, 3, 2 sort to 3,
 * 2, 1.
 */
package net.zenrabex.model;

import java.util.Date;

import net.zenrabex.framework.model.Model;
import net.zenrabex.framework.utils.JSONUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Help extends Model implements Comparable<Help> {

	private Integer order;
	private String outline;
	private String detail;
	private Date updatedAt;
	private String imageUrl;

	public Help(JSONObject json) throws JSONException {
		
		order = JSONUtils.getJsonInt(json, "order");
		outline = JSONUtils.getJsonString(json, "outline");
		detail = JSONUtils.getJsonString(json, "detail");
		updatedAt = JSONUtils.getJsonDate(json, "updatedAt");
		imageUrl = JSONUtils.getJsonString(json, "imageUrl");
	}

	public int getOrder() {
		return order;
	}

	public String getOutline() {
		return outline;
	}

	public String getDetail() {
		return detail;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}

	@Override
	public int compareTo(Help another) {
		// The operands are reversed to give descending order. Both order values are dereferenced,
		// so they must be non-null.
		return another.order.compareTo(this.order);
	}
}
