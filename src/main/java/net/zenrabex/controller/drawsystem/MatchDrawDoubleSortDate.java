package net.zenrabex.controller.drawsystem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import net.zenrabex.model.MatchDrawDouble;

/**
 * Orders doubles matches by local start time, read as "HH:mm". For example, "09:30" sorts before
 * "14:00".
 */
public class MatchDrawDoubleSortDate implements Comparator<MatchDrawDouble> {
    @Override
    public int compare(MatchDrawDouble o1, MatchDrawDouble o2) {
        // MatchTimeStringLocal
        SimpleDateFormat parser = new SimpleDateFormat("HH:mm");

        try {
            Date time1 = parser.parse(o1.getMatchTimeStringLocal());
            Date time2 = parser.parse(o2.getMatchTimeStringLocal());
            return time1.compareTo(time2);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
