/*
 * Walks the draw system of live tournaments from the live event list: the whole-draw WebView page
 * with its tour buttons, the draw by round, and the schedule by day, each also opening player
 * detail pages. It builds on the ScreensTestCase helpers liveTournaments, tapRow, tapName and
 * textView, and adds the event, schedule and shown shortcuts below. Rounds and schedules load
 * after their activities start, so each is waited for before its texts are read. Some expected
 * texts run over two lines with an embedded newline, so they are matched whole.
 */
package net.zenrabex.drawsystem;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import net.zenrabex.R;
import net.zenrabex.controller.drawsystem.DrawActivity;
import net.zenrabex.controller.drawsystem.ScheduleActivity;
import net.zenrabex.controller.drawsystem.ViewAllActivity;
import net.zenrabex.controller.player.PlayerDetailActivity;
import net.zenrabex.controller.tournament.LiveMatchEventActivity;
import net.zenrabex.main.MainActivity;
import net.zenrabex.tournament.ScreensTestCase;

import org.junit.Test;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.TimeZone;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The draw system of a live tournament: the whole draw page, the draw by round and the
 * schedule by day, reached from the live event list.
 */
public class DrawSystemTest extends ScreensTestCase {

    @Test
    public void drawPageDrawByRoundAndScheduleByDay() {
        MainActivity main = startApp();
        ListView live = liveTournaments(main);
        LiveMatchEventActivity event = event(main, live, "ウィンブルドン");
        tapRow((ListView) event.findViewById(R.id.eventListView), "ドロー");
        ViewAllActivity page = next(event, ViewAllActivity.class);
        WebView web = page.findViewById(R.id.wv);
        // The draw page URL is the host_name resource followed by a fixed path; the expected
        // values below add only the query.
        String draw = page.getString(R.string.host_name) + "v1/tournaments/draw?";
        // The page opens on the men's singles draw, tm=atp, with the tournament id and season from
        // the event.
        assertEquals(draw + "tm=atp&tmid=540&season=2027&issingle=1&isdraw=0", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.b_women).performClick();
        // The women button changes only tm, to wta, and keeps every other parameter.
        assertEquals(draw + "tm=wta&tmid=540&season=2027&issingle=1&isdraw=0", shadowOf(web).getLastLoadedUrl());

        page.findViewById(R.id.b_draw).performClick();
        DrawActivity rounds = next(page, DrawActivity.class);
        // The round draw loads after the activity starts; content turns visible only once the data
        // is in.
        waitFor("the draw", () -> rounds.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        // The draw gives seeds in round brackets, while the schedule below uses square ones.
        assertTrue(shown(rounds).containsAll(asList("女子シングルス", "決勝", "S.ガルシア (1)", "M.ジョンソン (4)", "優勝")));
        tapName(rounds.getWindow().getDecorView(), "M.ジョンソン (4)");
        assertTrue(shown(next(rounds, PlayerDetailActivity.class)).contains("ミア・ジョンソン"));

        rounds.findViewById(R.id.b_schedule).performClick();
        ScheduleActivity days = schedule(rounds);
        // The schedule reached from a draw hides its tour buttons, so it stays on that draw's
        // tour.
        assertEquals(View.GONE, days.findViewById(R.id.btns).getVisibility());
        assertTrue(shown(days).containsAll(asList("女子シングルス\nロンドン/イギリス", "2027年07月10日",
                "現地時間\n14:00 以降", "S.ガルシア [1]", "M.ジョンソン [4]")));
        tapName(days.getWindow().getDecorView(), "S.ガルシア [1]");
        assertTrue(shown(next(days, PlayerDetailActivity.class)).contains("ソフィア・ガルシア"));

        // another tournament: its men's schedule, straight from the event list
        event = event(main, live, "ジャパン・オープン");
        tapRow((ListView) event.findViewById(R.id.eventListView), "スケジュール");
        days = schedule(event);
        assertTrue(shown(days).containsAll(asList("男子シングルス\n東京/日本", "2026年10月11日",
                "現地時間\n14:00 以降", "山田健太 [4]", "N.ペトロビッチ [2]")));
        // Guards against the first tournament's schedule being left on screen.
        assertFalse(shown(days).contains("S.ガルシア [1]"));
    }

    /** In a doubles draw each name of the second team opens that player. */
    @Test
    public void doublesDrawNamesOpenTheirOwnPlayers() {
        MainActivity main = startApp();
        LiveMatchEventActivity event = event(main, liveTournaments(main), "ジャパン・オープン");
        tapRow((ListView) event.findViewById(R.id.eventListView), "ドロー");
        ViewAllActivity page = next(event, ViewAllActivity.class);
        page.findViewById(R.id.b_double).performClick();
        page.findViewById(R.id.b_draw).performClick();
        DrawActivity rounds = next(page, DrawActivity.class);
        waitFor("the draw", () -> rounds.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        tapName(rounds.getWindow().getDecorView(), "L.マイヤー");
        assertTrue(shown(next(rounds, PlayerDetailActivity.class)).contains("ルカ・マイヤー"));
    }

    /** The tour buttons of a tournament with mixed doubles switch tour, singles/doubles and titles. */
    @Test
    public void tourButtonsSwitchTheSchedule() {
        MainActivity main = startApp();
        LiveMatchEventActivity event = event(main, liveTournaments(main), "ウィンブルドン");
        tapRow((ListView) event.findViewById(R.id.eventListView), "スケジュール");
        ScheduleActivity days = schedule(event);
        // The schedule opened straight from the event list shows its tour buttons.
        assertEquals(View.VISIBLE, days.findViewById(R.id.btns).getVisibility());
        assertTrue(shown(days).containsAll(asList("男子シングルス\nロンドン/イギリス", "N.ペトロビッチ [1]", "C.ルイス [2]")));

        days.findViewById(R.id.b_wta).performClick();
        settle(300);
        assertTrue(shown(days).containsAll(asList("女子シングルス\nロンドン/イギリス", "S.ガルシア [1]")));
        assertFalse(shown(days).contains("N.ペトロビッチ [1]"));

        days.findViewById(R.id.doubleButton).performClick();
        settle(300);
        // A doubles row lists both partners, each followed by the team's seed.
        assertTrue(shown(days).containsAll(asList("女子ダブルス\nロンドン/イギリス", "高橋美咲 [3]", "伊藤さくら [3]")));

        days.findViewById(R.id.b_mixed).performClick();
        settle(300);
        assertTrue(shown(days).containsAll(asList("ミックスダブルス\nロンドン/イギリス", "O.ヘイル [2]", "E.クラーク [2]")));
        // Switching to mixed replaces the women's doubles rows rather than adding to them.
        assertFalse(shown(days).contains("高橋美咲 [3]"));
    }

    /** A schedule row gives the local start time and, below it, that time on the device's clock. */
    @Test
    public void scheduleTimesShownInDeviceTime() {
        MainActivity main = startApp();
        LiveMatchEventActivity event = event(main, liveTournaments(main), "ジャパン・オープン");
        tapRow((ListView) event.findViewById(R.id.eventListView), "スケジュール");
        ScheduleActivity days = schedule(event);
        View label = textView(days.getWindow().getDecorView(), "現地時間\n14:00 以降");
        assertNotNull(shown(days).toString(), label);
        // Climbs from the time label until the ancestor that also holds tv_timezone, the row the
        // label belongs to.
        while (label.findViewById(R.id.tv_timezone) == null) {
            label = (View) label.getParent();
        }
        // The expected device time converts the match day's 14:00 in Tokyo into the test's default
        // zone: with a UTC default, 14:00 at UTC+9 gives 05:00.
        String device = LocalDateTime.of(2026, 10, 11, 14, 0).atZone(ZoneId.of("Asia/Tokyo"))
                .withZoneSameInstant(TimeZone.getDefault().toZoneId()).format(DateTimeFormatter.ofPattern("HH:mm"));
        assertEquals(device, ((TextView) label.findViewById(R.id.tv_timezone)).getText().toString());
    }

    private static LiveMatchEventActivity event(MainActivity main, ListView live, String tournament) {
        tapRow(live, tournament);
        return next(main, LiveMatchEventActivity.class);
    }

    private static ScheduleActivity schedule(Activity from) {
        final ScheduleActivity days = next(from, ScheduleActivity.class);
        // Waits for the content to be visible and for the pager to hold text, since the schedule
        // arrives after the activity starts; the settle then lets the pages lay out.
        waitFor("the schedule", () -> days.findViewById(R.id.schedule_content).getVisibility() == View.VISIBLE
                && !texts(days.findViewById(R.id.viewPager)).isEmpty());
        settle(300);
        return days;
    }

    private static List<String> shown(Activity activity) {
        // Reads every visible text of the activity's window, dialogs excluded.
        return texts(activity.getWindow().getDecorView());
    }
}
