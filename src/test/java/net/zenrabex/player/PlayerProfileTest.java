/*
 * Opens a player's profile by searching on the search tab and tapping the first result, then
 * checks the header texts and the profile rows. Both tests go through profileOf and reuse the
 * search and row-reading helpers from PlayerSearchTest and RankingTest.
 */
package net.zenrabex.player;

import android.widget.ListView;

import net.zenrabex.AppTestCase;
import net.zenrabex.R;
import net.zenrabex.controller.player.PlayerDetailActivity;
import net.zenrabex.main.MainActivity;

import org.junit.Test;

import java.util.Arrays;

import static net.zenrabex.player.PlayerSearchTest.search;
import static net.zenrabex.player.PlayerSearchTest.searchTab;
import static net.zenrabex.ranking.RankingTest.rows;
import static org.junit.Assert.assertEquals;

/**
 * The player profile, opened by a tap on a search result.
 */
public class PlayerProfileTest extends AppTestCase {

    /**
     * The query must match at least one player, because the first listed row is the one tapped.
     */
    private static PlayerDetailActivity profileOf(String query) {
        MainActivity main = searchTab();
        search(main, query);
        ListView list = (ListView) main.findViewById(R.id.playerNameListView);
        // The click passes child 0 as the view, so the row must already be laid out.
        list.performItemClick(list.getChildAt(0), 0, 0);
        return next(main, PlayerDetailActivity.class);
    }

    @Test
    public void tapOnSearchResultShowsTheProfile() {
        PlayerDetailActivity profile = profileOf("やまだ");
        // The first five texts are name, reading, ranking label, rank and points, in that order.
        assertEquals(Arrays.asList("山田 健太", "やまだ けんた", "ATPランキング", "38 位", "(1300pt )"),
                texts(profile.getWindow().getDecorView()).subList(0, 5));
        assertEquals(Arrays.asList("国籍 日本", "出身地 千葉県", "居住地 東京", "年齢 27", "生年月日 1999/04/10",
                "身長 178 cm", "体重 70 kg", "プレースタイル 右利き・両手打ちバックハンド", "プロ転向年 2017年",
                "昨年末順位 52位", "四大大会戦績 全米 ベスト16(2025)", "四大大会以外の戦績 ATP250 優勝 1回"),
                rows((ListView) profile.findViewById(R.id.playerProfileListView)));
    }

    @Test
    public void unrankedPlayerShowsNoRankPointOrLastYearRank() {
        PlayerDetailActivity profile = profileOf("ヨバノ");
        // no rank: the "-" mark and no point text before the first profile row
        assertEquals(Arrays.asList("アナ・ヨバノビッチ", "あな・よばのびっち", "WTAランキング", "-", "国籍"),
                texts(profile.getWindow().getDecorView()).subList(0, 5));
        // Index 9 is the last-year rank row, which shows only its label when the player has no
        // rank.
        assertEquals("昨年末順位", rows((ListView) profile.findViewById(R.id.playerProfileListView)).get(9));
    }
}
