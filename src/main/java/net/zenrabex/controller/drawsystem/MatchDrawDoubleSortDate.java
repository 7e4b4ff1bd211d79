/*
 * Orders MatchDrawDouble items by their local match time read as "HH:mm", earliest first.
 */
package net.zenrabex.controller.drawsystem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import net.zenrabex.model.MatchDrawDouble;

public class MatchDrawDoubleSortDate implements Comparator<MatchDrawDouble> {
    @Override
    public int compare(MatchDrawDouble o1, MatchDrawDouble o2) {
        // MatchTimeStringLocal
        SimpleDateFormat parser = new SimpleDateFormat("HH:mm");

        Date time1 = parseTime(parser, o1.getMatchTimeStringLocal());
        Date time2 = parseTime(parser, o2.getMatchTimeStringLocal());
        if (time1 == null || time2 == null) {
            // Unreadable times sort after all readable ones and equal to each other.
            return time1 == null ? (time2 == null ? 0 : 1) : -1;
        }
        // Only hours and minutes are parsed, so "08:30" against "14:05" gives a negative result
        // and the 08:30 match sorts first.
        return time1.compareTo(time2);
    }

    /**
     * Yields null, after printing the stack trace, for text that does not parse.
     */
    private static Date parseTime(SimpleDateFormat parser, String text) {
        try {
            return parser.parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
