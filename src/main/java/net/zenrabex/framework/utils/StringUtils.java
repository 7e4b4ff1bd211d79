package net.zenrabex.framework.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * 文字列操作
 */
public class StringUtils {

	private StringUtils() {
	}

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence str) {
		return !isEmpty(str);
	}

	/**
	 * "" for null, otherwise the number as text.
	 */
	public static String defaultString(Integer value) {
		return value == null ? "" : value.toString();
	}

	/**
	 * Every occurrence of words[i] in text becomes a link to urls[i] drawn in color. The
	 * TextView needs LinkMovementMethod for the links to take taps.
	 */
	public static Spannable colorText(Context context, String[] words, String[] urls, String text, int color) {
		SpannableString spannable = new SpannableString(text);
		for (int i = 0; i < words.length; i++) {
			int start = text.indexOf(words[i]);
			while (start >= 0) {
				int end = start + words[i].length();
				spannable.setSpan(new ColorURLSpan(urls[i], color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				start = text.indexOf(words[i], end);
			}
		}
		return spannable;
	}

	/**
	 * The first occurrence of word in text is drawn in color and calls listener when tapped.
	 */
	public static Spannable colorText(Context context, String text, String word, final int color, final View.OnClickListener listener) {
		SpannableString spannable = new SpannableString(text);
		int start = text.indexOf(word);
		if (start >= 0) {
			spannable.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					listener.onClick(widget);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(color);
				}
			}, start, start + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	/**
	 * Shows text in textView with every web URL in it opening in the browser from activity.
	 */
	public static void setLinks(TextView textView, String text, final Activity activity) {
		if (isEmpty(text)) {
			return;
		}
		SpannableString spannable = new SpannableString(text);
		Matcher matcher = Patterns.WEB_URL.matcher(text);
		while (matcher.find()) {
			String url = matcher.group();
			final String link = url.contains("://") ? url : "http://" + url;
			spannable.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					try {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
					} catch (ActivityNotFoundException e) {
						MLog.e(e.toString());
					}
				}
			}, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(spannable);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * e.g. "最終更新日時:2017/01/16 10:30"; the date part is "" for null.
	 */
	public static String convertLastUpdate(Date checkedAt) {
		return "最終更新日時:" + DateUtils.format(checkedAt, "yyyy/MM/dd HH:mm");
	}

	/**
	 * e.g. "2017/01/16〜2017/01/29".
	 */
	public static String parseTermDate(Date startDate, Date endDate) {
		return DateUtils.format(startDate) + "〜" + DateUtils.format(endDate);
	}

	/**
	 * e.g. 3750000 gives "$3,750,000"; "" for null.
	 */
	public static String convertDollar(Integer amount) {
		if (amount == null) {
			return "";
		}
		return String.format(Locale.US, "$%,d", amount);
	}

	/**
	 * Katakana become hiragana (ァ..ヶ to ぁ..ゖ); other characters stay. null gives "".
	 */
	public static String toHiraganaCase(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c >= '\u30a1' && c <= '\u30f6') {
				c = (char) (c - 0x60);
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * The tweet text "title url lpUrl", URL-encoded for twitter://post?message=.
	 */
	public static String createTwitterMessage(String title, String url, String lpUrl) {
		return encode(title + " " + url + " " + lpUrl);
	}

	/**
	 * The LINE text with title, url and lpUrl on their own lines, URL-encoded for
	 * line://msg/text/.
	 */
	public static String createLineMessage(String title, String url, String lpUrl) {
		return encode(title + "\n" + url + "\n" + lpUrl);
	}

	/**
	 * Percent-encodes everything but letters, digits and "_-!.~'()*", so a space becomes "%20".
	 */
	private static String encode(String message) {
		return Uri.encode(message);
	}

	/**
	 * A URLSpan drawn in the given colour instead of the theme's link colour.
	 */
	private static class ColorURLSpan extends URLSpan {

		private final int color;

		ColorURLSpan(String url, int color) {
			super(url);
			this.color = color;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(color);
		}
	}
}
