/*
 * Drives the my-page registration form of the Q&A tab through a started MainActivity. One test
 * registers a unique nickname, then checks the profile screen and what both the local Q&A API and
 * DataPreferences hold afterwards. The other changes the nickname text and the terms checkbox and
 * checks after each change whether the register button is enabled. Both reach the form through
 * QaUserTestCase helpers that open the tab, agree to its terms dialog and tap the my-page tab.
 */
package net.zenrabex.qna;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import net.zenrabex.R;
import net.zenrabex.framework.utils.DataPreferences;
import net.zenrabex.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 16: registering a nickname from the Q&A tab's my page (ProfileFragment). */
public class RegisterNicknameTest extends QaUserTestCase {

    @Test
    public void newNicknameRegistersAndItsProfileShows() throws Exception {
        MainActivity main = startApp();
        String nickname = unique("ラリー");
        View qa = startRegistered(main, nickname);

        // The register helper has already waited for the profile nickname to show, so by now the
        // unregistered form must be hidden.
        assertFalse(qa.findViewById(R.id.ll_profile_unregistered_content).isShown());
        assertTrue(texts(qa).contains(nickname));
        // The uuid the SDK stored is the stand-in's user of that nickname, whose id the app keeps.
        JSONObject me = api("me", appUserToken(), null);
        assertEquals(nickname, me.getString("nickname"));
        // getUserID falls back to 0, so if nothing was saved this fails unless the API's id were
        // also 0.
        assertEquals(me.getInt("user_id"), DataPreferences.getUserID(main, 0));
    }

    @Test
    public void registerStaysDisabledUntilTheNicknameKeepsTheRulesAndTermsAreAgreed() {
        MainActivity main = startApp();
        View qa = openQaTab(main);
        main.findViewById(R.id.rlMypage).performClick();
        settle(300);
        EditText nickname = (EditText) qa.findViewById(R.id.edt_profile_nickname);
        CheckBox terms = (CheckBox) qa.findViewById(R.id.cb_profile_term);
        View register = qa.findViewById(R.id.btn_profile_register);
        // The form states the rules it checks.
        assertTrue(texts(qa).contains(main.getString(R.string.str_tips)));

        // This name is accepted further down, so here the button is disabled only because the
        // terms box is unticked.
        nickname.setText("サーブ王");
        assertFalse("terms not agreed", register.isEnabled());
        terms.setChecked(true);
        assertTrue(register.isEnabled());
        // The terms stay ticked, so each of these must disable the button on its own: a two-letter
        // name, the same name padded with spaces, and names holding a hyphen, an underscore, a
        // period or an ideographic full stop.
        for (String wrong : new String[]{"ab", "  ab  ", "サーブ-王", "サーブ_王", "サーブ.王", "サーブ。王"}) {
            nickname.setText(wrong);
            assertFalse(wrong, register.isEnabled());
        }
        // Three plain letters pass, so "ab" above was refused for its length alone.
        nickname.setText("abc");
        assertTrue(register.isEnabled());
        terms.setChecked(false);
        assertFalse("terms unticked again", register.isEnabled());
    }
}
