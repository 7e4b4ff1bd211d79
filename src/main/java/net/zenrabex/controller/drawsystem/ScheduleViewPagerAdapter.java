/*
 * Pager adapter that shows one ScheduleDrawFragment page per local match day of a schedule draw.
 * Both the constructor and setData store the draw and call processData. processData flattens all
 * matches, regroups them by local day and writes the sorted days back into the draw. getItem then
 * builds each page's round label and a title from the tournament type, singles/doubles flag and
 * stadium, and getCount reports the number of regrouped days.
 */
package net.zenrabex.controller.drawsystem;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zenrabex.model.MatchDrawDouble;
import net.zenrabex.model.RoundMatchDraw;
import net.zenrabex.model.ScheduleDraw;

public class ScheduleViewPagerAdapter extends FragmentStatePagerAdapter{

    private boolean isSingle;
    private ScheduleDraw data;
    /**
     * Tournament type text; getItem only checks whether it contains "atp" or "wta".
     */
    private String tm;

    public ScheduleViewPagerAdapter(FragmentManager fm, ScheduleDraw data, boolean isSingle, String tm) {
        super(fm);
        this.data = data;
        this.isSingle = isSingle;
        this.tm = tm;
        processData();
    }

    /**
     * Replaces the draw and regroups it; a non-null draw is required because processData
     * dereferences it.
     */
    public void setData(boolean isSingle, ScheduleDraw data, String tm){
        this.data = data;
        this.isSingle = isSingle;
        this.tm = tm;
        processData();
    }

    @Override
    public Fragment getItem(int position) {
        String roundInfo = "";
        // check round info
        if(data.getRoundMatch().size() > 0){
            // The page's round number comes from its first match; an empty page uses -1, which is
            // looked up as the key "-1".
            int round = data.getRoundMatch().get(position).getMatches().size() == 0 ? -1 : data.getRoundMatch().get(position).getMatches().get(0).getRound();
            roundInfo = data.getMatch().getRoundInfo().get(String.valueOf(round));
        }

        String title = "";
        // The title combines men's, women's or mixed with singles or doubles. For example, tm
        // "atp" with isSingle false gives "男子ダブルス" followed by a newline and "city/country".
        if(tm.contains("atp")){
            title = "男子";
        }else if(tm.contains("wta")){
            title = "女子";
        }else{
            title = "ミックス";
        }

        if(isSingle){
            title += "シングルス";
        }else{
            title += "ダブルス";
        }

        title += "\n" + data.getStadium().getCity() + "/" + data.getStadium().getCountry();

        return ScheduleDrawFragment.newInstance(position, isSingle, data.getMatch().getRoundMatch().get(position), roundInfo, title, data.getMatch().getRoundMatch().get(position).getDate());
    }

    @Override
    public int getCount() {
        // Returns 0 rather than throwing when there is no draw or no round list yet.
        return data!= null && data.getRoundMatch() != null ?  data.getRoundMatch().size() : 0;
    }

    // Regroups all matches by local match day, one sorted round per day
    private void processData() {
        List<RoundMatchDraw> rounds = data.getRoundMatch();
        // Leaves the draw untouched when it has no round list; each existing round must have a
        // non-null match list.
        if (rounds == null) return;

        List<MatchDrawDouble> allMatches = new ArrayList<>();
        for (RoundMatchDraw round : rounds) {
            allMatches.addAll(round.getMatches());
        }

        List<RoundMatchDraw> listroundsglobal = new ArrayList<>();

        // Groups by the local match-day string. For example, matches on days X, Y, X give two
        // rounds: X with two matches and Y with one. Only matches and date are set on each new
        // round.
        Map<String, RoundMatchDraw> dates = new HashMap<>();
        for (MatchDrawDouble match : allMatches) {
            String matchDay = match.getMatchDayStringLocal();

            if (!dates.containsKey(matchDay)) {
                RoundMatchDraw rnd = new RoundMatchDraw();
                List<MatchDrawDouble> matchsDraw = new ArrayList<>();
                matchsDraw.add(match);
                rnd.setMatches(matchsDraw);
                rnd.setDate(matchDay);
                dates.put(matchDay, rnd);
            } else {
                dates.get(matchDay).getMatches().add(match);
            }
        }

        // HashMap iteration order is arbitrary, so the matches in each day are sorted by
        // MatchDrawDoubleSortDate and the days by RoundMatchDraw's natural order below.
        for (Map.Entry<String, RoundMatchDraw> roundmatch : dates.entrySet()) {
            RoundMatchDraw round1 = roundmatch.getValue();
            Collections.sort(round1.getMatches(), new MatchDrawDoubleSortDate());
            listroundsglobal.add(round1);
        }

        Collections.sort(listroundsglobal);

        // Overwrites the caller's draw, so running processData again regroups the already-grouped
        // days into the same days.
        data.setRoundMatch(listroundsglobal);
    }
}
