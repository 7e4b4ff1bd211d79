/*
 * Drives the app's launch and main screen under Robolectric. It covers SplashActivity's terms
 * dialog and ad-consent form before MainActivity starts, the tab header shaped by the drawer
 * toggles, the launch-counted rating prompt, the offline message and the forced-update dialog.
 * Each test builds activities through Robolectric and the AppTestCase helpers, then checks
 * dialogs, started intents and the SharedPreferences file named "MainActivity". Tests that change
 * process-wide state, such as the consent EEA flag or a system property, undo it in a finally
 * block so later tests in the same JVM start from the defaults.
 */
package net.zenrabex.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import net.zenrabex.AppTestCase;
import net.zenrabex.R;
import net.zenrabex.controller.menus.PrivacyPolicyActivity;
import net.zenrabex.framework.exception.VersionUpdateAlertDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start gate, MainActivity's tabs and drawer toggles, the rating prompt, offline and forced update. */
public class MainScreenTest extends AppTestCase {

    /**
     * The header order with every drawer toggle on. Both tab tests compare tabTitles against this
     * exact list, so adding or reordering a tab means changing it here.
     */
    private static final List<String> ALL_TABS = Arrays.asList(
            "ニュース", "日本勢", "グランドスラム", "スコア速報", "ランキング", "選手検索", "テニスQ&A");

    @Test
    public void startGateShowsTermsThenConsentThenMain() {
        // ConsentInformation is one instance per application, so the EEA flag and status set here
        // persist for later tests unless reset. The finally block resets only the EEA flag.
        ConsentInformation consent = ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
        consent.setInEea(true);
        consent.setConsentStatus(ConsentStatus.UNKNOWN);
        try {
            // setup() runs the splash through create, start and resume, but the terms dialog
            // appears later, so waitForDialog polls for it rather than reading it at once.
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Dialog terms = waitForDialog();
            // Only the first two texts, title and body, are compared. texts returns them in view
            // order, so a layout change that reorders views breaks this check.
            assertEquals(Arrays.asList("ご利用にあたって", "ご利用の前に、次の内容をご確認ください。\nプライバシーポリシー"),
                    texts(terms.getWindow().getDecorView()).subList(0, 2));
            ((CheckBox) terms.findViewById(R.id.cb_agree_terms_and_condition)).setChecked(true);
            // OK goes on only because the checkbox was ticked first; the next test shows an
            // unticked OK leaves the dialog up.
            terms.findViewById(R.id.btnDialogOk).performClick();

            AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("広告の表示について", shadowOf(form).getTitle().toString());
            // Nothing has been started yet, which shows MainActivity waits until the consent form
            // is answered, not just until the terms are accepted.
            assertNull(shadowOf(splash).peekNextStartedActivity());
            // Item 1 is the choice that leaves the status NON_PERSONALIZED, as checked below.
            shadowOf(form).clickOnItem(1);

            MainActivity main = next(splash, MainActivity.class);
            assertEquals(ConsentStatus.NON_PERSONALIZED, consent.getConsentStatus());
            assertEquals("ニュース", tabTitles(main).get(0));
        } finally {
            // Puts the EEA flag back so other tests' launches skip the consent form.
            consent.setInEea(false);
        }
    }

    @Test
    public void termsDialogHoldsUntilAgreedAndCancelFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog terms = waitForDialog();
        terms.findViewById(R.id.btnDialogOk).performClick();
        // Gives posted work time to run, so the isShowing check cannot pass merely because a
        // pending dismissal has not happened yet.
        settle(200);
        assertTrue(terms.isShowing());
        assertNull(shadowOf(splash).peekNextStartedActivity());

        TextView policy = (TextView) terms.findViewById(R.id.tv_policy);
        Spanned line = (Spanned) policy.getText();
        // The policy line carries its link as a ClickableSpan. link[0] assumes the line has at
        // least one, and the assertion pins the span's text.
        ClickableSpan[] link = line.getSpans(0, line.length(), ClickableSpan.class);
        assertEquals("プライバシーポリシー", line.subSequence(line.getSpanStart(link[0]), line.getSpanEnd(link[0])).toString());
        link[0].onClick(policy);
        // getNextStartedActivity consumes the intent, so the peek after Cancel sees only what
        // Cancel itself might start.
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        terms.findViewById(R.id.btnDialogCancel).performClick();
        // Cancel finishes the splash and starts nothing, so the app closes instead of reaching the
        // main screen.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void mainShowsNewsThenDisplayedTopicsThenFixedTabs() {
        MainActivity main = startApp();
        assertEquals(ALL_TABS, tabTitles(main));
        assertEquals("1.0.0", texts(main.findViewById(R.id.tv_version)).get(0));

        // Child 1 of the header is the second tab, the first displayed topic; it is tapped
        // directly to switch pages.
        TextView japan = (TextView) ((ViewGroup) main.findViewById(R.id.header)).getChildAt(1);
        japan.performClick();
        settle(300);
        // The ViewPager index matches the header index, so tapping child 1 selects page 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        // The selected tab shows its colour as a ColorDrawable background, which this cast relies
        // on.
        assertEquals(Color.parseColor("#d32f2f"), ((ColorDrawable) japan.getBackground()).getColor());
    }

    @Test
    public void drawerTogglesApplyWhenDrawerClosesAndAreKept() {
        MainActivity main = startApp();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so no settle is needed before clicking
        // its toggles.
        drawer.openDrawer(GravityCompat.START, false);
        main.findViewById(R.id.iv_setting_ranking).performClick();
        settle(100);
        main.findViewById(R.id.iv_setting_topic).performClick();
        // While the drawer stays open the toggles have not taken effect, and the header still
        // lists every tab.
        assertEquals(ALL_TABS, tabTitles(main));

        drawer.closeDrawer(GravityCompat.START, false);
        settle(300);
        List<String> shown = Arrays.asList("ニュース", "スコア速報", "選手検索", "テニスQ&A");
        // Closing the drawer applies both toggles: three tabs go and four remain.
        assertEquals(shown, tabTitles(main));
        // The toggles are stored as a five-entry boolean string, two entries now false. A new
        // launch rebuilds the header from this string, which the next lines check.
        assertEquals("[false,true,false,true,true]", main.getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
                .getString("toggle_settings", null));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(shown, tabTitles(again));
    }

    @Test
    public void ratingPromptAtThirtiethLaunchOpensStoreAndStops() throws Exception {
        SharedPreferences prefs = mainPrefs();
        // Rating_Key holds the launch count. A stored 30 makes this launch show the prompt.
        prefs.edit().putInt("Rating_Key", 30).commit();
        // a store app that opens market: links
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Store");
        // Registers an activity that handles ACTION_VIEW with market: data in Robolectric's
        // package manager, so the rating button's intent has somewhere to go.
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(store);
        packages.addIntentFilterForActivity(store, market);
        MainActivity main = startApp();
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("アプリの評価", shadowOf(rating).getTitle().toString());
        assertTrue(texts(rating.getWindow().getDecorView()).containsAll(Arrays.asList("評価する", "あとで", "評価しない")));

        // The rate button dismisses the prompt, opens the app's store page and sets the count to
        // -1.
        rating.findViewById(R.id.btn_rating).performClick();
        assertFalse(rating.isShowing());
        assertEquals("market://details?id=net.zenrabex", shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals(-1, prefs.getInt("Rating_Key", 0));

        // A further launch shows no new dialog, because the latest is still the old one, and
        // leaves -1 untouched, so -1 stops both counting and prompting.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(rating, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(-1, prefs.getInt("Rating_Key", 0));
    }

    @Test
    public void ratingNotBeforeThirtiethLaunchAndLaterStartsOver() {
        SharedPreferences prefs = mainPrefs();
        // Traced through: a stored 29 becomes 30 on this launch with no prompt, the next launch
        // finds 30 and prompts, "later" resets to 1, and the launch after counts on to 2 without
        // prompting.
        prefs.edit().putInt("Rating_Key", 29).commit();
        startApp();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(30, prefs.getInt("Rating_Key", 0));

        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        rating.findViewById(R.id.btn_rating_later).performClick();
        assertFalse(rating.isShowing());
        // "Later" restarts the count at 1, which delays the prompt by another full run of launches
        // instead of stopping it.
        assertEquals(1, prefs.getInt("Rating_Key", 0));

        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(rating, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, prefs.getInt("Rating_Key", 0));
    }

    @Test
    public void offlineLaunchShowsNetworkMessageInsteadOfRating() {
        mainPrefs().edit().putInt("Rating_Key", 30).commit();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the launch see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        startApp();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("エラー", shadowOf(alert).getTitle().toString());
        assertEquals("ネットワークに接続されていません。接続を確認してください。", shadowOf(alert).getMessage().toString());
        // The count still goes up, 30 to 31, but the network error replaces the prompt on this
        // launch.
        assertEquals(31, mainPrefs().getInt("Rating_Key", 0));
    }

    @Test
    public void upgradeRequiredShowsForcedUpdateDialogOpeningGooglePlay() {
        // A minimum app version above the app's own makes the first request fail with 426, which
        // opens the update screen. The property is cleared in finally so later launches work.
        System.setProperty("newsapi.minAppVersion", "1.2");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // started through the application context, on the 426 to the first request
            VersionUpdateAlertDialogActivity update = next(splash, VersionUpdateAlertDialogActivity.class);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("バージョンアップのお知らせ", shadowOf(dialog).getTitle().toString());
            assertEquals("新しいバージョンがあります。Google Playからアップデートしてください。",
                    shadowOf(dialog).getMessage().toString());

            // The positive button opens the store page for the app's package and finishes the
            // update activity.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor("Google Play", () -> shadowOf(update).peekNextStartedActivity() != null);
            Intent play = shadowOf(update).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, play.getAction());
            assertEquals("market://details?id=net.zenrabex", play.getDataString());
            assertTrue(update.isFinishing());
            settle(2000);
            // Two seconds later the same dialog is still the latest and the splash has started
            // nothing, so the main screen never follows a forced update.
            assertSame(dialog, ShadowDialog.getLatestDialog());
            assertNull(shadowOf(splash).peekNextStartedActivity());
        } finally {
            System.clearProperty("newsapi.minAppVersion");
        }
    }

    /**
     * Polls until a dialog exists and is showing, then returns it. Being the latest dialog makes
     * it the one just opened by the splash.
     */
    private static Dialog waitForDialog() {
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static SharedPreferences mainPrefs() {
        // The same file and mode MainActivity reads. Tests write Rating_Key here before launching
        // to choose whether the prompt appears.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
    }

    /**
     * Collects the texts of every header child in order. A child holding several text views adds
     * several entries, so the lists above assume one title per tab.
     */
    private static List<String> tabTitles(MainActivity main) {
        ViewGroup header = (ViewGroup) main.findViewById(R.id.header);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < header.getChildCount(); i++) {
            titles.addAll(texts(header.getChildAt(i)));
        }
        return titles;
    }
}
