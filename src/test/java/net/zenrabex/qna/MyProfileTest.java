/*
 * Checks that the user's own profile page shows the counts and text that were set up through API
 * calls, and that a failed profile load brings back a registration form that still works. Each
 * test starts the app and registers through the UI. It then changes server state with api calls,
 * using this user's token or other users' tokens, before tapping back to the my-page views and
 * reading them.
 */
package net.zenrabex.qna;

import android.view.View;
import android.widget.TextView;

import net.zenrabex.R;
import net.zenrabex.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job 17: my profile (ProfileFragment) shows what the stand-in's `me` holds. */
public class MyProfileTest extends QaUserTestCase {

    @Test
    public void myProfileShowsMyCountsAndText() throws Exception {
        MainActivity main = startApp();
        String nickname = unique("ボレー");
        View qa = startRegistered(main, nickname);

        // 4 questions, 3 answers, 2 of them thanked, 5 "good" votes, 1 best answer.
        String me = appUserToken();
        // other asks the questions that get answered and decides the votes, thanks and best
        // answer; third adds the second vote on some answers.
        String other = newUser(unique("相手")), third = newUser(unique("第三者"));
        for (int i = 0; i < 4; i++) {
            postQuestion(me, "ラケット" + i);
        }
        // Good votes: other votes on each of the three answers (3), and third votes only on the
        // first two (2), giving 5. Thanks come only from the i < 2 branch, so 2.
        for (int i = 0; i < 3; i++) {
            int question = postQuestion(other, "ガット" + i);
            String answer = api("answers/create", me, form("question_id", "" + question, "body", "ナイロンです")).getString("answer_id");
            api("good_answers/" + answer + "/create", other, form("answer_id", answer));
            if (i < 2) {
                api("thanks/create", other, form("answer_id", answer, "body", "ありがとう"));
                api("good_answers/" + answer + "/create", third, form("answer_id", answer));
            }
            // Only the first answer (i == 0) is chosen as best, which gives a best-answer count of
            // 1.
            if (i == 0) {
                api("questions/" + question + "/bestanswer", other, form("question_id", "" + question, "answer_id", answer));
            }
        }
        api("me/update_profile", me, form("profile_text", "フォアが得意です"));

        // The API changes were made after the page was first shown, so the page is reopened before
        // its views are read.
        reopenMyPage(main, qa);
        assertEquals(nickname, text(qa, R.id.tv_profile_username));
        assertEquals("4", text(qa, R.id.tv_profile_question_count));
        assertEquals("3", text(qa, R.id.tv_profile_answer_count));
        assertEquals("2", text(qa, R.id.tv_profile_thanks_count));
        assertEquals("5", text(qa, R.id.tv_profile_good_count));
        assertEquals("1", text(qa, R.id.tv_profile_best_answer_count));
        assertEquals("フォアが得意です", text(qa, R.id.tv_profile_bio));
    }

    @Test
    public void profileThatFailsToLoadGivesAWorkingRegistrationForm() throws Exception {
        MainActivity main = startApp();
        final View qa = startRegistered(main, unique("ロブ"));
        // The account was withdrawn elsewhere, so `me` fails: the registration form comes back, and it registers.
        api("me/withdraw", appUserToken(), form());
        // Tapping the my-page tab starts the profile load, which now fails for the withdrawn
        // account.
        main.findViewById(R.id.rlMypage).performClick();
        waitFor("the registration form", () -> qa.findViewById(R.id.ll_profile_unregistered_content).isShown());
        register(qa, unique("スマッシュ"));
    }

    /**
     * Throws ClassCastException if the id is not a TextView, or NullPointerException if it is not
     * under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
