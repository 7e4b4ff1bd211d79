package net.zenrabex.framework.utils;

import android.util.Log;

/**
 * ログ出力クラス
 * Writes through android.util.Log; calls without a tag use TAG.
 */
public class MLog {

	private static final String TAG = "zenrabex";

	private MLog() {
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
