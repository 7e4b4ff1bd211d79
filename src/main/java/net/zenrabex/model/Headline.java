/*
 * Represents a news headline that can be built from JSON, from a row of the bookmark table, or
 * from a Parcel, and written out through save and writeToParcel. The three sources fill different
 * fields: only JSON sets the availability, top and topic flags, and neither the Parcel nor the
 * Cursor form sets those flags. Getters add fallbacks, such as thumbnail to image URL and short
 * URL to full URL. isImageHeadline and isTextHeadline split non-ad headlines by whether any
 * thumbnail URL remains, and sorting puts the newest updatedAt first.
 */
package net.zenrabex.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import net.zenrabex.framework.model.Model;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.framework.utils.JSONUtils;
import net.zenrabex.framework.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Headline extends Model implements Comparable<Headline>, Parcelable {

	/**
	 * The Cursor constructor reads columns by index 0 to 8, so this column order must stay in step
	 * with it; SELECT * returns the columns in declaration order.
	 */
	public static String TABLE_NAME = "bookmark";
	public static String CREATE_TABLE_BOOKMARK = "CREATE TABLE IF NOT EXISTS " + Headline.TABLE_NAME + " ("
			+ "headlineId INTEGER PRIMARY KEY, " + "title TEXT, " + "updatedAt TEXT, " + "thumbnailUrl TEXT, " 
			+ "webUrl TEXT, "  +	"webShortUrl TEXT, " + "imageUrl TEXT, "  + "imageTitle TEXT, " + "imageProvider TEXT);";

	public static String SELECT_TABLE = "Select * From " + Headline.TABLE_NAME;
			
	
	private int headlineId;
	private String title;
	private Date updatedAt;
	private String thumbnailUrl;
	private String webUrl;
	private String webShortUrl;
	private String imageUrl;
	private String imageTitle;
	private String imageProvider;
	private boolean isAvailable;
	private boolean isTopHeadline;
	private boolean isTopicHeadline;
	/**
	 * No constructor sets this flag, so ad entries must be marked through setAdsHeadline.
	 */
	private boolean isAdsHeadline = false;

	public Headline() {

	}

	/**
	 * Meant for rows from SELECT_TABLE. The updatedAt text is read back with DateUtils.parseDate,
	 * and the flags keep their default false.
	 */
	public Headline(Cursor cursor) {

		this.headlineId = cursor.getInt(0);
		this.title = cursor.getString(1);
		this.updatedAt = DateUtils.parseDate(cursor.getString(2));
		this.thumbnailUrl = cursor.getString(3);
		this.webUrl = cursor.getString(4);
		this.webShortUrl = cursor.getString(5);
		this.imageUrl = cursor.getString(6);
		this.imageTitle = cursor.getString(7);
		this.imageProvider = cursor.getString(8);
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. updatedAt is not carried, so it
	 * comes out null, and the flags come out false.
	 */
	private Headline(Parcel in) {

		this.headlineId = in.readInt();
		this.title = in.readString();
		this.thumbnailUrl = in.readString();
		this.imageUrl = in.readString();
		this.imageTitle = in.readString();
		this.imageProvider = in.readString();
		this.webUrl = in.readString();
		this.webShortUrl = in.readString();
	}

	public Headline(JSONObject json) throws JSONException {

		headlineId = JSONUtils.getJsonInteger(json, "id");
		title = JSONUtils.getJsonString(json, "title");
		updatedAt = JSONUtils.getJsonDate(json, "updatedAt");
		webUrl = JSONUtils.getJsonString(json, "webUrl");
		webShortUrl = JSONUtils.getJsonString(json, "webShortUrl");
		thumbnailUrl = JSONUtils.getJsonString(json, "thumbnail");
		imageUrl = JSONUtils.getJsonString(json, "imageUrl");
		// The JSON key "imageExplain" fills imageTitle, and the key "thumbnail" fills
		// thumbnailUrl, so the JSON names differ from the column names.
		imageTitle = JSONUtils.getJsonString(json, "imageExplain");
		imageProvider = JSONUtils.getJsonString(json, "imageProvider");
		isAvailable = JSONUtils.getJsonBoolean(json, "availabilityFlag");
		isTopHeadline = JSONUtils.getJsonBoolean(json, "topNewsFlag");
		isTopicHeadline = JSONUtils.getJsonBoolean(json, "onlyTopicFlag");
	}

	public int getHeadlineId() {
		return headlineId;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * Falls back to imageUrl when thumbnailUrl is empty, so isImageHeadline is true if either URL
	 * is set.
	 */
	public String getThumbnailUrl() {
		if (StringUtils.isEmpty(thumbnailUrl)) {
			return imageUrl;
		}
		return thumbnailUrl;
	}

	public String getImageTitle() {
		return imageTitle;
	}

	public String getImageProvider() {
		// The label prefix is always added, so a null provider gives the prefix followed by
		// "null".
		return "画像提供：" + imageProvider;
	}

	public String getWebUrl() {
		return webUrl == null ? "" : webUrl;
	}

	/**
	 * Tries the short URL first, then the full URL, then an empty string; for example, an empty
	 * webShortUrl with a null webUrl gives "".
	 */
	public String getWebShortUrl() {
		return StringUtils.isEmpty(webShortUrl)? getWebUrl() : webShortUrl;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public boolean isAvailable() {
		return isAvailable;
	}

	public boolean isTopHeadline() {
		return isTopHeadline;
	}

	public boolean isTopicHeadline() {
		return isTopicHeadline;
	}

	/**
	 * Ads are excluded first, so an ad is neither an image nor a text headline; any other headline
	 * is exactly one of the two.
	 */
	public boolean isImageHeadline() {
		if (isAdsHeadline()) return false;
		return !StringUtils.isEmpty(getThumbnailUrl());
	}

	public boolean isTextHeadline() {

		if (isAdsHeadline()) return false;

		return !isImageHeadline();
	}

	@Override
	public int compareTo(Headline another) {

		// The operands are reversed, so the later updatedAt sorts first. Both dates are
		// dereferenced, so compared headlines must have one.
		return another.updatedAt.compareTo(this.updatedAt);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public boolean isAdsHeadline() {
		return isAdsHeadline;
	}

	public void setAdsHeadline(boolean isAdsHeadline) {
		this.isAdsHeadline = isAdsHeadline;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(this.headlineId);
		dest.writeString(this.title);
		dest.writeString(this.thumbnailUrl);
		dest.writeString(this.imageUrl);
		dest.writeString(this.imageTitle);
		dest.writeString(this.imageProvider);
		dest.writeString(this.webUrl);
		dest.writeString(this.webShortUrl);
	}

	public static final Parcelable.Creator<Headline> CREATOR = new Parcelable.Creator<Headline>() {
		@Override
		public Headline createFromParcel(Parcel source) {
			return new Headline(source);
		}

		@Override
		public Headline[] newArray(int size) {
			return new Headline[size];
		}
	};

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected String getPrimaryKeyValue() {
		return Integer.toString(headlineId);
	}

	@Override
	protected String getPrimaryKeyName() {
		return "headlineId";
	}

	@Override
	public void save(ContentValues values) {
		values.put("headlineId", headlineId);
		values.put("title", title);
		// The Cursor constructor reads this text back with DateUtils.parseDate.
		values.put("updatedAt", DateUtils.format(updatedAt, "yyyy-MM-dd'T'HH:mm:ss"));
		values.put("thumbnailUrl", thumbnailUrl);
		values.put("webUrl", webUrl);
		values.put("webShortUrl", webShortUrl);
		// imageUrl is left out when it is null, while the other columns are put even when their
		// values are null.
		if (this.imageUrl != null) {
			values.put("imageUrl", imageUrl);
		}
		values.put("imageTitle", imageTitle);
		values.put("imageProvider", imageProvider);
	}
}
