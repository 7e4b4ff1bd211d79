package net.zenrabex.qna;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import jp.ne.gallenor.oshiete.qaconnectsdk.manager.QCCommonManager;

import net.zenrabex.AppTestCase;
import net.zenrabex.R;
import net.zenrabex.main.MainActivity;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Steps shared by the register/profile/settings/block tests: the Q&A tab of a started app, a nickname
 * registered through the my-page tab, and other users prepared directly on the Q&A stand-in.
 */
public abstract class QaUserTestCase extends AppTestCase {

    private static final String API = "http://127.0.0.1:18081/api/v1/test/";

    /** A nickname no other test uses (at most 20 characters). */
    static String unique(String prefix) {
        return prefix + (System.nanoTime() / 1000 % 1000000);
    }

    /** Selects the last page of MainActivity (the Q&A tab) and agrees to its terms dialog. */
    static View openQaTab(MainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        waitFor("the Q&A terms dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(300);
        return main.findViewById(R.id.contentTab);
    }

    /** Fills in and sends the registration form shown in root; waits for the profile it leads to. */
    static void register(View root, final String nickname) {
        ((EditText) root.findViewById(R.id.edt_profile_nickname)).setText(nickname);
        ((CheckBox) root.findViewById(R.id.cb_profile_term)).setChecked(true);
        root.findViewById(R.id.btn_profile_register).performClick();
        final TextView name = (TextView) root.findViewById(R.id.tv_profile_username);
        waitFor("the registered profile", () -> name.isShown() && nickname.equals(name.getText().toString()));
    }

    /** The app from its start, on the Q&A tab's my page, registered under the nickname. */
    static View startRegistered(MainActivity main, String nickname) {
        View qa = openQaTab(main);
        main.findViewById(R.id.rlMypage).performClick();
        settle(300);
        register(qa, nickname);
        return qa;
    }

    /** Taps the my-page tab again (a new profile screen) and waits until it shows the profile. */
    static void reopenMyPage(MainActivity main, final View qa) {
        final View old = qa.findViewById(R.id.ll_profile_registered_content);
        main.findViewById(R.id.rlMypage).performClick();
        waitFor("my profile", () -> {
            View profile = qa.findViewById(R.id.ll_profile_registered_content);
            return profile != null && profile != old && profile.isShown();
        });
    }

    /** The row of a list whose text view of the given id shows text. */
    static View rowWith(ViewGroup list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View label = list.getChildAt(i).findViewById(id);
            if (label instanceof TextView && text.equals(((TextView) label).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    // ===== the stand-in, called directly to set up other users and to read what it stored =====

    static JSONObject api(String path, String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(API + path).openConnection();
        if (token != null) {
            c.setRequestProperty("X-Access-Token", token);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        return new JSONObject(new String(read(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()), "UTF-8"));
    }

    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static String form(String... pairs) throws Exception {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            s.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        return s.toString();
    }

    /** Registers a user on the stand-in; returns its access token. */
    static String newUser(String nickname) throws Exception {
        String guest = api("auth/access_token/create", null, form("client_id", "c", "client_secret", "s")).getString("access_token");
        return api("me/create", guest, form("nickname", nickname)).getJSONObject("access_token").getString("access_token");
    }

    /** An access token of the user the app registered (the uuid the SDK stored). */
    static String appUserToken() throws Exception {
        String uuid = QCCommonManager.prefs.getString("UUID", "");
        return api("auth/access_token/create", null, form("client_id", "c", "client_secret", "s", "uuid", uuid)).getString("access_token");
    }

    static int postQuestion(String token, String title) throws Exception {
        return api("questions/create", token, form("title", title, "body", title + "について教えてください", "category_id", "2252"))
                .getInt("question_id");
    }
}
