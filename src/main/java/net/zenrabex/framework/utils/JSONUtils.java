package net.zenrabex.framework.utils;

import org.json.JSONObject;

import java.util.Date;

/**
 * JSONの値取得
 * An absent key and JSON null both read as null (false for booleans), so optional fields
 * need no try/catch in the models.
 */
public class JSONUtils {

	private JSONUtils() {
	}

	public static String getJsonString(JSONObject json, String key) {
		if (json.isNull(key)) {
			return null;
		}
		return json.optString(key);
	}

	public static Integer getJsonInteger(JSONObject json, String key) {
		if (json.isNull(key)) {
			return null;
		}
		return json.optInt(key);
	}

	/**
	 * Same as getJsonInteger. A field of type int needs the key to be present.
	 */
	public static Integer getJsonInt(JSONObject json, String key) {
		return getJsonInteger(json, key);
	}

	public static boolean getJsonBoolean(JSONObject json, String key) {
		return json.optBoolean(key, false);
	}

	/**
	 * Parsed by DateUtils.parseDate, so an empty value gives null and an unknown format throws
	 * IllegalArgumentException.
	 */
	public static Date getJsonDate(JSONObject json, String key) {
		return DateUtils.parseDate(getJsonString(json, key));
	}

	/**
	 * True when the key is present, not JSON null and not an empty string.
	 */
	public static boolean isNotEmpty(JSONObject json, String key) {
		return !json.isNull(key) && json.optString(key).length() > 0;
	}

	/**
	 * Like isNotEmpty, but a value of 0 also counts as empty.
	 */
	public static boolean isNotEmptyAndZero(JSONObject json, String key) {
		return isNotEmpty(json, key) && !"0".equals(json.optString(key));
	}
}
