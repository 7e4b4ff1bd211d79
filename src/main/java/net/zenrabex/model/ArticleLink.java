/*
 * Holds one link parsed from a JSON object: its type, text, target id, image details and an
 * outside URL. The type comes from a required "linkType" code, and the other fields come through
 * JSONUtils helpers. getImageExplain and isClickBootWebView treat the literal text "null" the same
 * as a missing value.
 */
package net.zenrabex.model;

import net.zenrabex.framework.model.Model;
import net.zenrabex.framework.utils.JSONUtils;
import net.zenrabex.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleLink extends Model {

	private ArticleLinkType linkType;
	private String linkText;
	private Integer targetId;
	private String imageUrl;
	private String imageExplain;
	private String imageProvider;
	private String targetOutUrl;

	public ArticleLink(JSONObject json) throws JSONException {

		// json.getString throws JSONException if "linkType" is missing, and an unknown code makes
		// getArticleLinkType throw IllegalArgumentException, so either one ends construction.
		this.linkType = ArticleLinkType.getArticleLinkType(json.getString("linkType"));
		this.linkText = JSONUtils.getJsonString(json, "linkText");
		this.targetId = JSONUtils.getJsonInteger(json, "targetId");
		this.imageUrl = JSONUtils.getJsonString(json, "imageUrl");
		this.imageExplain = JSONUtils.getJsonString(json, "imageExplain");
		this.imageProvider = JSONUtils.getJsonString(json, "imageProvider");
		this.targetOutUrl = JSONUtils.getJsonString(json, "targetOutUrl");
	}

	public ArticleLinkType getLinkType() {
		return linkType;
	}

	public String getLinkText() {
		return linkText;
	}

	public Integer getTargetId() {
		return targetId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getImageExplain() {
		
		// Both a null field and the text "null" give an empty string.
		if (imageExplain == null || imageExplain.equals("null")) {
			return "";
		} 
		return imageExplain;
	}
	
	public void setImageExplain(String imageExplain) {
		this.imageExplain = imageExplain;
	}

	public String getImageProvider() {
		return imageProvider;
	}

	public String getTargetOutUrl() {
		return targetOutUrl;
	}

	/**
	 * Returns false when targetOutUrl is empty per StringUtils.isEmpty or is the text "null", and
	 * true for any other value.
	 */
	public boolean isClickBootWebView() {
		
		if (StringUtils.isEmpty(targetOutUrl) || targetOutUrl.equals("null")) {
			return false;
		}
		return true;
	}
}
