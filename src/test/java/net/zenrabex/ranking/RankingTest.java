/*
 * Checks the ranking tab of MainActivity against the player data served to it. It covers each of
 * the four lists in rank order, the toggle buttons and arrow labels that switch between them, the
 * movement and flag images on rows, pull to refresh, and the player pager that a tapped row opens.
 * Every test starts from rankingTab, which starts the app and taps the header whose title reads
 * ランキング. Rows are read by asking the list adapter for each view rather than from the laid-out
 * children. That way a row outside the visible area still counts.
 */
package net.zenrabex.ranking;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import net.zenrabex.AppTestCase;
import net.zenrabex.R;
import net.zenrabex.controller.ranking.RankingPlayerActivity;
import net.zenrabex.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The ranking tab: the four lists from the news stand-in's /players, its buttons and arrows,
 * the rows' marks, pull to refresh and the player pager a tap opens.
 */
public class RankingTest extends AppTestCase {

    /** Taps the tab header whose title is given. */
    public static void openTab(MainActivity main, String title) {
        // Each header child is cast to TextView. Every child whose text equals the title is
        // clicked, and a title that matches none only settles.
        ViewGroup header = (ViewGroup) main.findViewById(R.id.header);
        for (int i = 0; i < header.getChildCount(); i++) {
            if (title.contentEquals(((TextView) header.getChildAt(i)).getText())) {
                header.getChildAt(i).performClick();
            }
        }
        settle(300);
    }

    /** Each list row's texts joined by spaces, as the list's adapter draws them. */
    public static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // Footer views are subtracted so they are not read as rows. Passing null as convertView
        // makes the adapter build a fresh view for each position.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            // A row's texts become, for example, "1 (前回 2) <name> 9800": the rank, the previous
            // rank, the name and the points.
            out.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
        }
        return out;
    }

    private static MainActivity rankingTab() {
        MainActivity main = startApp();
        openTab(main, "ランキング");
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static List<Boolean> checked(MainActivity main) {
        List<Boolean> out = new ArrayList<>();
        // The order is fixed as ATP, WTA, Japanese men, Japanese women, so the expected lists
        // compare position by position.
        for (int id : new int[]{R.id.atpButton, R.id.wtaButton, R.id.jpnMenButton, R.id.jpnWomenButton}) {
            out.add(((ToggleButton) main.findViewById(id)).isChecked());
        }
        return out;
    }

    @Test
    public void rankingTabListsEachListInRankOrder() {
        MainActivity main = rankingTab();
        ListView list = (ListView) main.findViewById(R.id.rankingListView);
        // ATP is the list shown when the tab opens.
        assertEquals("ATPランキング", text(main, R.id.rankingTitleView));
        assertEquals("2026/10/05 時点", text(main, R.id.rankingSubTitleView));
        // rank 150, rank 0 and the player past targetOutId are left out
        assertEquals(Arrays.asList("1 (前回 2) C.ルイス 9800", "2 (前回 1) N.ペトロビッチ 9300",
                "5 (前回 5) E.ブルックス 5200", "12 (前回 15) O.ヘイル 3100", "30 (前回 28) L.マイヤー 1500",
                "38 (前回 41) 山田健太 1300", "45 (前回 45) H.ローラン 1100", "60 (前回 72) J.ターナー 900"), rows(list));

        // The button switches the list at once, without a settle, so the title and rows are
        // checked straight away.
        main.findViewById(R.id.wtaButton).performClick();
        assertEquals("WTAランキング", text(main, R.id.rankingTitleView));
        assertEquals(Arrays.asList("1 (前回 1) M.ジョンソン 9100", "3 (前回 4) S.ガルシア 6900",
                "8 (前回 6) E.クラーク 4400", "22 (前回 25) C.マルタン 2100", "25 (前回 31) 高橋美咲 2000",
                "70 (前回 65) O.リード 1000"), rows(list));

        // the Japanese lists keep ranks past 100
        main.findViewById(R.id.jpnMenButton).performClick();
        // Only players who also appear in the tour lists keep their ranks here, for example 38 and
        // 25, next to ranks past 100.
        assertEquals("日本男子ランキング", text(main, R.id.rankingTitleView));
        assertEquals(Arrays.asList("38 (前回 41) 山田健太 1300", "150 (前回 142) 佐藤翔 380"), rows(list));

        main.findViewById(R.id.jpnWomenButton).performClick();
        assertEquals("日本女子ランキング", text(main, R.id.rankingTitleView));
        assertEquals(Arrays.asList("25 (前回 31) 高橋美咲 2000", "120 (前回 118) 伊藤さくら 560"), rows(list));
    }

    @Test
    public void buttonsAndArrowsKeepOneListSelectedAndStopAtTheEnds() {
        MainActivity main = rankingTab();
        // ATP is the left end: no arrow, and a tap there changes nothing
        assertEquals("", text(main, R.id.leftArrowTextView));
        main.findViewById(R.id.leftArrowTextView).performClick();
        assertEquals("ATPランキング", text(main, R.id.rankingTitleView));
        // a tap on the button already selected keeps it selected
        main.findViewById(R.id.atpButton).performClick();
        // Tapping the selected button again leaves exactly one button checked.
        assertEquals(Arrays.asList(true, false, false, false), checked(main));

        // Starting from ATP, three taps reach the Japanese women list. The fourth tap, at the
        // right end, must change nothing.
        for (int i = 0; i < 4; i++) {
            main.findViewById(R.id.rightArrowTextView).performClick();
        }
        assertEquals("日本女子ランキング", text(main, R.id.rankingTitleView));
        // At the right end, the arrow text is blank, just as the left arrow is at ATP.
        assertEquals("", text(main, R.id.rightArrowTextView));
        assertEquals(Arrays.asList(false, false, false, true), checked(main));

        main.findViewById(R.id.leftArrowTextView).performClick();
        assertEquals("日本男子ランキング", text(main, R.id.rankingTitleView));
        assertEquals(Arrays.asList(false, false, true, false), checked(main));
        // The Japanese men list holds two rows.
        assertEquals(2, rows((ListView) main.findViewById(R.id.rankingListView)).size());
    }

    @Test
    public void rowsMarkRankMovementAndFlag() {
        MainActivity main = rankingTab();
        ListView list = (ListView) main.findViewById(R.id.rankingListView);
        // C.ルイス 1 (was 2) up, N.ペトロビッチ 2 (was 1) down, E.ブルックス 5 (was 5) even
        assertMark(list, 0, R.drawable.ic_rank_up, R.drawable.flag_esp);
        assertMark(list, 1, R.drawable.ic_rank_down, R.drawable.flag_srb);
        assertMark(list, 2, R.drawable.ic_rank_even, R.drawable.flag_usa);
    }

    private static void assertMark(ListView list, int position, int arrow, int flag) {
        // Each row is built fresh by the adapter, so the images checked are the ones the adapter
        // sets for that position.
        View row = list.getAdapter().getView(position, null, list);
        assertTrue("arrow of row " + position, shows(row, R.id.arrowImageView, arrow));
        assertTrue("flag of row " + position, shows(row, R.id.nationalImageView, flag));
    }

    private static boolean shows(View row, int imageViewId, int drawable) {
        // The drawable must be a BitmapDrawable. sameAs compares its size and pixels with the
        // resource decoded afresh.
        Bitmap shown = ((BitmapDrawable) ((ImageView) row.findViewById(imageViewId)).getDrawable()).getBitmap();
        return shown.sameAs(BitmapFactory.decodeResource(row.getResources(), drawable));
    }

    @Test
    public void pullToRefreshKeepsTheLists() {
        MainActivity main = rankingTab();
        // The test records checkedAt before the refresh, so the wait below can see it grow. -1
        // stands in for no value stored.
        SharedPreferences prefs = main.getSharedPreferences("PlayerRepository", 0);
        final long checkedAt = prefs.getLong("checkedAt", -1);
        // More than a second passes before the refresh starts, so the checkedAt it stores can be
        // larger than the recorded one.
        settle(1100);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // The current fragment of the main pager is the ranking fragment. Calling its onRefresh
        // directly takes the place of the pull gesture.
        Fragment ranking = MainActivity.getCurrentFragment(pager, (FragmentStatePagerAdapter) pager.getAdapter());
        ((SwipeRefreshLayout.OnRefreshListener) ranking).onRefresh();
        // the answer to ?updatedAfter= holds no player, and its checkedAt is stored
        waitFor("the refreshed players", () -> prefs.getLong("checkedAt", -1) > checkedAt);
        settle(300);
        ListView list = (ListView) main.findViewById(R.id.rankingListView);
        // The refresh brought no players, so the same eight rows and the same first row remain.
        assertEquals(8, rows(list).size());
        assertEquals("1 (前回 2) C.ルイス 9800", rows(list).get(0));
        assertEquals("2026/10/05 時点", text(main, R.id.rankingSubTitleView));
        // The refresh indicator must be off again once the refresh is done.
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
    }

    @Test
    public void tapOnARowPagesThroughThatList() {
        MainActivity main = rankingTab();
        main.findViewById(R.id.jpnWomenButton).performClick();
        ListView list = (ListView) main.findViewById(R.id.rankingListView);
        // Position 1 of the Japanese women list is its second row.
        list.performItemClick(list.getChildAt(1), 1, 1);
        RankingPlayerActivity players = next(main, RankingPlayerActivity.class);
        ViewPager pager = (ViewPager) players.findViewById(R.id.rankingPlayerPager);
        // The pager holds the whole list, two players, and opens on the tapped position.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The first five texts of a page are the name, its reading, the list title, the rank and
        // the points. This page shows WTAランキング even though the row came from the Japanese women
        // list.
        assertEquals(Arrays.asList("伊藤 さくら", "いとう さくら", "WTAランキング", "120 位", "(560pt )"),
                texts(page(pager, 1)).subList(0, 5));
        pager.setCurrentItem(0);
        settle(200);
        // Page 0 shows the first player of the same list.
        assertEquals(Arrays.asList("高橋 美咲", "たかはし みさき", "WTAランキング", "25 位", "(2000pt )"),
                texts(page(pager, 0)).subList(0, 5));

        // Rebuilt by the system (a rotation), the pages keep their players.
        RankingPlayerActivity rebuilt = Robolectric.buildActivity(RankingPlayerActivity.class, players.getIntent()).setup().recreate().get();
        settle(200);
        // The activity is rebuilt from the same intent, and its page 1 still shows the tapped
        // player.
        assertEquals("伊藤 さくら", texts(page((ViewPager) rebuilt.findViewById(R.id.rankingPlayerPager), 1)).get(0));
    }

    private static View page(ViewPager pager, int position) {
        // For a position already created, instantiateItem hands back that page's existing
        // fragment, whose view is then read.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }
}
