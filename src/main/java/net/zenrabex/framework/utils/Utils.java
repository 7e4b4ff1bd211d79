package net.zenrabex.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

/**
 * 画面・端末まわりの共通処理
 */
public class Utils {

	private Utils() {
	}

	/**
	 * e.g. 50dp on a density 2.0 screen gives 100px.
	 */
	public static float convertDpToPx(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * Height of a native ad's media view: 16:9 over the screen width, e.g. 1080px wide gives
	 * 607px.
	 */
	public static int getMediaAdsHeight(Activity activity) {
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		return size.x * 9 / 16;
	}

	public static boolean isDeviceJapaneseLanguage() {
		return Locale.JAPANESE.getLanguage().equals(Locale.getDefault().getLanguage());
	}

	/**
	 * Closes the soft keyboard of the focused view; nothing happens when no view has focus.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
