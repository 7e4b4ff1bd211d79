/*
 * Static read and write helpers for single values in the default SharedPreferences: the user id,
 * public question and answer ids, agreement to the terms, and per-user block flags. Each call
 * fetches the preferences from the given context, and each save commits at once, so a read right
 * after a save returns the new value. Constant supplies the key names for the question, answer and
 * terms entries.
 */
package net.zenrabex.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import net.zenrabex.framework.config.Constant;

public class DataPreferences {

	public static void saveUserID(int userID, Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		// Saves under the plain key user_id. getUserID reads the same key and returns defValue
		// until a save has happened.
		editor.putInt("user_id", userID);
		editor.commit();
	}

	public static int getUserID(Context context, int defValue) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPref.getInt("user_id", defValue);
	}

	public static void savePublicQuestion(int questionId, Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(Constant.PUBLIC_QUESTION_KEY, questionId);
		editor.commit();
	}

	public static int getPublicQuestion(Context context, int defValue) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPref.getInt(Constant.PUBLIC_QUESTION_KEY, defValue);
	}
	
	public static void savePublicAnswer(int answerId, Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(Constant.PUBLIC_ANSWER_KEY, answerId);
		editor.commit();
	}

	public static int getPublicAnswer(Context context, int defValue) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPref.getInt(Constant.PUBLIC_ANSWER_KEY, defValue);
	}
	
	public static void saveAgreeTerms(Context context, boolean isAgree) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(Constant.TERMS_AGREE, isAgree);
		editor.commit();
	}

	public static boolean getAgreeTerms(Context context) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to false, so a user who has never been asked counts as not agreed.
		return sharedPref.getBoolean(Constant.TERMS_AGREE, false);
	}
	
	/**
	 * Each user gets their own key, the prefix plus the id. For example, user 42 is stored under
	 * block_user42, so flags for different users never collide.
	 */
	public static void saveBlockUser(Context context, int userId, boolean isBlock) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("block_user" + userId, isBlock);
		editor.commit();
	}

	/**
	 * Unknown users read as not blocked.
	 */
	public static boolean isUserBlocked(Context context, int userId) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPref.getBoolean("block_user" + userId, false);
	}
}
