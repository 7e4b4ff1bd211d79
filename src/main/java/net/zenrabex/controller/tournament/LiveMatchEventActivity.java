/*
 * Live-match event list whose row taps open a screen chosen by the tapped Event's type: DRAW rows
 * open ViewAllActivity, SCHEDULE rows open ScheduleActivity, and any other row opens RoundActivity
 * carrying the Event. onCreate adds a debug log and a screen-name hit to EventActivity's setup and
 * times it. The two draw-count helpers round a term's draw size up to a power of two.
 */
package net.zenrabex.controller.tournament;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Calendar;
import java.util.Date;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.controller.drawsystem.ScheduleActivity;
import net.zenrabex.controller.drawsystem.ViewAllActivity;
import net.zenrabex.framework.tracker.TrackerUtils;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.model.Event;
import net.zenrabex.model.EventType;
import net.zenrabex.model.Tournament;
import net.zenrabex.model.TournamentTerm;

public class LiveMatchEventActivity extends EventActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Timing starts before super.onCreate so it covers the parent's setup, and the finally
        // block logs it even when setup throws.
        long start = System.currentTimeMillis();
        try {
            super.onCreate(savedInstanceState);

            MLog.d("tournament/LiveMatchEventActivity");
            String screenName = getResources().getString(R.string.ga_screen_name_tournament_live_match);
            TrackerUtils.sendScreenName(screenName, (ApplicationContext) getApplicationContext());
        } finally {
            logElapsed("onCreate", start);
        }
    }

    @Override
    protected void setItemListener(final ListView listView, final EventAdapter adapter, final Context context,
                                   final Tournament t) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the adapter's count have no Event behind them, so those
                // clicks do nothing.
                if (position >= adapter.getCount()) {
                    return;
                }
                Event item = (Event) adapter.getItem(position);
                if (item == null) {
                    return;
                }

                // DRAW rows send the tm, event id, stats tournament id, title and season; ismixed
                // below is true only when tm equals "mixed".
                if (item.getEventType() == EventType.DRAW) {
                    String tm = adapter.getTm();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("IsSingle", true);
                    bundle.putString("tm", tm);
                    bundle.putInt("event_id", item.getEventId());
                    bundle.putInt("tmid", t.getStatsTournamentId());
                    bundle.putBoolean("ismixed", adapter.getTm().equals("mixed"));
                    bundle.putString("title", t.getTournamentName());

                    // Season is the calendar year of the first term's end date, so the Tournament
                    // needs at least one term or get(0) throws.
                    Date date = t.getTournamentTerms().get(0).getEndDate();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    int year = calendar.get(Calendar.YEAR);
                    bundle.putInt("season", year);

                    Intent intent = new Intent(getApplicationContext(),
                            ViewAllActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                    return;
                } else if (item.getEventType() == EventType.SCHEDULE) {
                    Date date;
                    String tm = adapter.getTm();
                    Bundle bundle = new Bundle();
                    bundle.putInt("tmid", t.getStatsTournamentId());
                    bundle.putString("tm", tm);
                    bundle.putString("title", t.getTournamentName());
                    date = t.getTournamentTerms().get(0).getEndDate();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    bundle.putInt("season", calendar.get(Calendar.YEAR));

                    Intent intent = new Intent(getApplicationContext(),
                            ScheduleActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                    return;
                }

                // Other event types open RoundActivity with the tournament name and the tapped
                // Event under resource-defined keys.
                Intent intent = new Intent();
                intent.setClass(context, RoundActivity.class);
                intent.putExtra(getResources().getString(R.string.intent_extra_key_tournament_name), t.getTournamentName());
                intent.putExtra(getResources().getString(R.string.intent_extra_key_event), item);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    /**
     * Halves the singles draws, or takes the doubles draws when singles is 0, then rounds up to a
     * power of two: 48 singles gives 24, which becomes 2^5 = 32; a size of 0 or 1 gives 1.
     */
    private int getSingleDrawsCount(TournamentTerm term) {
        int drawSize = term.getSinglesDraws();
        if (drawSize == 0) {
            drawSize = term.getDoublesDraws();
        } else {
            drawSize = drawSize / 2;
        }

        double i = 0;
        while (Math.pow(2, i) < drawSize) {
            i++;
        }
        return (int) Math.pow(2, i);
    }

    /**
     * Halves the doubles draws, or quarters the singles draws when that half is 0 (so 1 doubles
     * also falls back), then rounds up: 128 singles with no doubles gives 32.
     */
    private int getDoubleDrawsCount(TournamentTerm term) {
        int drawSize = term.getDoublesDraws() / 2;
        if (drawSize == 0) {
            drawSize = term.getSinglesDraws() / 4;
        }

        double i = 0;
        while (Math.pow(2, i) < drawSize) {
            i++;
        }
        return (int) Math.pow(2, i);
    }

    /**
     * 実行時間をログ出力する
     */
    private void logElapsed(String methodName, long startMillis) {
        // The tag is the runtime class name, so subclasses log under their own name.
        Log.i(getClass().getSimpleName(), methodName + ": " + (System.currentTimeMillis() - startMillis) + "ms");
    }

}
