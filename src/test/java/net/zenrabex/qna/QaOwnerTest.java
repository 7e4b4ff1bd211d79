package net.zenrabex.qna;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import net.zenrabex.R;
import net.zenrabex.controller.qna.PostAdditionActivity;
import net.zenrabex.controller.qna.PostThankActivity;
import net.zenrabex.controller.qna.QuestionDetailActivity;
import net.zenrabex.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the asker does on the question detail: supplements, thanks, best answer, delete. */
public class QaOwnerTest extends QaTestCase {

    /** The menu the header's or an answer's report button opens; returns its visible texts. */
    private static List<String> menu(View button) {
        button.performClick();
        settle(100);
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void tapMenuRow(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The asker supplements the question; the detail reopens with the supplement in its header. */
    @Test
    public void supplementShowsUnderTheQuestion() {
        MainActivity main = startApp();
        signUp(unique("asker"));
        String title = unique("フットワーク");
        ask(title, "スプリットステップの時機");
        openQaTab(main);
        QuestionDetailActivity detail = openQuestion(main, title);
        assertTrue(menu(detail.findViewById(R.id.btnReport)).contains("補足する"));
        tapMenuRow(R.id.linearLayout1);
        PostAdditionActivity add = next(detail, PostAdditionActivity.class);
        ((EditText) add.findViewById(R.id.etBody)).setText("硬式テニスです");
        add.findViewById(R.id.ll_right).performClick();
        waitFor("the supplement posted", add::isFinishing);
        assertEquals("補足を投稿しました。", ShadowToast.getTextOfLatestToast());
        deliver(detail, add);

        assertTrue(detail.isFinishing());
        QuestionDetailActivity again = next(detail, QuestionDetailActivity.class);
        waitFor("the supplement in the header", () -> texts(again.getWindow().getDecorView()).contains("硬式テニスです"));
        List<String> shown = texts(again.getWindow().getDecorView());
        assertTrue(shown.indexOf("補足") < shown.indexOf("硬式テニスです"));
    }

    /** The asker supplements an answer; the supplement shows on that answer's row. */
    @Test
    public void supplementShowsOnTheAnswer() {
        MainActivity main = startApp();
        User asker = signUp(unique("asker"));
        String title = unique("ボレーの構え");
        String qid = ask(title, "ラケットの位置は");
        signUp(unique("coach"));
        answer(qid, "顔の前に置きます");
        become(asker);
        openQaTab(main);
        QuestionDetailActivity detail = openQuestion(main, title);
        assertEquals(Arrays.asList("回答に補足する", "お礼をする", "違反報告する"),
                menu(answerRow(detail, "顔の前に置きます").findViewById(R.id.btnReportAnswer)));
        tapMenuRow(R.id.linearLayout1);
        PostAdditionActivity add = next(detail, PostAdditionActivity.class);
        ((EditText) add.findViewById(R.id.etBody)).setText("肘は曲げますか");
        add.findViewById(R.id.ll_right).performClick();
        waitFor("the supplement posted", add::isFinishing);
        deliver(detail, add);

        List<String> row = texts(answerRow(detail, "顔の前に置きます"));
        assertTrue(row.contains("補足"));
        assertTrue(row.contains("肘は曲げますか"));
    }

    /** The thank goes on the answer it thanks, here the older one (second row), not the first row. */
    @Test
    public void thankShowsOnTheThankedAnswer() {
        MainActivity main = startApp();
        User asker = signUp(unique("asker"));
        String title = unique("バックハンド");
        String qid = ask(title, "両手と片手どちらが");
        signUp(unique("first"));
        answer(qid, "両手が安定します");
        signUp(unique("second"));
        answer(qid, "片手は届く範囲が広い");
        become(asker);
        openQaTab(main);
        QuestionDetailActivity detail = openQuestion(main, title);
        menu(answerRow(detail, "両手が安定します").findViewById(R.id.btnReportAnswer));
        tapMenuRow(R.id.linearLayout2);
        PostThankActivity thank = next(detail, PostThankActivity.class);
        ((EditText) thank.findViewById(R.id.etPostThank)).setText("ありがとうございます");
        thank.findViewById(R.id.ll_right).performClick();
        waitFor("the thank posted", thank::isFinishing);
        assertEquals("お礼を投稿しました。", ShadowToast.getTextOfLatestToast());
        deliver(detail, thank);

        assertTrue(texts(answerRow(detail, "両手が安定します")).contains("ありがとうございます"));
        assertFalse(texts(answerRow(detail, "片手は届く範囲が広い")).contains("ありがとうございます"));
    }

    /** The asker picks a best answer; its row gets the badge and loses the button. */
    @Test
    public void bestAnswerIsMarked() {
        MainActivity main = startApp();
        User asker = signUp(unique("asker"));
        String title = unique("ストリングの張力");
        String qid = ask(title, "何ポンドが良いですか");
        signUp(unique("coach"));
        answer(qid, "50ポンド前後です");
        become(asker);
        openQaTab(main);
        QuestionDetailActivity detail = openQuestion(main, title);
        View row = answerRow(detail, "50ポンド前後です");
        assertEquals(View.GONE, row.findViewById(R.id.imgBestAnswer).getVisibility());
        row.findViewById(R.id.btnBestAnswer).performClick();
        waitFor("the best answer badge", () -> answerRow(detail, "50ポンド前後です").findViewById(R.id.imgBestAnswer).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, answerRow(detail, "50ポンド前後です").findViewById(R.id.btnBestAnswer).getVisibility());
    }

    /** The asker deletes an unanswered question after confirming; it leaves the Home list. */
    @Test
    public void deletedQuestionLeavesTheList() {
        MainActivity main = startApp();
        signUp(unique("asker"));
        String title = unique("消す質問");
        ask(title, "やはり自分で調べます");
        openQaTab(main);
        QuestionDetailActivity detail = openQuestion(main, title);
        assertTrue(menu(detail.findViewById(R.id.btnReport)).contains("質問を削除する"));
        tapMenuRow(R.id.linearLayout2);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("この質問を削除しますか？"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the detail closed", detail::isFinishing);
        assertEquals(123, shadowOf(detail).getResultCode());
        deliver(main, detail);

        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_recent_qa);
        settle(300);
        assertFalse(texts(list).contains(title));
    }

    /** Owner rows follow ownership: no delete once answered, nothing but report for others; a second best is refused. */
    @Test
    public void menusFollowOwnershipAndOneBestAnswer() {
        MainActivity main = startApp();
        User asker = signUp(unique("asker"));
        String title = unique("ロブの使い方");
        String qid = ask(title, "どんな場面で");
        signUp(unique("coach"));
        answer(qid, "前に詰められた時");
        answer(qid, "時間を作りたい時");
        openQaTab(main);
        QuestionDetailActivity other = openQuestion(main, title);
        assertEquals(Arrays.asList("この質問を非表示にする", "違反報告する"), menu(other.findViewById(R.id.btnReport)));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(Arrays.asList("違反報告する"),
                menu(answerRow(other, "前に詰められた時").findViewById(R.id.btnReportAnswer)));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(View.GONE, answerRow(other, "前に詰められた時").findViewById(R.id.btnBestAnswer).getVisibility());

        become(asker);
        QuestionDetailActivity own = openQuestion(main, title);
        List<String> rows = menu(own.findViewById(R.id.btnReport));
        assertTrue(rows.contains("補足する"));
        assertFalse(rows.contains("質問を削除する"));
        ShadowDialog.getLatestDialog().dismiss();
        answerRow(own, "前に詰められた時").findViewById(R.id.btnBestAnswer).performClick();
        waitFor("the best answer badge", () -> answerRow(own, "前に詰められた時").findViewById(R.id.imgBestAnswer).getVisibility() == View.VISIBLE);
        answerRow(own, "時間を作りたい時").findViewById(R.id.btnBestAnswer).performClick();
        waitFor("the refusal", () -> "ベストアンサーは選択済みです".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, answerRow(own, "時間を作りたい時").findViewById(R.id.imgBestAnswer).getVisibility());
    }
}
