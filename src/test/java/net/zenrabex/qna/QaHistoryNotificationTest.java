/*
 * Robolectric tests of the my-page history lists and the notification tab. Each test opens the Q&A
 * tab and registers the app's user through registerInApp, so that posts made through the returned
 * QaStandIn belong to that user. It then creates questions, answers and favorites outside the
 * screens before opening the list. Rows are found by their tagged texts with the helpers shared
 * from QaBrowseTest, and a click on a row must open QuestionDetailActivity for the right question
 * id.
 */
package net.zenrabex.qna;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.zenrabex.AppTestCase;
import net.zenrabex.R;
import net.zenrabex.controller.qna.HistoryAnswerActivity;
import net.zenrabex.controller.qna.HistoryFavoriteActivity;
import net.zenrabex.controller.qna.HistoryQuestionActivity;
import net.zenrabex.controller.qna.QuestionDetailActivity;
import net.zenrabex.framework.config.Constant;
import net.zenrabex.main.MainActivity;

import org.junit.Test;


import static net.zenrabex.qna.QaBrowseTest.openQaTab;
import static net.zenrabex.qna.QaBrowseTest.order;
import static net.zenrabex.qna.QaBrowseTest.registerInApp;
import static net.zenrabex.qna.QaBrowseTest.rowWith;
import static net.zenrabex.qna.QaBrowseTest.viewWithText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My history lists and notifications. */
public class QaHistoryNotificationTest extends AppTestCase {

    /**
     * Each test instance gets its own value, which keeps its titles apart from other tests' data.
     */
    private final String tag = Long.toString(System.nanoTime(), 36);

    @Test
    public void historyListsShowWhatIPostedAndFavorited() throws Exception {
        MainActivity main = startApp();
        openQaTab(main);
        QaStandIn me = registerInApp(main, "hist" + tag);
        QaStandIn other = QaStandIn.register("other" + tag);
        String mine = me.ask("私の質問" + tag, "私の本文" + tag);
        String theirs = other.ask("他の質問" + tag, "他の本文" + tag);
        me.answer(theirs, "私の回答" + tag);
        // The favorite is created by a direct call as me, not through the detail screen.
        me.call("POST", "me/favorites/questions/create", "question_id", theirs);

        // Each history button opens its own screen; opensQuestion checks a row there and closes
        // the screen before the next button is clicked.
        main.findViewById(R.id.btn_profile_question_history).performClick();
        opensQuestion(next(main, HistoryQuestionActivity.class), "私の質問" + tag, mine);
        main.findViewById(R.id.btn_profile_answer_history).performClick();
        opensQuestion(next(main, HistoryAnswerActivity.class), "私の回答" + tag, theirs);
        main.findViewById(R.id.btn_profile_like_history).performClick();
        opensQuestion(next(main, HistoryFavoriteActivity.class), "他の質問" + tag, theirs);
    }

    @Test
    public void notificationsListAnswersNewestFirstAndOpenTheQuestion() throws Exception {
        MainActivity main = startApp();
        openQaTab(main);
        QaStandIn me = registerInApp(main, "note" + tag);
        String first = me.ask("一つ目" + tag, "本文");
        String second = me.ask("二つ目" + tag, "本文");
        QaStandIn helper = QaStandIn.register("helper" + tag);
        // The first question is answered before the second, so its notification is the older one
        // and must be listed second.
        helper.answer(first, "答え");
        helper.answer(second, "答え");

        main.findViewById(R.id.rlNotification).performClick();
        View tab = main.findViewById(R.id.contentTab);
        String newest = "「二つ目" + tag + "」に回答がつきました";
        String older = "「一つ目" + tag + "」に回答がつきました";
        waitFor("the notifications", () -> order(tab, newest, older));
        View row = rowWith(tab, newest, R.id.ll_notification_item_content);
        // The unread row shows tv_new, and the tab's badge tv_new_notification is shown as well.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_new).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_new_notification).getVisibility());

        row.performClick();
        QuestionDetailActivity detail = next(main, QuestionDetailActivity.class);
        assertEquals(second, detail.getIntent().getStringExtra(Constant.QUESTION_ID));
        // The row is looked up again after the click, so a rebound row is checked; tv_new gone
        // means it was marked read, and the notifications call confirms is_read on the first,
        // newest item.
        View readRow = rowWith(tab, newest, R.id.ll_notification_item_content);
        assertEquals(View.GONE, readRow.findViewById(R.id.tv_new).getVisibility());
        assertTrue(me.call("GET", "me/notifications", "page", "1").getJSONArray("items").getJSONObject(0).getBoolean("is_read"));
    }

    @Test
    public void historyPagesOnScrollAndRefreshStartsOver() throws Exception {
        MainActivity main = startApp();
        openQaTab(main);
        QaStandIn me = registerInApp(main, "pages" + tag);
        // Twenty-one questions; pages are expected to hold ten, so after two pages the list counts
        // 20 and 履歴0 is not loaded.
        for (int i = 0; i <= 20; i++) {
            me.ask("履歴" + i + "-" + tag, "本文");
        }
        main.findViewById(R.id.btn_profile_question_history).performClick();
        HistoryQuestionActivity history = next(main, HistoryQuestionActivity.class);
        RecyclerView list = (RecyclerView) history.findViewById(R.id.rv_history);
        waitFor("the first page", () -> viewWithText(list, "履歴20-" + tag) != null);

        list.scrollBy(0, 100000);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 20);
        // Newest first, position 10 holds 履歴10: position 0 is 履歴20, and each step down is one
        // older.
        list.scrollToPosition(10);
        waitFor("the second page's first row", () -> viewWithText(list, "履歴10-" + tag) != null);

        list.scrollToPosition(0);
        settle(300);
        me.ask("新着" + tag, "本文");
        ((SwipeRefreshLayout.OnRefreshListener) history.getFragmentManager().findFragmentById(R.id.activity_history_question)).onRefresh();
        waitFor("page 1 again", () -> list.getAdapter().getItemCount() == 10);
        waitFor("the new question on top", () -> viewWithText(list, "新着" + tag) != null);
    }

    @Test
    public void notificationsShowNothingToAGuestPageOnScrollAndClearTheBadgeWhenRead() throws Exception {
        MainActivity main = startApp();
        openQaTab(main);
        main.findViewById(R.id.rlNotification).performClick();
        settle(300);
        // Before registering, the notification tab shows its no-data view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_notification_no_data).getVisibility());

        QaStandIn me = registerInApp(main, "badge" + tag);
        String qid = me.ask("通知" + tag, "本文");
        QaStandIn helper = QaStandIn.register("many" + tag);
        // Eleven answers give eleven notifications: ten on the first page and the eleventh after
        // scrolling.
        for (int i = 0; i <= 10; i++) {
            helper.answer(qid, "答え" + i);
        }
        main.findViewById(R.id.rlNotification).performClick();
        settle(300);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_notifications);
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 10);
        list.scrollBy(0, 100000);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 11);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_new_notification).getVisibility());

        // Each of the eleven rows is opened in turn, and the badge must be gone only once all of
        // them are read.
        for (int i = 0; i <= 10; i++) {
            list.scrollToPosition(i);
            settle(50);
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(qid, next(main, QuestionDetailActivity.class).getIntent().getStringExtra(Constant.QUESTION_ID));
        }
        assertEquals(View.GONE, main.findViewById(R.id.tv_new_notification).getVisibility());
        // A row already read still opens the same question.
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        assertEquals(qid, next(main, QuestionDetailActivity.class).getIntent().getStringExtra(Constant.QUESTION_ID));
    }

    /** The history screen lists the text; its row opens the question. */
    private static void opensQuestion(Activity history, String text, String questionId) {
        View screen = history.getWindow().getDecorView();
        waitFor(text, () -> viewWithText(screen, text) != null);
        rowWith(screen, text, R.id.content).performClick();
        QuestionDetailActivity detail = next(history, QuestionDetailActivity.class);
        assertEquals(questionId, detail.getIntent().getStringExtra(Constant.QUESTION_ID));
        // The history screen is finished before the caller opens the next one.
        history.finish();
    }
}
