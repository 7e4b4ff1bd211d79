/*
 * Checks the bookmark feature across three screens: marking articles with the check icon in
 * ArticleActivity, listing them in BookmarkHeadlineActivity reached from the drawer, and opening
 * or unmarking them in ArticleBookmarkActivity. Bookmarks outlive the activities that set them, so
 * a later screen in the same test must reflect every earlier click. The icon helper tells checked
 * from unchecked by the drawable's resource id.
 */
package net.zenrabex.bookmark;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import net.zenrabex.AppTestCase;
import net.zenrabex.R;
import net.zenrabex.controller.article.ArticleActivity;
import net.zenrabex.controller.bookmark.ArticleBookmarkActivity;
import net.zenrabex.controller.bookmark.BookmarkHeadlineActivity;
import net.zenrabex.main.MainActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import static net.zenrabex.article.NewsSteps.currentPage;
import static net.zenrabex.article.NewsSteps.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookmarkTest extends AppTestCase {

    @Before
    public void touchMode() {
        // Set before every test so views react as they would to a finger rather than to keyboard
        // navigation.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** The drawer's bookmark row. */
    private static BookmarkHeadlineActivity openBookmarks(MainActivity main) {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Opens without animation, then settles, so the row is laid out and visible before tapText
        // looks for it.
        drawer.openDrawer(GravityCompat.START, false);
        settle(300);
        tapText(drawer, "ブックマーク");
        return next(main, BookmarkHeadlineActivity.class);
    }

    /** A bookmark set in an article is listed under the drawer's bookmark row and opens from there. */
    @Test
    public void bookmarkSetInArticleIsListedAndOpens() {
        MainActivity main = startApp();
        final ListView list = (ListView) main.findViewById(R.id.headlineListView);
        waitFor("headlines", () -> list.getAdapter().getCount() > 1);
        tapText(list, "山田健太が決勝進出 第1シードを逆転で破る");
        ArticleActivity article = next(main, ArticleActivity.class);
        article.findViewById(R.id.iv_check).performClick();
        // Finishing the article leaves the main screen as the one that starts the bookmark list.
        article.finish();

        BookmarkHeadlineActivity bookmarks = openBookmarks(main);
        View root = bookmarks.getWindow().getDecorView();
        tapText(root, "山田健太が決勝進出 第1シードを逆転で破る");
        ArticleBookmarkActivity bookmarked = next(bookmarks, ArticleBookmarkActivity.class);
        assertTrue(texts(currentPage(bookmarked)).contains("山田健太が決勝進出 第1シードを逆転で破る"));
    }

    private static int icon(Activity activity) {
        // The shadow records which resource the drawable was created from, so the icon state is
        // compared as a resource id rather than as pixels.
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_check)).getDrawable()).getCreatedFromResId();
    }

    /** The check icon follows the page shown; two bookmarks pair up in the list; one taken off in its bookmark view is gone from the list. */
    @Test
    public void bookmarkIconFollowsPageAndRemovalLeavesList() {
        MainActivity main = startApp();
        final ListView list = (ListView) main.findViewById(R.id.headlineListView);
        waitFor("headlines", () -> list.getAdapter().getCount() > 1);
        tapText(list, "山田健太が決勝進出 第1シードを逆転で破る");
        ArticleActivity article = next(main, ArticleActivity.class);
        ViewPager pager = (ViewPager) article.findViewById(R.id.articlePager);
        article.findViewById(R.id.iv_check).performClick();
        assertEquals(R.drawable.ic_white_checked, icon(article));
        // The second page is not bookmarked yet, so the icon must switch back to unchecked when
        // the pager moves.
        pager.setCurrentItem(1);
        settle(300);
        assertEquals(R.drawable.ic_white_check, icon(article));
        article.findViewById(R.id.iv_check).performClick();
        pager.setCurrentItem(0);
        settle(300);
        // Returning to the first page restores the checked icon, showing the state is read per
        // page rather than kept from the last click.
        assertEquals(R.drawable.ic_white_checked, icon(article));
        article.finish();

        BookmarkHeadlineActivity bookmarks = openBookmarks(main);
        View root = bookmarks.getWindow().getDecorView();
        // Both bookmarks must be listed: the first page's, set before the page change, and the
        // second page's, set after it.
        assertTrue(texts(root).containsAll(Arrays.asList("山田健太が決勝進出 第1シードを逆転で破る", "高橋美咲がジャパン・オープン初優勝")));
        tapText(root, "高橋美咲がジャパン・オープン初優勝");
        ArticleBookmarkActivity bookmarked = next(bookmarks, ArticleBookmarkActivity.class);
        assertTrue(texts(currentPage(bookmarked)).contains("高橋美咲がジャパン・オープン初優勝"));
        // Unmarking from the bookmark view updates the icon at once and takes the article off the
        // stored list.
        bookmarked.findViewById(R.id.iv_check).performClick();
        assertEquals(R.drawable.ic_white_check, icon(bookmarked));
        bookmarked.finish();
        bookmarks.finish();

        // A freshly opened list is built again from the stored bookmarks, so it shows the removal.
        root = openBookmarks(main).getWindow().getDecorView();
        assertTrue(texts(root).contains("山田健太が決勝進出 第1シードを逆転で破る"));
        assertFalse(texts(root).contains("高橋美咲がジャパン・オープン初優勝"));
    }
}
