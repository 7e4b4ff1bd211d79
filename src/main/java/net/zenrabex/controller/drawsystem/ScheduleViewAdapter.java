/*
 * Supplies bracket item views from a map of round index to match lists; a request for
 * qualification q reads the list under key q-1. Each getter builds a new view on every call. The
 * view is bound to its match when one is present; otherwise it shows blank lines built from the
 * entries at positions 2p and 2p+1 under the previous key. The listener, normally the ScheduleView
 * that called setAdapter, is called only from notifyDataSetChanged.
 */
package net.zenrabex.controller.drawsystem;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.model.MatchDrawBase;
import net.zenrabex.model.MatchDrawDouble;
import net.zenrabex.model.MatchDrawSingle;
import net.zenrabex.model.ScoreTeam;

public class ScheduleViewAdapter {
    /**
     * Keys are round indices; list order gives the position of each match within its round.
     */
    private HashMap<Integer, List<MatchDrawBase>> matches;
    private Context context;
    private IOnDataChanged listener;

    public interface IOnDataChanged {
        void onChanged(boolean m, int qualification);
    }

    public void setOnDataChangedListener(IOnDataChanged onPageChangeListener) {
        listener = onPageChangeListener;
    }

    public ScheduleViewAdapter(Context context, HashMap<Integer, List<MatchDrawBase>> matches) {
        this.matches = matches;
        this.context = context;
    }

    public ScheduleViewItemView getItemView(int qualification, int position) {
        ScheduleViewItemView view = new ScheduleViewItemView(context);
        // With a null or empty map, the view is returned unbound.
        if (matches == null || matches.size() == 0) return view;

        // A missing list, an out-of-range position or a null entry counts as an empty slot.
        // Example: position 1 under qualification q draws blank lines from entries 2 and 3 under
        // key q-2.
        if (matches.get(qualification - 1) == null || matches.get(qualification - 1).size() == 0
                || position >= matches.get(qualification - 1).size()
                || matches.get(qualification - 1).get(position) == null) {
            view.showBlankRedLines(
                    matches.get(qualification - 2) == null ? null : (MatchDrawSingle) matches.get(qualification - 2).get(position * 2),
                    matches.get(qualification - 2) == null ? null : (MatchDrawSingle) matches.get(qualification - 2).get(position * 2 + 1)
            );
        } else {
            // Entries are cast to MatchDrawSingle, so this path needs that subtype in the list.
            view.bindView((MatchDrawSingle) matches.get(qualification - 1).get(position));
        }


        return view;
    }

    /**
     * Replaces the map without redrawing; call notifyDataSetChanged afterwards to refresh the
     * view.
     */
    public void setData(HashMap<Integer, List<MatchDrawBase>> data) {
        matches = data;
    }

    /**
     * Forwards both arguments unchanged, and does nothing until a listener is set.
     */
    public void notifyDataSetChanged(boolean m, int qualification) {
        if (listener != null) listener.onChanged(m, qualification);
    }

    public ScheduleViewItemViewDouble getItemViewDouble(int qualification, int position) {
        ScheduleViewItemViewDouble view = new ScheduleViewItemViewDouble(context);
        // Unlike getItemView, there is no guard for a missing map.
        if (matches.get(qualification - 1) == null ||
                matches.get(qualification - 1).size() == 0 ||
                position >= matches.get(qualification - 1).size() ||
                matches.get(qualification - 1).get(position) == null) {
            view.showBlankRedLines(
                    matches.get(qualification - 2) == null ? null : (MatchDrawDouble) matches.get(qualification - 2).get(position * 2),
                    matches.get(qualification - 2) == null ? null : (MatchDrawDouble) matches.get(qualification - 2).get(position * 2 + 1)
            );

        } else {
            // A bind failure is printed, and the view is returned as is instead of the exception
            // being passed on.
            MatchDrawDouble match = (MatchDrawDouble) matches.get(qualification - 1).get(position);
            try {
                view.bindView(match);
            } catch (ApplicationException e) {
                e.printStackTrace();
            }
        }

        return view;
    }

    /**
     * Builds an HTML score line from the first match under key q-1, one chunk per set: team 1
     * games, its tie break as superscript, team 2 games, its tie break, then a space. Tie breaks
     * that are null, empty or "empty" are left out. Example: a 7-6 set with team 2 tie break 5
     * gives "76<sup>5</sup> ".
     */
    public ScheduleViewFinalItemView getItemFinalView(int qualification) {
        ScheduleViewFinalItemView view = new ScheduleViewFinalItemView(context);
        MatchDrawBase match = matches.get(qualification - 1).get(0);
        StringBuilder html = new StringBuilder();

        // Scores are added only when both teams have set lists; otherwise the view shows an empty
        // string. The loop length follows team 1's list.
        if (match.getScoreTeam1() != null && match.getScoreTeam1().size() > 0 && match.getScoreTeam2() != null && match.getScoreTeam2().size() > 0 ) {
            for (int setIndex = 0; setIndex < match.getScoreTeam1().size(); setIndex++) {
                html.append(((ScoreTeam) match.getScoreTeam1().get(setIndex)).getGame());
                html.append(((ScoreTeam) match.getScoreTeam1().get(setIndex)).getTieBreak() == null || ((ScoreTeam) match.getScoreTeam1().get(setIndex)).getTieBreak().equals("")
                        || ((ScoreTeam) match.getScoreTeam1().get(setIndex)).getTieBreak().equals("empty") ? "" : "<sup>" + ((ScoreTeam) match.getScoreTeam1().get(setIndex)).getTieBreak() + "</sup>");
                html.append(((ScoreTeam) match.getScoreTeam2().get(setIndex)).getGame());
                html.append(((ScoreTeam) match.getScoreTeam2().get(setIndex)).getTieBreak() == null || ((ScoreTeam) match.getScoreTeam2().get(setIndex)).getTieBreak().equals("")
                        || ((ScoreTeam) match.getScoreTeam2().get(setIndex)).getTieBreak().equals("empty") ? "" : "<sup>" + ((ScoreTeam) match.getScoreTeam2().get(setIndex)).getTieBreak() + "</sup>");
                html.append(" ");
            }


        }


        view.showData(html.toString());
        return view;
    }

    /**
     * Counts round keys in the map, not matches.
     */
    public int getSize() {
        return matches.size();
    }


    /**
     * Returns zero for a missing key, which drawByRound treats as nothing to draw.
     */
    public int getCount(int qualification) {
        return matches.get(qualification - 1) == null ? 0 : matches.get(qualification - 1).size();
    }
}
