/*
 * Checks the tournament screens by placing the live-score and schedule fragments into MainActivity
 * with host, then tapping rows through the event, round, match and record screens and comparing
 * row texts. Each test starts with startApp and follows one chain of activities. The private
 * helpers at the end wait until a list shows rows before reading or tapping it, so a list is never
 * read while it is still loading. The comparisons go through rows, which skips items the adapter
 * returns as null, so the expected lists hold only item rows.
 */
package net.zenrabex.tournament;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.zenrabex.R;
import net.zenrabex.controller.player.PlayerDetailActivity;
import net.zenrabex.controller.schedule.ScheduleFragment;
import net.zenrabex.controller.tournament.LiveMatchEventActivity;
import net.zenrabex.controller.tournament.MatchFlashActivity;
import net.zenrabex.controller.tournament.RecordEventActivity;
import net.zenrabex.controller.tournament.RoundActivity;
import net.zenrabex.controller.tournament.TournamentActivity;
import net.zenrabex.main.MainActivity;

import org.junit.Test;

import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live tournaments, the calendar by month, an event's facts, rounds and match scores, and past
 * champions, from the two dormant tabs placed in MainActivity.
 */
public class TournamentScreensTest extends ScreensTestCase {

    /**
     * Checks the order of the live list, and that tapping a month row opens a list of just that
     * month's tournaments.
     */
    @Test
    public void liveTournamentsAndCalendarByMonth() {
        MainActivity main = startApp();
        // newest first (a tournament whose term runs today is live too, and sorts after these)
        assertEquals(asList(asList("ウィンブルドン", "2027/06/28〜2027/07/11", "グランドスラム"),
                asList("ジャパン・オープン", "2026/10/05〜2026/10/11", "ATP 500")), rows(liveTournaments(main)).subList(0, 2));

        // The schedule list has one row per month, so index 9 is the tenth row, October, showing
        // the month in both Japanese and English.
        ListView months = host(main, ScheduleFragment.newInstance()).findViewById(R.id.scheduleListView);
        assertEquals(asList("10月", "October"), rows(months).get(9));
        tapRow(months, "10月");
        assertEquals(asList(asList("ジャパン・オープン", "2026/10/05〜2026/10/11", "ATP 500")), tournamentsOfMonth(main));
        // The January tournament ends in February but is listed under January, its starting month.
        tapRow(months, "1月");
        assertEquals(asList(asList("全豪オープン", "2026/01/19〜2026/02/01", "グランドスラム")), tournamentsOfMonth(main));
    }

    /**
     * Walks from the live list to an event, a round and its match scores, then refreshes, taps a
     * player, and repeats the walk for a doubles final of another tournament.
     */
    @Test
    public void eventRoundsAndMatchScores() {
        MainActivity main = startApp();
        ListView live = liveTournaments(main);
        tapRow(live, "ジャパン・オープン");
        LiveMatchEventActivity event = next(main, LiveMatchEventActivity.class);
        // containsAll ignores order and position, so the event facts may appear anywhere in the
        // window's view tree.
        assertTrue(texts(event.getWindow().getDecorView()).containsAll(
                asList("ATP 500", "$2,100,000", "ハード", "屋外", "日本", "東京", "32", "16")));
        ListView events = event.findViewById(R.id.eventListView);
        assertEquals(asList(asList("ドロー"), asList("スケジュール"), asList("男子シングルス速報"),
                asList("女子シングルス速報"), asList("男子ダブルス速報")), rows(events));

        tapRow(events, "男子シングルス速報");
        RoundActivity round = next(event, RoundActivity.class);
        ListView rounds = round.findViewById(R.id.roundListView);
        // Waits for the last expected row, so both rounds are in the list before it is compared.
        waitForRow(rounds, "準決勝");
        assertEquals(asList(asList("決勝"), asList("準決勝")), rows(rounds));
        tapRow(rounds, "決勝");
        MatchFlashActivity flash = next(round, MatchFlashActivity.class);
        ListView matches = flash.findViewById(R.id.matchListView);
        waitForRow(matches, "山田健太");
        // One match row holds the round title, the set columns 1 to 5, and for each side its name,
        // a bracketed number and one score per set played.
        assertEquals(asList(asList("ジャパン・オープン 男子シングルス速報 決勝", "1", "2", "3", "4", "5",
                "山田健太", "[4]", "6", "3", "N.ペトロビッチ", "[2]", "4", "2")), rows(matches));

        // the refresh menu loads the round again and rewrites the last-update line
        settle(500);
        final TextView lastUpdate = flash.findViewById(R.id.lastUpdateTextView);
        // Blanking the line first means the wait can only pass once the refresh has written it
        // again; without this, the text from the first load would satisfy the wait at once.
        lastUpdate.setText("");
        // Robolectric's shadow sends the refresh item to the activity as if the user had picked it
        // from the options menu.
        shadowOf(flash).clickMenuItem(R.id.action_refresh);
        waitFor("the refreshed round", () -> lastUpdate.getText().toString().startsWith("最終更新日時:"));

        // row builds a fresh row view from the adapter, so the tap reaches the listeners the
        // adapter sets and not a view on screen.
        tapName(row(matches, "山田健太"), "山田健太");
        PlayerDetailActivity player = next(flash, PlayerDetailActivity.class);
        // The player screen shows the name with a space between its two parts, unlike the joined
        // form in the match row.
        assertTrue(texts(player.getWindow().getDecorView()).contains("山田 健太"));

        // another tournament, event and round: the doubles rows of the Wimbledon mixed final
        tapRow(live, "ウィンブルドン");
        // The live list from the first walk is reused, so this event screen is started from main
        // again.
        event = next(main, LiveMatchEventActivity.class);
        tapRow((ListView) event.findViewById(R.id.eventListView), "ミックスダブルス速報");
        round = next(event, RoundActivity.class);
        rounds = round.findViewById(R.id.roundListView);
        waitForRow(rounds, "決勝");
        tapRow(rounds, "決勝");
        flash = next(round, MatchFlashActivity.class);
        matches = flash.findViewById(R.id.matchListView);
        waitForRow(matches, "O.ヘイル");
        // In a doubles row each side lists both partners; here only the first side has a bracketed
        // number, and each side has three set scores.
        assertEquals(asList(asList("ウィンブルドン ミックスダブルス速報 決勝", "1", "2", "3", "4", "5",
                "O.ヘイル", "E.クラーク", "[2]", "7", "7", "6", "J.ターナー", "O.リード", "6", "3", "4")), rows(matches));
    }

    /**
     * Opens a tournament's record from the schedule's month list and checks its champions by year,
     * newest first.
     */
    @Test
    public void pastChampionsByYear() {
        MainActivity main = startApp();
        ListView months = host(main, ScheduleFragment.newInstance()).findViewById(R.id.scheduleListView);
        tapRow(months, "6月");
        // recordOf waits for the tournament in June's list, taps it, and takes the record screen
        // that opens.
        RecordEventActivity record = recordOf(main, "ウィンブルドン");
        ListView events = record.findViewById(R.id.eventListView);
        assertEquals(asList(asList("男子シングルス"), asList("女子シングルス"), asList("男子ダブルス"),
                asList("女子ダブルス"), asList("ミックスダブルス")), rows(events));
        tapRow(events, "女子シングルス");
        // Tapping an event fills this list inside the same record activity and sets its title; no
        // new activity opens.
        ListView champions = record.findViewById(R.id.recordListView);
        assertEquals("女子シングルス", ((TextView) record.findViewById(R.id.recordTitleTextView)).getText().toString());
        // Each row holds a year and two names, and the years run newest first.
        assertEquals(asList(asList("2027", "M.ジョンソン", "S.ガルシア"), asList("2026", "M.ジョンソン", "E.クラーク")), rows(champions));
        // The row is picked by its year, because one of its names is also in the other row.
        tapName(row(champions, "2026"), "E.クラーク");
        PlayerDetailActivity player = next(record, PlayerDetailActivity.class);
        assertTrue(texts(player.getWindow().getDecorView()).contains("エマ・クラーク"));

        // another month and tournament; a year still in play shows no champion
        tapRow(months, "10月");
        record = recordOf(main, "ジャパン・オープン");
        tapRow((ListView) record.findViewById(R.id.eventListView), "男子シングルス");
        // A row holding only its year still counts, because rows keeps every item that is not
        // null.
        assertEquals(asList(asList("2026"), asList("2025", "N.ペトロビッチ", "C.ルイス")),
                rows((ListView) record.findViewById(R.id.recordListView)));
    }

    /** An event with no rounds yet shows the note instead of a list. */
    @Test
    public void eventWithoutRoundsShowsNote() {
        MainActivity main = startApp();
        tapRow(liveTournaments(main), "ウィンブルドン");
        LiveMatchEventActivity event = next(main, LiveMatchEventActivity.class);
        tapRow((ListView) event.findViewById(R.id.eventListView), "女子シングルス速報");
        final RoundActivity round = next(event, RoundActivity.class);
        // The wait watches the note and not the list, because an empty list gives rows nothing to
        // wait for.
        waitFor("the empty rounds note", () -> round.findViewById(R.id.noRoundLayout).getVisibility() == View.VISIBLE);
        assertEquals(0, rows((ListView) round.findViewById(R.id.roundListView)).size());
    }

    /** The winner's mark goes to the side that won, and to neither side of a match still in play. */
    @Test
    public void winnerMarkedOnlyOnDecidedMatches() {
        MainActivity main = startApp();
        tapRow(liveTournaments(main), "ジャパン・オープン");
        LiveMatchEventActivity event = next(main, LiveMatchEventActivity.class);
        tapRow((ListView) event.findViewById(R.id.eventListView), "男子シングルス速報");
        RoundActivity round = next(event, RoundActivity.class);
        ListView rounds = round.findViewById(R.id.roundListView);
        // Both rounds must be listed before either one is tapped.
        waitForRow(rounds, "準決勝");

        tapRow(rounds, "準決勝");
        ListView semis = matchList(next(round, MatchFlashActivity.class), "C.ルイス");
        View upset = row(semis, "C.ルイス");
        // The two image ids are the two sides' win marks; in this semifinal only the second side's
        // mark is set.
        assertFalse(marked(upset, R.id.playerAWinImageView));
        assertTrue(marked(upset, R.id.playerBWinImageView));

        tapRow(rounds, "決勝");
        View inPlay = row(matchList(next(round, MatchFlashActivity.class), "山田健太"), "山田健太");
        assertFalse(marked(inPlay, R.id.playerAWinImageView));
        assertFalse(marked(inPlay, R.id.playerBWinImageView));
    }

    /**
     * Waits until the month list has at least one row, so the rows are not read while the list is
     * still loading.
     */
    private static List<List<String>> tournamentsOfMonth(MainActivity main) {
        TournamentActivity month = next(main, TournamentActivity.class);
        final ListView list = month.findViewById(R.id.tournamentListView);
        waitFor("the month's tournaments", () -> rows(list).size() > 0);
        return rows(list);
    }

    /**
     * Waits for the tournament's own row, not just any row, before tapping it.
     */
    private static RecordEventActivity recordOf(MainActivity main, String tournament) {
        TournamentActivity month = next(main, TournamentActivity.class);
        ListView list = month.findViewById(R.id.tournamentListView);
        waitForRow(list, tournament);
        tapRow(list, tournament);
        return next(month, RecordEventActivity.class);
    }

    private static ListView matchList(MatchFlashActivity flash, String player) {
        ListView list = flash.findViewById(R.id.matchListView);
        waitForRow(list, player);
        return list;
    }

    /**
     * A mark counts as shown only when the image holds a BitmapDrawable with a bitmap; any other
     * drawable, or none, reads as unmarked.
     */
    private static boolean marked(View row, int winImageId) {
        ImageView mark = row.findViewById(winImageId);
        return mark.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) mark.getDrawable()).getBitmap() != null;
    }
}
