/*
 * Tests another user's profile screen opened from the Q&A home list, blocking that user, the block
 * list with unblocking, and the guest who must register before blocking. Each test creates the
 * other user and their questions through API calls before startApp. openFromHome finds that user's
 * question row by nickname and opens their profile activity. block taps the block button and
 * checks the toast and the server's first page of blocked users.
 */
package net.zenrabex.qna;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import net.zenrabex.R;
import net.zenrabex.controller.qna.OtherUserProfileActivity;
import net.zenrabex.controller.qna.RegisterActivity;
import net.zenrabex.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 23-25: another user's profile from a question row, blocking that user, the block list. */
public class OtherUserTest extends QaUserTestCase {

    @Test
    public void otherUsersProfileShowsAndBlocksThem() throws Exception {
        // Two questions, one of them solved by a third user's best answer.
        String nickname = unique("ストローク");
        // The nickname is how openFromHome later finds this user's row.
        String other = newUser(nickname), third = newUser(unique("第三者"));
        api("me/update_profile", other, form("profile_text", "ボレーが得意です"));
        int solved = postQuestion(other, "グリップ");
        String answer = api("answers/create", third, form("question_id", "" + solved, "body", "薄く握ります")).getString("answer_id");
        api("questions/" + solved + "/bestanswer", other, form("question_id", "" + solved, "answer_id", answer));
        postQuestion(other, "スピン");
        MainActivity main = startApp();
        View qa = startRegistered(main, unique("自分"));

        OtherUserProfileActivity profile = openFromHome(main, qa, nickname);
        // Expected numbers: other posted 2 questions, answered none, and got no thanks. One
        // question has a best answer, so 1 is solved. The best answer belongs to third, so other's
        // best-answer count is 0. subList drops the first collected text and takes the next 14.
        assertEquals(Arrays.asList(nickname, "ブロックする", "質問", "2", "回答", "0", "お礼", "0", "解決済み", "1",
                "ベストアンサー", "0", "自己紹介", "ボレーが得意です"), texts(profile.findViewById(android.R.id.content)).subList(1, 15));
        block(profile, nickname);
        // After a block the button's text takes the text_gray color.
        assertEquals(profile.getResources().getColor(R.color.text_gray), ((Button) profile.findViewById(R.id.imgBlock)).getCurrentTextColor());
    }

    @Test
    public void blockedUserIsListedAndCanBeUnblocked() throws Exception {
        String nickname = unique("ボレー");
        postQuestion(newUser(nickname), "ダブルスの陣形");
        MainActivity main = startApp();
        View qa = startRegistered(main, unique("自分"));
        block(openFromHome(main, qa, nickname), nickname);

        reopenMyPage(main, qa);
        qa.findViewById(R.id.iv_edit_profile).performClick();
        settle(300);
        qa.findViewById(R.id.tvBlockList).performClick();
        settle(300);
        final ListView list = (ListView) qa.findViewById(R.id.lsvBlock);
        // Exactly one user has been blocked, so the list must settle at one row.
        waitFor("the block list", () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals(Arrays.asList(nickname, "ブロック解除"), texts(row));

        row.findViewById(R.id.ivDeleteBlock).performClick();
        // getCount reads the adapter, so this waits for the row to leave the data and not only the
        // screen.
        waitFor("the unblock", () -> list.getCount() == 0);
        assertEquals(nickname + "さんのブロックを解除しました。", ShadowToast.getTextOfLatestToast());
        assertEquals(0, api("me/blockusers?page=1", appUserToken(), null).getJSONArray("items").length());
        // Opened again, the profile offers blocking again.
        main.findViewById(R.id.rlHome).performClick();
        block(openFromHome(main, qa, nickname), nickname);
    }

    @Test
    public void guestIsAskedToRegisterBeforeBlocking() throws Exception {
        String nickname = unique("リターン");
        postQuestion(newUser(nickname), "雨の日の練習");
        MainActivity main = startApp();
        // The Q&A tab is opened without registering, so the app acts as a guest.
        View qa = openQaTab(main);
        OtherUserProfileActivity profile = openFromHome(main, qa, nickname);

        profile.findViewById(R.id.imgBlock).performClick();
        // As a guest, the block tap shows a dialog instead of blocking, and its register button
        // opens RegisterActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRegister).performClick();
        RegisterActivity register = next(profile, RegisterActivity.class);
        register(register.findViewById(R.id.activity_register), unique("新人"));
        assertTrue(register.isFinishing());
        // Registering must not block anyone by itself.
        assertEquals(0, api("me/blockusers?page=1", appUserToken(), null).getJSONArray("items").length());
        // The profile activity that was under the registration screen can now block.
        block(profile, nickname);
    }

    /** Waits for the question row of the nickname on the Q&A home and taps its avatar. */
    private static OtherUserProfileActivity openFromHome(MainActivity main, View qa, final String nickname) {
        main.findViewById(R.id.rlHome).performClick();
        // A one-element array lets the lambda store the list, since captured locals cannot be
        // reassigned.
        final ViewGroup[] list = new ViewGroup[1];
        waitFor("the question of " + nickname, () -> {
            // The list is looked up again on each poll because it may not exist when waiting
            // starts.
            list[0] = (ViewGroup) qa.findViewById(R.id.rv_recent_qa);
            return list[0] != null && rowWith(list[0], R.id.tvUserName, nickname) != null;
        });
        rowWith(list[0], R.id.tvUserName, nickname).findViewById(R.id.riAvata).performClick();
        final OtherUserProfileActivity profile = next(main, OtherUserProfileActivity.class);
        // Waits until the profile's views hold the nickname, which means its data has loaded.
        waitFor("the profile of " + nickname, () -> texts(profile.findViewById(android.R.id.content)).contains(nickname));
        return profile;
    }

    private static void block(OtherUserProfileActivity profile, String nickname) throws Exception {
        // If the button has no click listener, the tap would do nothing and the wait below would
        // only time out, so this fails early with a clearer cause.
        assertTrue(profile.findViewById(R.id.imgBlock).hasOnClickListeners());
        profile.findViewById(R.id.imgBlock).performClick();
        waitFor("the block", () -> (nickname + "さんをブロックしました。").equals(ShadowToast.getTextOfLatestToast()));
        // This is a plain substring match on page 1 only, so the blocked user must appear on that
        // first page.
        assertTrue(api("me/blockusers?page=1", appUserToken(), null).toString().contains("\"nickname\":\"" + nickname + "\""));
    }
}
