/*
 * Checks the score tab of the main screen, the fourth page of its pager, which shows the score
 * page in a WebView. The tab is opened by clicking its header label, and the fragment is taken
 * from MainActivity.getCurrentFragment. The WebView client's URL hook is called directly to check
 * which links leave the WebView: mailto opens a send intent, while any other link loads in place.
 */
package net.zenrabex.breakingscore;

import android.app.Fragment;
import android.content.Intent;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import net.zenrabex.AppTestCase;
import net.zenrabex.R;
import net.zenrabex.controller.breakingscore.BreakingScoreFragment;
import net.zenrabex.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The breaking-score tab and its WebView. */
public class BreakingScoreTest extends AppTestCase {

    /**
     * The address the tab loads first; it must stay loaded after a mail link.
     */
    private static final String SCORE_PAGE = "https://app-host.example/news/smartphone/score.php";

    @Test
    public void scoreTabLoadsScorePageRefreshReloadsAndMailGoesToEmail() {
        MainActivity main = startApp();
        BreakingScoreFragment score = openScoreTab(main);
        WebView web = (WebView) score.getView().findViewById(R.id.content_webView);
        assertEquals(SCORE_PAGE, shadowOf(web).getLastLoadedUrl());

        // Calls the refresh callback directly; it must reload the page once rather than load a new
        // URL.
        score.onRefresh();
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // The subject is percent-encoded here and must arrive decoded in EXTRA_SUBJECT.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:score@support.example?subject=%E9%80%9F%E5%A0%B1");
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"score@support.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("速報", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mail link must not replace the page the WebView shows.
        assertEquals(SCORE_PAGE, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void otherLinksStayInTheWebView() {
        MainActivity main = startApp();
        WebView web = (WebView) openScoreTab(main).getView().findViewById(R.id.content_webView);
        String match = "https://app-host.example/news/smartphone/score.php?match=12";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, match);
        assertEquals(match, shadowOf(web).getLastLoadedUrl());
        // No intent was started, so the link stayed inside the WebView.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static BreakingScoreFragment openScoreTab(MainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // The fourth header child is the score tab; checking its label first makes the index fail
        // loudly if the header order changes.
        TextView tab = (TextView) ((ViewGroup) main.findViewById(R.id.header)).getChildAt(3);
        assertEquals("スコア速報", tab.getText().toString());
        tab.performClick();
        settle(300);
        // Clicking the tab must move the pager to the same index 3.
        assertEquals(3, pager.getCurrentItem());
        Fragment current = MainActivity.getCurrentFragment(pager, (FragmentStatePagerAdapter) pager.getAdapter());
        return (BreakingScoreFragment) current;
    }
}
