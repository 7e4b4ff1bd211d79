/*
 * Drives the news article screens end to end under Robolectric, starting from the launcher against
 * the loopback API servers that AppTestCase starts. Each test starts the app, opens an article
 * from the headline list, then acts on the pager's visible page through the NewsSteps helpers and
 * checks the texts shown, the intents started and the dialogs raised. Expected strings must match
 * the server's content character for character, since findText and contains compare whole texts.
 * The source activity stays alive after each next call, so later steps keep acting on it.
 */
package net.zenrabex.article;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import net.zenrabex.AppTestCase;
import net.zenrabex.R;
import net.zenrabex.controller.article.ArticleActivity;
import net.zenrabex.controller.article.SimpleArticleActivity;
import net.zenrabex.controller.article.WebViewArticleActivity;
import net.zenrabex.controller.player.PlayerDetailActivity;
import net.zenrabex.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static net.zenrabex.article.NewsSteps.currentPage;
import static net.zenrabex.article.NewsSteps.findText;
import static net.zenrabex.article.NewsSteps.tapLink;
import static net.zenrabex.article.NewsSteps.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticleReaderTest extends AppTestCase {

    /**
     * Must equal the headline row text exactly: tapText finds it with an equality match.
     */
    private static final String TOP = "山田健太が決勝進出 第1シードを逆転で破る";
    /**
     * Also serves as the handle for locating the body TextView in the font test.
     */
    private static final String TOP_FIRST_PARAGRAPH = "ジャパン・オープンは10日、男子シングルス準決勝を行い、山田健太が第1シードのカルロス・ルイスを6-7, 6-4, 6-3の逆転で破り、決勝進出を決めた。";

    @Before
    public void touchMode() {
        // Set before every test so views react as they would to a finger rather than to keyboard
        // navigation.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** From the start, the news tab's top headline opened. */
    private static ArticleActivity openTopArticle(MainActivity main) {
        final ListView list = (ListView) main.findViewById(R.id.headlineListView);
        // More than one row means the headlines have arrived from the server; tapping earlier
        // would find no matching text and fail the assertNotNull in tapText.
        waitFor("headlines", () -> list.getAdapter().getCount() > 1);
        tapText(list, TOP);
        return next(main, ArticleActivity.class);
    }

    /**
     * The top headline opens with its body split around the inline photo; the next-article card
     * turns the page; a player link there opens that player; the home button goes back to the
     * main screen.
     */
    @Test
    public void articleShowsBodyTurnsPagesAndOpensPlayer() {
        MainActivity main = startApp();
        ArticleActivity article = openTopArticle(main);
        // DISPLAY_HOME_AS_UP is a bit in the display options, so it is masked rather than compared
        // whole.
        assertTrue((article.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        View page = currentPage(article);
        assertTrue(texts(page).contains(TOP_FIRST_PARAGRAPH));
        assertTrue(texts(page).contains("決勝では第2シードのニコラ・ペトロビッチと対戦する。大会の詳細は大会公式サイトで確認できる。"));
        // isShown is true only when the view and all its ancestors are visible, so this checks
        // that the inline photo really sits between the two body parts.
        assertTrue(page.findViewById(R.id.subImageView).isShown());

        page.findViewById(R.id.content_article_right).performClick();
        // Gives the pager's page change time to run on the main looper before the current item is
        // read.
        settle(300);
        // Item 1 is the second page, the article after the top one.
        assertEquals(1, ((ViewPager) article.findViewById(R.id.articlePager)).getCurrentItem());
        assertTrue(texts(currentPage(article)).contains("地元での優勝に「最高の一週間になった」と笑顔を見せた。"));

        // Calls the link's ClickableSpan directly, as a tap through LinkMovementMethod would.
        tapLink(currentPage(article), "高橋美咲");
        PlayerDetailActivity player = next(article, PlayerDetailActivity.class);
        assertTrue(texts(player.getWindow().getDecorView()).contains("高橋 美咲"));

        currentPage(article).findViewById(R.id.btnHome).performClick();
        // The home intent is only read, not built into an activity, so the test checks its target
        // and flags without opening a second main screen.
        Intent home = shadowOf(article).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP is what makes home return to the existing main screen instead of stacking a
        // new one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /**
     * A headline link in the related block opens the past article, loaded from the server as it
     * is not in memory; an other link and the inline photo open their web pages.
     */
    @Test
    public void linkedArticleAndWebPages() {
        MainActivity main = startApp();
        ArticleActivity article = openTopArticle(main);

        tapLink(currentPage(article), "山田健太、全日本選手権を制す");
        final SimpleArticleActivity past = next(article, SimpleArticleActivity.class);
        // The past article is fetched after the activity starts, so the page only exists once the
        // response has arrived.
        waitFor("the past article", () -> currentPage(past) != null);
        assertTrue(texts(currentPage(past)).contains("全日本選手権の男子シングルス決勝で山田健太が佐藤翔を破り、2年ぶりの優勝を果たした。"));

        tapLink(currentPage(article), "大会公式サイト");
        WebViewArticleActivity web = next(article, WebViewArticleActivity.class);
        // Port 18080 is the news API server started in AppTestCase, so the link resolves against
        // it.
        assertEquals("http://127.0.0.1:18080/web/japan-open",
                shadowOf((WebView) web.findViewById(R.id.articleWebView)).getLastLoadedUrl());

        currentPage(article).findViewById(R.id.subImageView).performClick();
        WebViewArticleActivity photo = next(article, WebViewArticleActivity.class);
        assertEquals("http://127.0.0.1:18080/web/photos/101-1",
                shadowOf((WebView) photo.findViewById(R.id.articleWebView)).getLastLoadedUrl());
    }

    /** The font dialog's larger size and black background apply to the page and are kept for the next article opened. */
    @Test
    public void fontSizeAndBackgroundAreKept() {
        MainActivity main = startApp();
        ArticleActivity article = openTopArticle(main);
        TextView body = findText(currentPage(article), TOP_FIRST_PARAGRAPH);
        float defaultSize = body.getTextSize();

        article.findViewById(R.id.iv_font).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_increase_font).performClick();
        dialog.findViewById(R.id.iv_font_black).performClick();
        // The test expects a single press to reach the largest size, at which the increase button
        // is hidden rather than removed, keeping the dialog's layout.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.iv_increase_font).getVisibility());
        dialog.dismiss();
        settle(300);
        // Looked up again because the page may rebuild its views when the new settings apply.
        body = findText(currentPage(article), TOP_FIRST_PARAGRAPH);
        assertTrue(body.getTextSize() > defaultSize);
        // A black background goes with white body text.
        assertEquals(Color.WHITE, body.getCurrentTextColor());
        article.finish();

        // A new ArticleActivity reads the saved font settings, so the second article must show the
        // same size and colour.
        ArticleActivity again = openTopArticle(main);
        body = findText(currentPage(again), TOP_FIRST_PARAGRAPH);
        assertTrue(body.getTextSize() > defaultSize);
        assertEquals(Color.WHITE, body.getCurrentTextColor());
    }

    /** Sharing to an app that is missing shows the install alert; to one that is installed, sends it the short URL. */
    @Test
    public void shareSendsToTheAppOrAlertsWhenMissing() {
        MainActivity main = startApp();
        ArticleActivity article = openTopArticle(main);

        currentPage(article).findViewById(R.id.twitterImageView).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(texts(alert.getWindow().getDecorView()).contains("Twitterアプリをインストールしてください。"));
        alert.dismiss();

        // Registering the package through the PackageManager shadow makes the app see that app as
        // installed; Twitter is left unregistered to trigger the alert above.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = facebook.packageName;
        shadowOf(article.getPackageManager()).installPackage(facebook);
        currentPage(article).findViewById(R.id.facebookImageView).performClick();
        Intent send = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.facebook.katana", send.getPackage());
        // The shared text is the article's short URL on the local server, not the full article
        // link.
        assertEquals("http://127.0.0.1:18080/web/h/101", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * A player link to a player not in memory asks the server again, then alerts that the player
     * could not be had; a headline link to an article the server no longer has alerts that no
     * data was found.
     */
    @Test
    public void missingPlayerAndPastArticleAreAlerted() {
        MainActivity main = startApp();
        final ListView list = (ListView) main.findViewById(R.id.headlineListView);
        waitFor("headlines", () -> list.getAdapter().getCount() > 1);
        // A ListView only lays out views for rows on screen, so it is scrolled to the end to
        // create the lower row that findText has to reach.
        list.setSelection(list.getAdapter().getCount() - 1);
        settle(100);
        tapText(list, "鈴木大輔がプロ転向を表明");
        final ArticleActivity article = next(main, ArticleActivity.class);

        tapLink(currentPage(article), "中村陸");
        // The loading dialog appears right after the tap, before the server answers.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("読み込み中…"));
        waitFor("the player alert", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("選手情報を取得できませんでした。"));
        ShadowDialog.getLatestDialog().dismiss();

        tapLink(currentPage(article), "鈴木大輔、全日本ジュニアを制す");
        // Consumes the started activity first; the not-found alert comes only after its request
        // fails.
        next(article, SimpleArticleActivity.class);
        waitFor("the not-found alert", () -> ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("データが見つかりません。"));
    }
}
