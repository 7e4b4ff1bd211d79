package net.zenrabex.player;

import android.widget.EditText;
import android.widget.ListView;

import net.zenrabex.AppTestCase;
import net.zenrabex.R;
import net.zenrabex.main.MainActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static net.zenrabex.ranking.RankingTest.openTab;
import static net.zenrabex.ranking.RankingTest.rows;
import static org.junit.Assert.assertEquals;

/**
 * The player search tab: the stand-in's players, narrowed by name or kana as the user types.
 */
public class PlayerSearchTest extends AppTestCase {

    private static final List<String> ALL = Arrays.asList("A.ヨバノビッチ", "C.マルタン", "C.ルイス", "E.クラーク",
            "E.ブルックス", "H.ローラン", "J.ターナー", "L.マイヤー", "M.ジョンソン", "N.ペトロビッチ", "O.ヘイル",
            "O.リード", "S.ガルシア", "伊藤さくら", "佐藤翔", "山田健太", "鈴木大輔", "高橋美咲");

    /** Types the text into the tab's filter and returns the names listed once it has been applied. */
    static List<String> search(MainActivity main, String text) {
        ((EditText) main.findViewById(R.id.filterTextView)).setText(text);
        // the filter runs on its own thread and posts its result to the main looper
        settle(500);
        return rows((ListView) main.findViewById(R.id.playerNameListView));
    }

    static MainActivity searchTab() {
        MainActivity main = startApp();
        openTab(main, "選手検索");
        return main;
    }

    @Test
    public void searchNarrowsByNameAndByKana() {
        MainActivity main = searchTab();
        assertEquals(Collections.singletonList("N.ペトロビッチ"), search(main, "ペトロ"));
        assertEquals(Collections.singletonList("山田健太"), search(main, "やまだ"));
    }

    @Test
    public void listHoldsUnrankedPlayersButNoneFromTargetOutIdSortedByShortName() {
        MainActivity main = searchTab();
        // 鈴木大輔 (rank 0) and A.ヨバノビッチ (no rank) are listed, L.ベルガー (id 9001) is not
        assertEquals(ALL, rows((ListView) main.findViewById(R.id.playerNameListView)));
    }

    @Test
    public void katakanaFindsKanaNoMatchEmptiesAndClearingRestoresAll() {
        MainActivity main = searchTab();
        assertEquals(Collections.singletonList("伊藤さくら"), search(main, "サクラ"));
        assertEquals(Collections.emptyList(), search(main, "ベルガー"));
        assertEquals(ALL, search(main, ""));
    }
}
