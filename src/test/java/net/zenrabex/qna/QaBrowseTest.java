/*
 * Robolectric tests of browsing the Q&A tab: the home list, search with its sorting and paging,
 * the question detail with its answers, favorites, and hiding a question. QaStandIn users
 * (register, ask, answer, good, addition, thank) set the data up. The tests then drive the screens
 * and poll with waitFor until the expected texts show. Every title ends in tag, so a test finds
 * its own rows by exact text. The static helpers at the end open the tab, register inside the app
 * and search the view tree, and QaHistoryNotificationTest imports them as well.
 */
package net.zenrabex.qna;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.zenrabex.AppTestCase;
import net.zenrabex.R;
import net.zenrabex.controller.qna.HomeQAFragment;
import net.zenrabex.controller.qna.OtherUserProfileActivity;
import net.zenrabex.controller.qna.QuestionDetailActivity;
import net.zenrabex.framework.config.Constant;
import net.zenrabex.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.ne.gallenor.oshiete.qaconnectsdk.manager.QCCommonManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Q&A home list, search, question detail, favorites and hiding a question. */
public class QaBrowseTest extends AppTestCase {

    /**
     * JUnit makes a new instance for each test, so each test gets its own tag, System.nanoTime()
     * written in base 36, and its titles do not match those other tests leave behind.
     */
    private final String tag = Long.toString(System.nanoTime(), 36);

    @Test
    public void homeListsRecentQuestionsAndOpensThem() throws Exception {
        QaStandIn asker = QaStandIn.register("asker" + tag);
        String qid = asker.ask("ホーム" + tag, "本文" + tag);
        // A second user answers the question once, which is why the row must read 回答(1件).
        QaStandIn.register("ans" + tag).answer(qid, "回答" + tag);

        MainActivity main = startApp();
        View home = openQaTab(main);
        waitFor("the question in the home list", () -> viewWithText(home, "ホーム" + tag) != null);
        View row = rowWith(home, "ホーム" + tag, R.id.content);
        List<String> shown = texts(row);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("asker" + tag, "本文" + tag, "回答(1件)")));

        // The avatar in the row opens the asker's profile, and its user_id extra must equal the
        // asker's id.
        row.findViewById(R.id.riAvata).performClick();
        OtherUserProfileActivity profile = next(main, OtherUserProfileActivity.class);
        assertEquals(asker.userId(), profile.getIntent().getIntExtra("user_id", 0));
        // A click elsewhere on the row opens the detail, carrying the question's id.
        row.performClick();
        QuestionDetailActivity detail = next(main, QuestionDetailActivity.class);
        assertEquals(qid, detail.getIntent().getStringExtra(Constant.QUESTION_ID));
    }

    @Test
    public void homeAndSearchPageOnScrollToTheEnd() throws Exception {
        QaStandIn asker = QaStandIn.register("pager" + tag);
        // Eleven questions, 頁0 to 頁10; the test expects the newest, 頁10, on the first page and the
        // oldest, 頁0, only after scrolling.
        for (int i = 0; i <= 10; i++) {
            asker.ask("頁" + i + "-" + tag, "p" + tag);
        }
        MainActivity main = startApp();
        View home = openQaTab(main);
        waitFor("the first page", () -> viewWithText(home, "頁10-" + tag) != null);
        // The pause gives any late load time to happen, so the absence check below is not passed
        // too early.
        settle(300);
        assertNull(viewWithText(home, "頁0-" + tag));

        // Scrolling the nested scroll view far past its end is what triggers loading the next
        // page.
        home.findViewById(R.id.nested_sv).scrollTo(0, 100000);
        waitFor("the second page", () -> viewWithText(home, "頁0-" + tag) != null);

        // Home shown again after my page starts over from the first page, each question once.
        main.findViewById(R.id.rlMypage).performClick();
        waitFor("my page in place of Home", () -> viewWithText(home, "頁10-" + tag) == null);
        main.findViewById(R.id.rlHome).performClick();
        waitFor("the first page again", () -> viewWithText(home, "頁10-" + tag) != null);
        settle(300);
        // A count of one shows that Home was rebuilt from page one instead of adding its first
        // page again to the old rows; the same is checked after the second page loads below.
        assertEquals(1, Collections.frequency(texts(home), "頁10-" + tag));
        assertNull(viewWithText(home, "頁0-" + tag));
        home.findViewById(R.id.nested_sv).scrollTo(0, 100000);
        waitFor("the second page again", () -> viewWithText(home, "頁0-" + tag) != null);
        assertEquals(1, Collections.frequency(texts(home), "頁10-" + tag));

        ((EditText) home.findViewById(R.id.etSearch)).setText("p" + tag);
        home.findViewById(R.id.ivSearch).performClick();
        // Search shows its results in main_view, which the checks below read in place of the home
        // view.
        View results = main.findViewById(R.id.main_view);
        waitFor("the first page of results", () -> viewWithText(results, "頁10-" + tag) != null);
        settle(300);
        assertNull(viewWithText(results, "頁0-" + tag));
        results.findViewById(R.id.nested_sv).scrollTo(0, 100000);
        waitFor("the second page of results", () -> viewWithText(results, "頁0-" + tag) != null);
    }

    @Test
    public void searchFindsQuestionsByWordAndKeyword() throws Exception {
        QaStandIn asker = QaStandIn.register("finder" + tag);
        asker.ask("検索" + tag, "ラケット の 本文 w" + tag);
        MainActivity main = startApp();
        View home = openQaTab(main);

        ((EditText) home.findViewById(R.id.etSearch)).setText("w" + tag);
        home.findViewById(R.id.ivSearch).performClick();
        View results = main.findViewById(R.id.main_view);
        waitFor("the search result", () -> viewWithText(results, "検索" + tag) != null);
        assertEquals("w" + tag, ((TextView) results.findViewById(R.id.qa_search_title_results)).getText().toString());

        // Popping the back stack returns from the results to Home, where the popular keyword grid
        // is.
        main.getFragmentManager().popBackStackImmediate();
        GridView keywords = (GridView) home.findViewById(R.id.gv_popular_keyword);
        // The first popular keyword is expected to be ラケット, which stands as a separate word in
        // this question's body, so its results include the question.
        keywords.performItemClick(keywords.getChildAt(0), 0, 0);
        waitFor("the keyword's results", () -> viewWithText(results, "検索" + tag) != null
                && "ラケット".equals(((TextView) results.findViewById(R.id.qa_search_title_results)).getText().toString()));
    }

    @Test
    public void searchSortsByGoodnessOrByPostingAndSearchesAgainFromItsField() throws Exception {
        QaStandIn asker = QaStandIn.register("sorter" + tag);
        QaStandIn voter = QaStandIn.register("voter" + tag);
        String older = asker.ask("古い" + tag, "s" + tag);
        asker.ask("新しい" + tag, "s" + tag);
        // helper answers only the older question and voter marks that answer good, so older leads
        // on goodness while newer leads on posting time.
        voter.good(QaStandIn.register("helper" + tag).answer(older, "参考"));
        MainActivity main = startApp();
        View home = openQaTab(main);
        ((EditText) home.findViewById(R.id.etSearch)).setText("s" + tag);
        ((EditText) home.findViewById(R.id.etSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View results = main.findViewById(R.id.main_view);
        // Results come first in posting order, newest first.
        waitFor("posting order", () -> order(results, "新しい" + tag, "古い" + tag));

        // bt_sort_default switches the results to goodness order, which puts the voted older
        // question first.
        results.findViewById(R.id.bt_sort_default).performClick();
        waitFor("goodness order", () -> order(results, "古い" + tag, "新しい" + tag));

        ((EditText) results.findViewById(R.id.etSearch)).setText("ない語" + tag);
        results.findViewById(R.id.ivSearch).performClick();
        waitFor("no results", () -> viewWithText(results, "古い" + tag) == null
                && ("ない語" + tag).equals(((TextView) results.findViewById(R.id.qa_search_title_results)).getText().toString()));

        ((EditText) home.findViewById(R.id.etSearch)).setText("");
        // With Home's field emptied and Home shown again, the search icon only shows an Empty
        // search toast.
        main.getFragmentManager().popBackStackImmediate();
        home.findViewById(R.id.ivSearch).performClick();
        assertEquals("Empty search", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailShowsQuestionAnswersAdditionsAndThanks() throws Exception {
        QaStandIn asker = QaStandIn.register("owner" + tag);
        QaStandIn helper = QaStandIn.register("helper" + tag);
        // The body holds a link, and the extra pairs attach an uploaded image and a stamp to the
        // question.
        String qid = asker.ask("詳細" + tag, "詳しくは https://example.com/" + tag + " を見て",
                "image_key", asker.upload(), "stamp_id", "1");
        String first = helper.answer(qid, "最初の回答" + tag);
        helper.answer(qid, "次の回答" + tag);
        // The question gets an addition of its own (null answer id) and one on the first answer,
        // and the first answer is thanked, so every kind of row text is present.
        asker.addition(qid, null, "質問の補足" + tag);
        asker.addition(qid, first, "回答への補足" + tag);
        asker.thank(first, "お礼" + tag);

        MainActivity main = startApp();
        View home = openQaTab(main);
        waitFor("the question", () -> viewWithText(home, "詳細" + tag) != null);
        rowWith(home, "詳細" + tag, R.id.content).performClick();
        QuestionDetailActivity detail = next(main, QuestionDetailActivity.class);
        ListView list = (ListView) detail.findViewById(R.id.lsvQuestionDetail);
        // Three rows are the question header and the two answers.
        waitFor("the question and its two answers", () -> list.getAdapter().getCount() == 3);
        View header = list.getAdapter().getView(0, null, list); // the question is the list's header
        List<String> shown = texts(header);
        // Only visible rows are laid out, so the list is moved to each answer row in turn and the
        // shown texts are gathered.
        for (int i = 1; i < 3; i++) {
            list.setSelection(i);
            settle(200);
            shown.addAll(texts(list));
        }
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("owner" + tag, "詳細" + tag, "質問の補足" + tag,
                "回答 (2件)", "No.2", "次の回答" + tag, "No.1", "最初の回答" + tag, "お礼" + tag, "回答への補足" + tag)));
        TextView body = (TextView) header.findViewById(R.id.tvQuestionDetail);
        assertEquals(View.VISIBLE, header.findViewById(R.id.imgStamp).getVisibility());
        ImageView picture = (ImageView) header.findViewById(R.id.imgQuestion);
        waitFor("the question's picture", () -> picture.getDrawable() instanceof BitmapDrawable);
        Spanned text = (Spanned) body.getText();
        // Clicking the first link span in the body must start an activity whose data is the link's
        // URL.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(body);
        assertEquals("https://example.com/" + tag, shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void detailPagesAnswersWhenScrolledToTheEnd() throws Exception {
        String qid = QaStandIn.register("many" + tag).ask("多い" + tag, "本文");
        QaStandIn helper = QaStandIn.register("busy" + tag);
        // Eleven answers: the first page must hold more than ten rows, header included, and the
        // second page adds exactly one row, the oldest answer 答0.
        for (int i = 0; i <= 10; i++) {
            helper.answer(qid, "答" + i + "-" + tag);
        }
        MainActivity main = startApp();
        View home = openQaTab(main);
        waitFor("the question", () -> viewWithText(home, "多い" + tag) != null);
        rowWith(home, "多い" + tag, R.id.content).performClick();
        QuestionDetailActivity detail = next(main, QuestionDetailActivity.class);
        ListView answers = (ListView) detail.findViewById(R.id.lsvQuestionDetail);
        waitFor("the first page", () -> answers.getAdapter().getCount() > 10);
        int firstPage = answers.getAdapter().getCount();

        answers.setSelection(firstPage - 1);
        settle(300);
        // After the last row is selected, the scroll listener is called by hand with the idle
        // state, the event the test expects to load the next page.
        AbsListView.OnScrollListener scroll = shadowOf(answers).getOnScrollListener();
        scroll.onScrollStateChanged(answers, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor("the second page", () -> answers.getAdapter().getCount() == firstPage + 1);
        answers.setSelection(firstPage);
        waitFor("the oldest answer", () -> viewWithText(answers, "答0-" + tag) != null);
    }

    @Test
    public void favoriteFromDetailIsStoredAndRemoved() throws Exception {
        String qid = QaStandIn.register("liked" + tag).ask("好き" + tag, "本文");
        MainActivity main = startApp();
        openQaTab(main);
        // The user registers inside the app, so the favorite belongs to the app's own user, whose
        // favorites me reads back.
        QaStandIn me = registerInApp(main, "fan" + tag);
        main.findViewById(R.id.rlHome).performClick();
        waitFor("the question", () -> viewWithText(main.findViewById(R.id.contentTab), "好き" + tag) != null);
        rowWith(main.findViewById(R.id.contentTab), "好き" + tag, R.id.content).performClick();
        QuestionDetailActivity detail = next(main, QuestionDetailActivity.class);
        waitFor("the detail", () -> viewWithText(detail.getWindow().getDecorView(), "好き" + tag) != null);

        View star = detail.findViewById(R.id.btnInterested);
        star.performClick();
        // The star's colour and the stored favorites must change together: one colour when the
        // favorite is set, the other once it is removed.
        waitFor("the favorite, shown and stored", () -> color(star) == 0xFFFB8C00 && me.favorites().contains(qid));
        star.performClick();
        waitFor("the favorite removed", () -> color(star) == 0xFFE0E0E0 && !me.favorites().contains(qid));
    }

    @Test
    public void guestFavoriteAsksToRegister() throws Exception {
        QaStandIn.register("guest" + tag).ask("未登録" + tag, "本文");
        MainActivity main = startApp();
        View home = openQaTab(main);
        waitFor("the question", () -> viewWithText(home, "未登録" + tag) != null);
        rowWith(home, "未登録" + tag, R.id.content).performClick();
        QuestionDetailActivity detail = next(main, QuestionDetailActivity.class);
        waitFor("the detail", () -> viewWithText(detail.getWindow().getDecorView(), "未登録" + tag) != null);

        // No one is registered in the app here, so the star opens a dialog with the register view.
        detail.findViewById(R.id.btnInterested).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing() && prompt.findViewById(R.id.tvRegister) != null);
    }

    @Test
    public void hiddenQuestionDropsOutOfTheLists() throws Exception {
        QaStandIn asker = QaStandIn.register("hider" + tag);
        asker.ask("隠す" + tag, "h" + tag);
        asker.ask("残す" + tag, "h" + tag);
        MainActivity main = startApp();
        View home = openQaTab(main);
        waitFor("the question", () -> viewWithText(home, "隠す" + tag) != null);
        rowWith(home, "隠す" + tag, R.id.content).performClick();
        QuestionDetailActivity detail = next(main, QuestionDetailActivity.class);
        waitFor("the detail", () -> viewWithText(detail.getWindow().getDecorView(), "隠す" + tag) != null);

        // The report menu's delete item asks for confirmation, and its positive button hides the
        // question and finishes the detail.
        detail.findViewById(R.id.btnReport).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lnDeleteQuestion).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        assertTrue(detail.isFinishing());
        // The detail's result code and intent are handed to main by hand, so main's result
        // handling runs and the row drops out without a reload.
        shadowOf(main).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        settle(300);
        assertNull(viewWithText(home, "隠す" + tag));

        ((HomeQAFragment) main.getFragmentManager().findFragmentById(R.id.contentTab)).onRefresh();
        waitFor("the refreshed list", () -> viewWithText(home, "残す" + tag) != null);
        assertNull(viewWithText(home, "隠す" + tag));
        ((EditText) home.findViewById(R.id.etSearch)).setText("h" + tag);
        home.findViewById(R.id.ivSearch).performClick();
        View results = main.findViewById(R.id.main_view);
        waitFor("the search result", () -> viewWithText(results, "残す" + tag) != null);
        assertNull(viewWithText(results, "隠す" + tag));
    }

    /** Selects the Q&A tab (the last page), agrees to its terms and returns the tab's content. */
    static View openQaTab(MainActivity main) {
        // Waits for the app to settle, moves the pager to its last page and confirms the terms
        // dialog; that dialog must be the latest shown, or the cast and click fail.
        settle(500);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        settle(300);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(300);
        return main.findViewById(R.id.contentTab);
    }

    /** Registers the app's user on the Q&A tab's my page, as a user would; returns that user. */
    static QaStandIn registerInApp(MainActivity main, String nickname) throws Exception {
        main.findViewById(R.id.rlMypage).performClick();
        settle(300);
        ((EditText) main.findViewById(R.id.edt_profile_nickname)).setText(nickname);
        ((CheckBox) main.findViewById(R.id.cb_profile_term)).setChecked(true);
        main.findViewById(R.id.btn_profile_register).performClick();
        waitFor("the registered profile", () -> main.findViewById(R.id.ll_profile_registered_content).getVisibility() == View.VISIBLE);
        // The id stored under UUID in the SDK's preferences names the user just registered, and
        // QaStandIn.of wraps it so that the test can act as that user.
        return QaStandIn.of(QCCommonManager.prefs.getString("UUID", ""));
    }

    /** The row (the ancestor with this id) of the view under root that shows this text. */
    static View rowWith(View root, String text, int rowId) {
        // Walks up from the matching text view until a view has rowId; the text must be shown and
        // such an ancestor must exist, or this throws.
        View v = viewWithText(root, text);
        while (v.getId() != rowId) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The colour a button's background shows in its plain state. */
    static int color(View button) {
        // getCurrent picks the drawable for the background's present state, which must be a
        // GradientDrawable; the default colour of its colour list is returned.
        return ((GradientDrawable) button.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    /** Whether both titles are shown under root, a before b. */
    static boolean order(View root, String a, String b) {
        // Compares the first place each title appears in the text list; a missing title gives
        // false.
        List<String> shown = texts(root);
        return shown.contains(a) && shown.contains(b) && shown.indexOf(a) < shown.indexOf(b);
    }

    /** The first visible text view under root showing exactly this text, or null. */
    static TextView viewWithText(View root, String text) {
        // A view that is GONE or INVISIBLE is skipped with its whole subtree, so text hidden by a
        // parent counts as not shown.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The whole text must match exactly; children are searched depth first in child order, and
        // the first hit wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
