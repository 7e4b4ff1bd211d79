/*
 * Robolectric tests of answering a Q&A question and voting on answers, driven through the app's
 * screens with helpers from QaTestCase. Each test switches users with signUp, become or
 * becomeGuest, so that one user asks and others answer, vote or are refused. It then opens the
 * question's detail screen and checks rows, toasts, dialogs and started activities. Titles go
 * through unique so that rows can be found by their exact text. Where the app works in the
 * background, waitFor and settle hold the test until the expected state appears, so their place
 * among the clicks matters.
 */
package net.zenrabex.qna;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import net.zenrabex.R;
import net.zenrabex.controller.qna.MyQCQuestionManager;
import net.zenrabex.controller.qna.PostAnswerActivity;
import net.zenrabex.controller.qna.QuestionDetailActivity;
import net.zenrabex.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCBestAnswerAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCQuestionModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Answering a question and voting an answer "good". */
public class QaAnswerTest extends QaTestCase {

    /** Another user answers with a picture from the gallery; the answer shows on the detail. */
    @Test
    public void anotherUsersAnswerShowsOnTheDetail() throws Exception {
        MainActivity main = startApp();
        signUp(unique("asker"));
        String title = unique("ガットの張り替え");
        ask(title, "どのくらいの頻度ですか");
        // A second user takes over from the asker, because the last test expects answering one's
        // own question to be refused.
        signUp(unique("coach"));
        openQaTab(main);
        QuestionDetailActivity detail = openQuestion(main, title);
        // ll_right on the detail screen opens the answer form; the last test clicks the same view
        // to check the refusals.
        detail.findViewById(R.id.ll_right).performClick();
        PostAnswerActivity post = next(detail, PostAnswerActivity.class);
        ((EditText) post.findViewById(R.id.etBody)).setText("月に一度が目安です");
        post.findViewById(R.id.ivCamera).performClick();
        // The second item of the picture dialog is the one that starts the gallery pick checked
        // below.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent pick = shadowOf(post).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A small PNG is written to the app's cache directory so that the Uri returned to the form
        // points to a real image file.
        File picture = new File(post.getCacheDir(), "court.png");
        Bitmap court = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        court.eraseColor(0xff2e8b57);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            court.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Robolectric does not return results from started activities by itself, so the pick's
        // result is handed back by hand, as the gallery would return it.
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle(100);
        // ivCloseImage becomes visible once the picture is attached, which shows the returned Uri
        // was taken in.
        assertEquals(View.VISIBLE, post.findViewById(R.id.ivCloseImage).getVisibility());
        post.findViewById(R.id.ll_right).performClick();
        // The form finishing is the sign that the post went through; the toast is checked only
        // after that.
        waitFor("the answer posted", post::isFinishing);
        assertEquals("回答を投稿しました。", ShadowToast.getTextOfLatestToast());
        deliver(detail, post);

        // The only answer is numbered No.1, the heading counts one answer, and the image view in
        // its row shows the attached picture.
        View row = answerRow(detail, "月に一度が目安です");
        assertTrue(texts(row).contains("No.1"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgAnswer).getVisibility());
        assertTrue(texts(detail.getWindow().getDecorView()).contains("回答 (1件)"));
    }

    /** Six answers: the ad row that the sixth row of the list holds takes no number, so the first answer is No.1. */
    @Test
    public void answersAreNumberedPastTheAdRow() {
        MainActivity main = startApp();
        signUp(unique("asker"));
        String title = unique("ラケットの重さ");
        String qid = ask(title, "何グラムがよいですか");
        signUp(unique("coach"));
        // All six answers are posted by the same user before the detail is opened, so the list is
        // built with all six at once.
        for (int i = 1; i <= 6; i++) {
            answer(qid, "回答その" + i);
        }
        openQaTab(main);
        QuestionDetailActivity detail = openQuestion(main, title);
        ListView list = (ListView) detail.findViewById(R.id.lsvQuestionDetail);
        // Eight rows are the question header, the six answers and the ad row; in QaBrowseTest, a
        // question with two answers gives three rows by the same count.
        waitFor("the answers and the ad row", () -> list.getAdapter().getCount() == 8);
        // Answers are listed newest first, so 回答その6 is near the top and carries No.6.
        assertTrue(texts(answerRow(detail, "回答その6")).contains("No.6"));
        // Scrolling to the last row brings the oldest answer into view, and it must still read
        // No.1 with the ad row above it.
        list.setSelection(list.getAdapter().getCount() - 1);
        settle(200);
        assertTrue(texts(answerRow(detail, "回答その1")).contains("No.1"));
    }

    /** A third user's "good" vote disables the button, and the vote is still there on a new visit. */
    @Test
    public void goodVoteStaysOnTheAnswer() {
        MainActivity main = startApp();
        signUp(unique("asker"));
        String title = unique("グリップの巻き方");
        String qid = ask(title, "オーバーグリップのコツ");
        signUp(unique("coach"));
        answer(qid, "引っ張りながら巻きます");
        signUp(unique("reader"));
        openQaTab(main);
        QuestionDetailActivity detail = openQuestion(main, title);
        View good = answerRow(detail, "引っ張りながら巻きます").findViewById(R.id.btnGoodAnswer);
        assertTrue(good.isEnabled());
        good.performClick();
        // Each poll looks the row up again rather than reusing good, so a row rebuilt after the
        // vote is also seen.
        waitFor("the vote", () -> !answerRow(detail, "引っ張りながら巻きます").findViewById(R.id.btnGoodAnswer).isEnabled());

        // A fresh detail screen loads the vote again, so a disabled button here means the vote was
        // kept and is not just the first screen's state.
        QuestionDetailActivity again = openQuestion(main, title);
        assertFalse(answerRow(again, "引っ張りながら巻きます").findViewById(R.id.btnGoodAnswer).isEnabled());
    }

    /** Answering is refused to the asker, to a guest (register dialog) and on a solved question. */
    @Test
    public void answerNeedsAnotherUserAndAnOpenQuestion() {
        MainActivity main = startApp();
        User asker = signUp(unique("asker"));
        String title = unique("ダブルスの陣形");
        String qid = ask(title, "雁行陣と平行陣");
        openQaTab(main);
        QuestionDetailActivity own = openQuestion(main, title);
        // As the asker, ll_right only shows a toast, and no activity starts.
        own.findViewById(R.id.ll_right).performClick();
        assertEquals("自分の質問には回答できません。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(own).getNextStartedActivity());

        // As a guest, the same click opens a dialog with a register view instead.
        becomeGuest();
        QuestionDetailActivity guest = openQuestion(main, title);
        guest.findViewById(R.id.ll_right).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tvRegister).isShown());
        assertNull(shadowOf(guest).getNextStartedActivity());

        User coach = signUp(unique("coach"));
        String aid = answer(qid, "平行陣が攻撃的です");
        become(asker);
        // The AtomicBoolean is a final holder that the anonymous callback sets and waitFor reads.
        final AtomicBoolean solved = new AtomicBoolean();
        // The best answer is chosen through the SDK call while signed in as the asker, not through
        // the screens; the String id returned by answer is converted to the Integer the call
        // takes.
        MyQCQuestionManager.selectBestAnswer(qid, Integer.valueOf(aid), new QCBestAnswerAction() {
            @Override
            public void success(QCQuestionModel question) {
                solved.set(true);
            }
        });
        waitFor("the best answer", solved::get);
        // Back as the answering user, the solved question refuses further answers with a toast and
        // starts nothing.
        become(coach);
        QuestionDetailActivity closed = openQuestion(main, title);
        closed.findViewById(R.id.ll_right).performClick();
        assertEquals("この質問の回答受付は終了しました。", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(closed).getNextStartedActivity());
    }
}
