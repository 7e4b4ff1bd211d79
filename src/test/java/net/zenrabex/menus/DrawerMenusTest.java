/*
 * Opens each drawer row from MainActivity and checks the screen it starts: notices with list and
 * detail image, help entries with a detail that has no image, the push switch tied to a OneSignal
 * tag, and the privacy policy and terms of service with their links. Each test clicks the row,
 * takes the started activity with next, and uses waitFor where a list or image loads later. The
 * push test also reopens its screen to show that the switch state persists between openings.
 */
package net.zenrabex.menus;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.onesignal.OneSignal;

import net.zenrabex.AppTestCase;
import net.zenrabex.R;
import net.zenrabex.controller.menus.HelpActivity;
import net.zenrabex.controller.menus.HelpDetailActivity;
import net.zenrabex.controller.menus.NotificationActivity;
import net.zenrabex.controller.menus.NotificationDetailActivity;
import net.zenrabex.controller.menus.PrivacyPolicyActivity;
import net.zenrabex.controller.menus.PushSettingsActivity;
import net.zenrabex.controller.menus.TermsOfServiceActivity;
import net.zenrabex.main.MainActivity;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer rows notices, help, push settings, privacy policy and terms of service. */
public class DrawerMenusTest extends AppTestCase {

    @Test
    public void noticesNewestFirstAndDetailWithImage() {
        MainActivity main = startApp();
        main.findViewById(R.id.ll_setting_notification).performClick();
        NotificationActivity notices = next(main, NotificationActivity.class);
        final ListView list = (ListView) notices.findViewById(R.id.notificationListView);
        // The notices load after the screen opens, so the test waits until exactly three rows
        // exist; a different count stalls here, not at the assertion.
        waitFor("the notices", () -> list.getChildCount() == 3);
        // Each row yields its title and then its time, newest first.
        assertEquals(Arrays.asList(
                "メンテナンスのお知らせ", "2026/10/09 18:00",
                "ジャパン・オープンの速報を配信中", "2026/10/05 09:00",
                "アプリを更新しました", "2026/09/20 12:00"), texts(list));

        // Position 1 is the second notice; its detail must carry the same title.
        shadowOf(list).performItemClick(1);
        NotificationDetailActivity detail = next(notices, NotificationDetailActivity.class);
        assertEquals(Arrays.asList("ジャパン・オープンの速報を配信中", "ジャパン・オープンのドローと試合速報を配信しています。"),
                texts(detail.findViewById(R.id.infoScrollView)));
        final ImageView image = (ImageView) detail.findViewById(R.id.infoImageView);
        // The image view is visible because this notice has an image; the help detail below shows
        // GONE when there is none.
        assertEquals(View.VISIBLE, image.getVisibility());
        // the stand-in's 64x48 picture, not the 48x48 placeholder shown on failure
        waitFor("the notice image", () -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);
    }

    @Test
    public void helpSortedByOrderAndDetailWithoutImage() {
        MainActivity main = startApp();
        main.findViewById(R.id.ll_setting_app_info).performClick();
        HelpActivity help = next(main, HelpActivity.class);
        final ListView list = (ListView) help.findViewById(R.id.helpListView);
        // The help entries also load later; exactly three rows are awaited before reading them.
        waitFor("the help entries", () -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("記事の文字サイズを変えるには", "タブの表示を切り替えるには", "記事を後で読むには"), texts(list));

        shadowOf(list).performItemClick(1);
        HelpDetailActivity detail = next(help, HelpDetailActivity.class);
        assertEquals(Arrays.asList("タブの表示を切り替えるには",
                "メニューの各項目のスイッチで、トピックやランキングなどのタブを表示・非表示にできます。"),
                texts(detail.findViewById(R.id.infoScrollView)));
        // An entry without an image hides the image view entirely, rather than showing an empty
        // one.
        assertEquals(View.GONE, detail.findViewById(R.id.infoImageView).getVisibility());
    }

    @Test
    public void pushSwitchIsStoredSentAsTagAndKeptOnReopen() {
        MainActivity main = startApp();
        main.findViewById(R.id.ll_setting_push_notification).performClick();
        PushSettingsActivity push = next(main, PushSettingsActivity.class);
        Switch flash = (Switch) push.findViewById(R.id.flash_switch);
        assertEquals("速報のプッシュ通知を受け取る", flash.getText().toString());
        // Push starts enabled, and the OneSignal tag says "1" before any click.
        assertTrue(flash.isChecked());
        assertEquals("1", OneSignal.getTags().get("push_notice_enable"));

        // Clicking the switch updates the tag to "0" at once, with no wait in between.
        flash.performClick();
        assertEquals("0", OneSignal.getTags().get("push_notice_enable"));
        push.finish();

        // Lets the finished screen go away so the drawer row can be clicked on a resumed
        // MainActivity.
        settle(100);
        main.findViewById(R.id.ll_setting_push_notification).performClick();
        PushSettingsActivity reopened = next(main, PushSettingsActivity.class);
        Switch again = (Switch) reopened.findViewById(R.id.flash_switch);
        // The reopened screen shows the stored off state, so the setting persists between
        // openings.
        assertFalse(again.isChecked());

        again.performClick();
        // Switching back on sends "1" again, so both directions of the tag work.
        assertEquals("1", OneSignal.getTags().get("push_notice_enable"));
    }

    @Test
    public void privacyPolicyAndTermsOfServiceWithTheirLinks() {
        MainActivity main = startApp();
        main.findViewById(R.id.ll_setting_privacy_policy).performClick();
        PrivacyPolicyActivity policy = next(main, PrivacyPolicyActivity.class);
        assertTrue(texts(policy.findViewById(R.id.policyScrollView)).containsAll(Arrays.asList(
                "contact@support.example", "https://www.google.co.jp/policies/privacy/")));
        // The email line starts an ACTION_SENDTO intent with a mailto: address.
        policy.findViewById(R.id.tvtEmail).performClick();
        Intent mail = shadowOf(policy).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@support.example", mail.getDataString());
        // The third link row opens its page through an intent whose data is the page address.
        policy.findViewById(R.id.tvLink3).performClick();
        assertEquals("https://btoptout.yahoo.co.jp/optout/preferences.html", shadowOf(policy).getNextStartedActivity().getDataString());

        // Gives pending work time to run before the next drawer row is clicked.
        settle(100);
        main.findViewById(R.id.ll_term_of_service).performClick();
        TermsOfServiceActivity terms = next(main, TermsOfServiceActivity.class);
        TextView text = (TextView) terms.findViewById(R.id.tv_terms_of_service);
        assertTrue(text.getText().toString().startsWith("利用規約"));
        Spanned spanned = (Spanned) text.getText();
        URLSpan[] links = spanned.getSpans(0, spanned.length(), URLSpan.class);
        // The terms text holds exactly one URLSpan, and it covers only the guideline phrase.
        assertEquals(1, links.length);
        assertEquals("投稿ガイドライン", spanned.subSequence(spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        // A URLSpan's onClick starts an ACTION_VIEW intent for its URL from the view's context.
        links[0].onClick(text);
        assertEquals("http://blog.gallenor.ne.jp/oshietegoo/c/2fd47a0436464f7e861d622ad803e8ab",
                shadowOf(terms).getNextStartedActivity().getDataString());
    }
}
