/*
 * Drives the topic tab of the main screen from a user's point of view: it taps the tab's label in
 * the header, waits for the tab's list, and checks the order of its rows. It then refreshes the
 * shown topic fragment and checks that the same rows come back. Last, it opens one headline and
 * moves the article pager to another page. The touch-mode setup runs before each test, so taps act
 * as touch input.
 */
package net.zenrabex.topics;

import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import net.zenrabex.AppTestCase;
import net.zenrabex.R;
import net.zenrabex.controller.article.ArticleActivity;
import net.zenrabex.controller.topics.TopicViewFragment;
import net.zenrabex.main.MainActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static net.zenrabex.article.NewsSteps.currentPage;
import static net.zenrabex.article.NewsSteps.scrollThrough;
import static net.zenrabex.article.NewsSteps.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A topic tab (日本勢). */
public class TopicTabTest extends AppTestCase {

    /**
     * Runs before every test in the class, so each test starts in touch mode whatever an earlier
     * test left behind.
     */
    @Before
    public void touchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /**
     * Returns null while the main pager has no current page yet, so the wait condition below can
     * call it again and again without failing.
     */
    private static ListView topicList(MainActivity main) {
        View page = currentPage(main);
        return page == null ? null : (ListView) page.findViewById(R.id.topicHeadlineListView);
    }

    /**
     * The tab lists the topic's top news first, then its other headlines newest first with a
     * native-ad slot after every four; a refresh keeps one copy of each row; a tap opens the
     * article, whose pager runs over the topic's headlines, including one only the topic carries.
     */
    @Test
    public void topicTabListsTopFirstAndOpensArticle() {
        final MainActivity main = startApp();
        tapText(main.findViewById(R.id.header), "日本勢");
        // The null check comes first, so getAdapter is only called once the list exists.
        waitFor("the topic's headlines", () -> topicList(main) != null && topicList(main).getAdapter().getCount() > 1);
        ListView list = topicList(main);
        // The fifth entry follows four headlines, the place the test's description gives the
        // native-ad slot.
        List<String> expected = Arrays.asList(
                "山田健太が決勝進出 第1シードを逆転で破る", "高橋美咲がジャパン・オープン初優勝",
                "日本勢特集：今季の成績を振り返る", "全豪オープン展望 日本勢の出場枠は",
                "詳しく見る", "伊藤さくら、予選突破ならず");
        assertEquals(expected, scrollThrough(list));
        // The count is taken before the refresh, so a refresh that appended rows instead of
        // replacing them would show up as a larger count.
        int rows = list.getAdapter().getCount();

        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            // The refresh goes only to the topic fragment whose user-visible hint is set, which is
            // the page being shown; other topic pages the pager keeps are left alone.
            if (fragment instanceof TopicViewFragment && fragment.getUserVisibleHint()) {
                ((TopicViewFragment) fragment).onRefresh();
            }
        }
        // Gives the refreshed load time to finish before the rows are counted and read again.
        settle(1500);
        assertEquals(rows, list.getAdapter().getCount());
        assertEquals(expected, scrollThrough(list));

        tapText(list, "高橋美咲がジャパン・オープン初優勝");
        ArticleActivity article = next(main, ArticleActivity.class);
        assertTrue(texts(currentPage(article)).contains("地元での優勝に「最高の一週間になった」と笑顔を見せた。"));
        ((ViewPager) article.findViewById(R.id.articlePager)).setCurrentItem(2);
        settle(300);
        // Body text of another story on pager position 2 shows that the pager runs over the
        // topic's headlines and not just the tapped one.
        assertTrue(texts(currentPage(article)).contains("今季は山田健太と高橋美咲がそろってツアー優勝を果たした。"));
    }
}
