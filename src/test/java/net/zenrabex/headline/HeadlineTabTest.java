package net.zenrabex.headline;

import android.app.Fragment;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import net.zenrabex.AppTestCase;
import net.zenrabex.R;
import net.zenrabex.controller.article.ArticleActivity;
import net.zenrabex.controller.headline.HeadlineViewFragment;
import net.zenrabex.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static net.zenrabex.article.NewsSteps.currentPage;
import static net.zenrabex.article.NewsSteps.scrollThrough;
import static net.zenrabex.article.NewsSteps.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The news tab (ニュース) on a Japanese phone. */
@Config(qualifiers = "ja-w360dp-h640dp")
public class HeadlineTabTest extends AppTestCase {

    @Before
    public void touchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /**
     * The top block (top news and four picture headlines), then pairs newest first: the text pair
     * that is newer than the pictures, the native-ad slot a Japanese phone gets before the first
     * picture pair, the picture pair, the older text pair. A pull to refresh keeps one copy of each
     * row; a tap on a text headline opens its article.
     */
    @Test
    public void newsTabListsNewestFirstAndOpensArticle() {
        MainActivity main = startApp();
        final ListView list = (ListView) main.findViewById(R.id.headlineListView);
        waitFor("headlines", () -> list.getAdapter().getCount() > 1);
        List<String> expected = Arrays.asList(
                "山田健太が決勝進出 第1シードを逆転で破る", "高橋美咲がジャパン・オープン初優勝",
                "ミア・ジョンソン、来季は全豪連覇に照準", "オリバー・ヘイル、東京で好発進", "全豪オープン展望 日本勢の出場枠は",
                "全仏女王ガルシア、来季の日程を発表", "伊藤さくら、予選突破ならず",
                "詳しく見る",
                "山田・佐藤組がダブルス決勝へ", "ペトロビッチ、東京で通算300勝",
                "ジャパン・オープン開幕 ドロー発表", "鈴木大輔がプロ転向を表明");
        assertEquals(expected, scrollThrough(list));
        int rows = list.getAdapter().getCount();

        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment instanceof HeadlineViewFragment) {
                ((HeadlineViewFragment) fragment).onRefresh();
            }
        }
        settle(1500);
        assertEquals(rows, list.getAdapter().getCount());
        assertEquals(expected, scrollThrough(list));

        tapText(list, "全仏女王ガルシア、来季の日程を発表");
        ArticleActivity article = next(main, ArticleActivity.class);
        assertTrue(texts(currentPage(article)).contains("ソフィア・ガルシアが来季の出場予定を明らかにした。詳しくは公式発表を参照。"));
    }
}
