/*
 * Date formatting and parsing helpers built on commons-lang DateUtils, so the inherited date
 * arithmetic is also available under this name. Formatting returns "" for a null date, and the
 * string-to-string converters return "" when parsing fails. parseDate with one argument tries a
 * fixed list of patterns and throws when none fits. The time conversions read a clock time at a
 * fixed -0400 offset, or in America/New_York, and express it in the device's default time zone.
 */
package net.zenrabex.framework.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils extends org.apache.commons.lang3.time.DateUtils {
	/**
	 * Tried in this order by parseDate(String). Adding a pattern here widens what that method
	 * accepts.
	 */
	private final static String[] PATTERN = { 
		"yyyyMMdd", 
		"yyyy/MM/dd", 
		"yyyy-MM-dd", 
		"yyyy-MM-dd HH:mm:ss", 
		"yyyy-MM-dd'T'HH:mm:ss", // xml date format 
		"yyyyMMdd'T'HHmmss.SSSZ", // 20120429T095103-0400 
		"yyyy年 MM月 dd日 HH:mm", 
		"yyyy-MM-dd'T'HH:mm:ssZZZZZ" // 2012-07-05T00:00:00-04:00
	};


	
	/**
	 * Blocks instances. Everything is static.
	 */
	private DateUtils() {
	}
	
	public static String format(Date date) {
        if (date == null)
            return "";
        // The default pattern gives dates such as 2012/07/05.
        return format(date, "yyyy/MM/dd");
    }
	
	public static String format(Date date, String pattern) {
        if (date == null)
            return "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(date);
    }
	
	/**
	 * Null or empty input gives null rather than an exception. Passing the String[] picks the
	 * inherited varargs parseDate, not the two-String overload below.
	 */
	public static Date parseDate(String date) {
		if (org.apache.commons.lang3.StringUtils.isEmpty(date))
			return null;

		try {
			return parseDate(date, PATTERN);
		} catch (ParseException e) {
			MLog.e("chuong", e.getMessage());
			throw new IllegalArgumentException("日付形式に変換出来ません。：date = " + date);
		}
	}
	
	/**
	 * Unlike the list-based parseDate, a mismatch here is printed and null is returned, so callers
	 * must check for null.
	 */
	public static Date parseDate(String strDate, String format){
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date mDate = null;
		try {
			 mDate = sdf.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return mDate;
	}

	/**
	 * The day is set to 1 before the month so the current day cannot roll the date over. On the
	 * 31st, for example, setting February would otherwise land in March. An input of 2 gives
	 * February. The default lenient Calendar turns 13 into January, and a null month throws when
	 * unboxed.
	 */
	public static String getMonthEnglish(Integer month) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.MONTH, month - 1);
		SimpleDateFormat month_date = new SimpleDateFormat("MMMM", Locale.ENGLISH);
		String monthName = month_date.format(cal.getTime());
		return monthName;
	}
	
	/**
	 * Converts an ISO day to Japanese year, month and day form. For example, 2012-07-05 becomes
	 * 2012年07月05日. Input that does not parse gives "".
	 */
	public static String toDate(String inputDate) {
		DateFormat outPutFormat = new SimpleDateFormat("yyyy-MM-dd");
		DateFormat inputFormat = new SimpleDateFormat("yyyy年MM月dd日");
		String date = "";
		try {
			date = inputFormat.format(outPutFormat.parse(inputDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * The first parse only checks that the input is HH:mm. The second parse, with the -0400 suffix
	 * appended, fixes the instant, which is then formatted in the device's default zone. Either
	 * parse failing gives "".
	 */
	public static String toLocalTime(String estTime) {
		SimpleDateFormat outTimeFormat = new SimpleDateFormat("HH:mm");
		SimpleDateFormat EDTTimeFormat = new SimpleDateFormat("HH:mm 'UTC' Z");
		Date estDate = null;
		Date localDate = null;
		try {
			estDate = outTimeFormat.parse(estTime);
			estTime += "UTC -0400";
			localDate = EDTTimeFormat.parse(estTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (estDate == null || localDate == null) {
			MLog.e("chuong", "toLocalTime incorrect dates format");
			return "";
		}
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		calendar.setTime(localDate);
		return outTimeFormat.format(calendar.getTime());
	}

	/**
	 * Works like the one-argument form, but the date is prefixed to the time so the parsed instant
	 * falls on the given day. The input has the form yyyy-MM-dd.
	 */
	public static String toLocalTime(String estTime, String date) {
		SimpleDateFormat estSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat EDTSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm 'UTC' Z");
		SimpleDateFormat localTimeFormat = new SimpleDateFormat("HH:mm");
		Date estDate = null;
		Date localDate = null;
		try {
			estDate = estSimpleDateFormat.parse(date.trim() + " " + estTime.trim());
			estTime += "UTC -0400";
			localDate = EDTSimpleDateFormat.parse(date.trim() + " " + estTime.trim());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (estDate == null || localDate == null) {
			MLog.e("chuong", "toLocalTime incorrect dates format");
			return "";
		}
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
		calendar.setTime(localDate);
		return localTimeFormat.format(calendar.getTime());
	}

	/**
	 * Returns the signed whole-hour difference between localTime, read in the default zone, and
	 * matchTime, read as New York time. Division truncates toward zero. For example, a local time
	 * 3 hours after the match instant gives +3, equal times give 0, and 2 hours before gives -2.
	 * Any failure, including an unparsable localTime that becomes null, gives "".
	 */
	public static String getPlusTime(String localTime, String matchTime) {
		try {
			SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			gmt.setTimeZone(TimeZone.getTimeZone("America/New_York"));
			Date match = gmt.parse(matchTime);

			Date local = DateUtils.parseDate(localTime, "yyyy-MM-dd HH:mm:ss");

			Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
			calendar.setTime(match);

			int plusDay = (int) ((local.getTime() - calendar.getTime().getTime()) / (60 * 60 * 1000));
			StringBuilder plus = new StringBuilder();
			if (plusDay > 0) {
				plus.append("+" + plusDay);
			} else {
				plus.append(plusDay + "");
			}
			return plus.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";

	}
}
