/*
 * Exercises the Q&A SDK's public managers end to end. Each test registers users, posts into its
 * own category, then reads the results back through list, detail and history calls. Every
 * asynchronous call goes through value or error: a Got is handed to an action adapter, and waitFor
 * runs the main looper until that action's success or failure fills it. The SDK keeps the current
 * user's uuid; register records each new user's uuid in uuids and login writes one back, so the
 * order of register and login calls decides who makes every later call. Image checks compare the
 * server's bytes with a JPEG re-encoding of the same bitmap.
 */
package net.zenrabex.qasdk;

import android.graphics.Bitmap;
import android.graphics.Color;

import net.zenrabex.AppTestCase;
import net.zenrabex.framework.config.Config;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import jp.ne.gallenor.oshiete.qaconnectsdk.constant.QCQuestionStatus;
import jp.ne.gallenor.oshiete.qaconnectsdk.constant.QCSearchSort;
import jp.ne.gallenor.oshiete.qaconnectsdk.constant.QCSearchStatus;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCAccessTokenAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCAddFavoriteQuestionAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCBaseAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCBestAnswerAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCFavoriteQuestionListAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCGetMeAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCGetOtherQuestionHistoryAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCGetOtherUserAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCMeAnswerListAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCMeNotificationListAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCMeQuestionListAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCMeUserListAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCOtherAnswerHistoryAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCPostAdditionsAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCPostAnswerAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCPostQuestionAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCPostReportAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCPostThankAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCQuestionDetailAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCQuestionListAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCRegistUserAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCReportReasonListAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCSelectGoodAnswerAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCUpdateNotificationAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCUploadImageAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCWithDrawUserAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.manager.QCCommonManager;
import jp.ne.gallenor.oshiete.qaconnectsdk.manager.QCMediaManger;
import jp.ne.gallenor.oshiete.qaconnectsdk.manager.QCQuestionManager;
import jp.ne.gallenor.oshiete.qaconnectsdk.manager.QCUserManager;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCAccessTokenModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCAdditionsModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCAnswerModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCMediaImageModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCNotificationModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCQuestionDetailModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCQuestionModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCRegisteredUserModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCReportModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCReportReasonModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCThanksModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCUserModel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The Q&A SDK's own public calls (QCUserManager, QCQuestionManager, QCMediaManger) as a caller makes them:
 * QCCommonManager.initialize, then each call with its action, through the SDK's QCNetworkConnector to the
 * Q&A stand-in. Each result is checked against what the stand-in stored, read back through another call.
 * A list page holds 10 items, so 11 posts give a second page of one.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QaSdkTest extends AppTestCase {

    // The stand-in starts empty in each JVM; a category of its own keeps each test's questions apart.
    private static int lastCategory = 700000;
    /**
     * A base-36 nano time, unique to each test instance. It is added to nicknames, titles and
     * keywords so data left from earlier tests in the same JVM never matches.
     */
    private final String run = Long.toString(System.nanoTime(), 36);
    /**
     * Maps user_id to uuid for users registered by this instance. register fills it and login
     * reads it, so login works only for users registered in the same test.
     */
    private final Map<Integer, String> uuids = new HashMap<>();
    /**
     * Set in initialize before each test. Every post, list and search here passes it, which keeps
     * one test's questions out of another's pages.
     */
    private int category;

    @Before
    public void initialize() {
        // Runs before each test so every manager call has the client settings.
        QCCommonManager.initialize(RuntimeEnvironment.getApplication(),
                Config.QA_CLIENT_ID, Config.QA_CLIENT_SECRET, Config.QA_CLIENT_NAME, true);
        // Pre-increment on the static counter: the first test in a JVM gets 700001, the next
        // 700002, and so on, so no two tests share a category.
        category = ++lastCategory;
    }

    @Test
    public void account() throws IOException {
        // Registering also makes the new user the current one, so isLogin is true at once.
        int id = register("acc" + run);
        assertTrue(QCUserManager.isLogin());
        QCUserModel me = me();
        assertEquals(id, me.user_id);
        assertEquals("acc" + run, me.nickname);

        // The profile text is checked through a fresh getMe rather than the update's own reply, so
        // the stored value is what is read.
        value("updateProfile", got -> QCUserManager.updateProfile("テニス歴10年", "", userAction(got)));
        assertEquals("テニス歴10年", me().profile_text);

        Bitmap avatar = bitmap(Color.BLUE);
        value("updateProfileWithImage", got -> QCUserManager.updateProfileWithImage(avatar, "画像つき", userAction(got)));
        me = me();
        assertEquals("画像つき", me.profile_text);
        // URL index 2 of the profile image serves bytes identical to a JPEG of the bitmap at
        // quality 100, the same encoding the SDK uploads.
        assertArrayEquals(jpeg(avatar), download(me.profile_image.image_urls.get(2).url));

        QCUserModel withdrawn = value("withDrawUser", got -> QCUserManager.withDrawUser(new QCWithDrawUserAction() {
            @Override public void success(QCUserModel user) { got.ok(user); }
            @Override public void failure(QCErrorResponseModel e) { got.no(e); }
        }));
        // The withdrawn user's status must be 4. After that getMe fails with the
        // registration-required message, so the stored uuid no longer works.
        assertEquals(4, withdrawn.status);
        assertEquals("ユーザー登録が必要です", error("getMe after withdraw", got -> QCUserManager.getMe(userAction(got))));

        // A token reply that is no JSON (a proxy's error page) is a failure, not an empty token.
        Got<QCAccessTokenModel> token = new Got<>();
        new QCAccessTokenAction() {
            @Override public void success(QCAccessTokenModel t) { token.ok(t); }
            @Override public void failure(QCErrorResponseModel e) { token.no(e); }
        }.successBase("<html>Service Unavailable</html>");
        assertNotNull(token.error);
    }

    @Test
    public void histories() {
        int asker = register("qh" + run);
        QCQuestionModel question = null;
        // After the loop, question holds the eleventh post; it is the one answered below.
        for (int i = 1; i <= 11; i++) {
            question = postQuestion("履歴の質問" + i + " " + run);
        }
        ArrayList<QCQuestionModel> questions = value("getQuestionHistory", got -> QCUserManager.getQuestionHistory(1, meQuestions(got)));
        assertEquals(10, questions.size());
        // The first page holds the newest ten, so the next page starts with the oldest post,
        // number 1.
        questions = value("nextQuestionHistory", got -> QCUserManager.nextQuestionHistory(meQuestions(got)));
        assertEquals("履歴の質問1 " + run, questions.get(0).title);

        // The answerer becomes the current user, so the following answers are theirs, all on the
        // asker's eleventh question.
        int answerer = register("ah" + run);
        for (int i = 1; i <= 11; i++) {
            postAnswer(question.question_id, "履歴の回答" + i);
        }
        ArrayList<QCAnswerModel> answers = value("getAnswerHistory", got -> QCUserManager.getAnswerHistory(1, meAnswers(got)));
        // Answer history is also newest first: 11 leads page one and 1 leads page two.
        assertEquals("履歴の回答11", answers.get(0).body);
        answers = value("nextAnswerHistory", got -> QCUserManager.nextAnswerHistory(meAnswers(got)));
        assertEquals("履歴の回答1", answers.get(0).body);

        // Another user's profile is read by id while the answerer is logged in; its stats count
        // all eleven questions.
        QCUserModel other = value("getOtherUser", got -> QCUserManager.getOtherUser(asker, new QCGetOtherUserAction() {
            @Override public void success(QCUserModel user) { got.ok(user); }
            @Override public void failure(QCErrorResponseModel e) { got.no(e); }
        }));
        assertEquals("qh" + run, other.nickname);
        assertEquals(11, other.user_stats.num_questions);
        questions = value("getOtherQuestionHistory", got -> QCUserManager.getOtherQuestionHistory(asker, 1, otherQuestions(got)));
        assertEquals(10, questions.size());
        questions = value("nextOtherQuestionHistory", got -> QCUserManager.nextOtherQuestionHistory(otherQuestions(got)));
        assertEquals("履歴の質問1 " + run, questions.get(0).title);

        // Switches back to the asker so the answerer's answers are read as another user's history.
        login(asker);
        answers = value("getOtherAnswerHistory", got -> QCUserManager.getOtherAnswerHistory(answerer, 1, otherAnswers(got)));
        assertEquals(10, answers.size());
        answers = value("nextOtherAnswerHistory", got -> QCUserManager.nextOtherAnswerHistory(otherAnswers(got)));
        // Eleven answers at ten per page leave one on the second page.
        assertEquals(1, answers.size());
        assertEquals("履歴の回答1", answers.get(0).body);
    }

    @Test
    public void notifications() {
        int asker = register("nq" + run);
        QCQuestionModel question = postQuestion("お知らせの質問 " + run);
        register("na" + run);
        // Each answer to the asker's question gives the asker one notification, eleven in all, so
        // after login(asker) they fill one page of ten and one of one.
        for (int i = 1; i <= 11; i++) {
            postAnswer(question.question_id, "お知らせの回答" + i);
        }
        login(asker);
        ArrayList<QCNotificationModel> page = value("getNotificationList", got -> QCUserManager.getNotificationList(1, notifications(got)));
        assertEquals(10, page.size());
        QCNotificationModel newest = page.get(0);
        assertEquals("「お知らせの質問 " + run + "」に回答がつきました", newest.body);
        assertFalse(newest.is_read);
        // The notification url ends in "=" and the question id, which is compared by splitting on
        // "=".
        assertEquals(question.question_id, newest.url.split("=")[1]);
        page = value("nextNotificationList", got -> QCUserManager.nextNotificationList(notifications(got)));
        assertEquals(1, page.size());

        QCNotificationModel read = value("updateNotificationRead",
                got -> QCUserManager.updateNotificationRead(newest.notification_id, new QCUpdateNotificationAction() {
            @Override public void success(QCNotificationModel n) { got.ok(n); }
            @Override public void failure(QCErrorResponseModel e) { got.no(e); }
        }));
        // The reply to the update already shows the notice read. The reload then shows only that
        // one changed, and its place in the list is unchanged.
        assertTrue(read.is_read);
        page = value("getNotificationList again", got -> QCUserManager.getNotificationList(1, notifications(got)));
        assertTrue(page.get(0).is_read);
        assertFalse(page.get(1).is_read);
    }

    @Test
    public void blocksAndFavorites() {
        // Two users are registered; "bb", the later one, is the current user who blocks the first.
        int fan = register("bf" + run);
        register("bb" + run);
        QCQuestionModel question = postQuestion("お気に入りの質問 " + run);

        QCUserModel blocked = value("addBlockUser", got -> QCUserManager.addBlockUser(fan, userAction(got)));
        assertEquals("bf" + run, blocked.nickname);
        ArrayList<QCUserModel> blockList = value("getBlockUserList", got -> QCUserManager.getBlockUserList(1, users(got)));
        assertEquals(1, blockList.size());
        assertEquals(fan, blockList.get(0).user_id);
        // A next call past a full result gives an empty page rather than a failure.
        blockList = value("nextBlockUserList", got -> QCUserManager.nextBlockUserList(users(got)));
        assertEquals(0, blockList.size());
        // done hands over the raw reply body, which is not used; only success or failure matters.
        value("deleteBlockUser", got -> QCUserManager.deleteBlockUser(fan, done(got)));
        blockList = value("getBlockUserList after delete", got -> QCUserManager.getBlockUserList(1, users(got)));
        assertEquals(0, blockList.size());

        // The fan logs back in to favourite the question. The favourite calls take an int id while
        // models carry question_id as a String, hence the parse.
        login(fan);
        int qid = Integer.parseInt(question.question_id);
        QCQuestionModel added = value("addFavoriteQuestion",
                got -> QCUserManager.addFavoriteQuestion(qid, new QCAddFavoriteQuestionAction() {
            @Override public void success(QCQuestionModel q) { got.ok(q); }
            @Override public void failure(QCErrorResponseModel e) { got.no(e); }
        }));
        assertTrue(added.is_favorite);
        ArrayList<QCQuestionModel> favorites = value("getFavoriteQuestionList",
                got -> QCUserManager.getFavoriteQuestionList(1, favorites(got)));
        assertEquals(1, favorites.size());
        assertEquals(question.question_id, favorites.get(0).question_id);
        favorites = value("nextFavoriteQuestionList", got -> QCUserManager.nextFavoriteQuestionList(favorites(got)));
        assertEquals(0, favorites.size());
        value("deleteFavoriteQuestion", got -> QCUserManager.deleteFavoriteQuestion(qid, done(got)));
        favorites = value("getFavoriteQuestionList after delete", got -> QCUserManager.getFavoriteQuestionList(1, favorites(got)));
        assertEquals(0, favorites.size());
    }

    @Test
    public void questions() {
        int asker = register("ql" + run);
        for (int i = 1; i <= 11; i++) {
            postQuestion("一覧の質問" + i + " " + run);
        }
        ArrayList<QCQuestionModel> page = value("getQuestionList",
                got -> QCQuestionManager.getQuestionList(QCQuestionStatus.All, category, 1, questionList(got)));
        assertEquals(10, page.size());
        QCQuestionModel newest = page.get(0);
        assertEquals("一覧の質問11 " + run, newest.title);
        page = value("nextQuestionList", got -> QCQuestionManager.nextQuestionList(questionList(got)));
        assertEquals(1, page.size());
        QCQuestionModel oldest = page.get(0);
        assertEquals("一覧の質問1 " + run, oldest.title);

        // A second user answers, so the answers are not the asker's own, which the posting test
        // shows is refused.
        register("qa" + run);
        for (int i = 1; i <= 11; i++) {
            postAnswer(newest.question_id, "詳細の回答" + i);
        }
        QCQuestionDetailModel detail = value("getQuestionDetail",
                got -> QCQuestionManager.getQuestionDetail(newest.question_id, 1, "", detail(got)));
        assertEquals("一覧の質問11 " + run, detail.title);
        // num_answers counts all eleven while the detail's answers hold one page of ten, newest
        // first; the next call brings the eleventh.
        assertEquals(11, detail.num_answers);
        assertEquals(10, detail.answers.size());
        assertEquals("詳細の回答11", detail.answers.get(0).body);
        detail = value("nextQuestionDetail", got -> QCQuestionManager.nextQuestionDetail(detail(got)));
        assertEquals(1, detail.answers.size());
        assertEquals("詳細の回答1", detail.answers.get(0).body);

        // hideQuestion takes no action. The list that follows no longer starts with the hidden
        // question, so question 10 leads.
        QCQuestionManager.hideQuestion(newest.question_id);
        page = value("getQuestionList after hide",
                got -> QCQuestionManager.getQuestionList(QCQuestionStatus.All, category, 1, questionList(got)));
        assertEquals("一覧の質問10 " + run, page.get(0).title);

        // Switches back to the asker, who posted the oldest question, before deleting it; a detail
        // call for it then fails with a not-found message.
        login(asker);
        value("deleteQuestion", got -> QCQuestionManager.deleteQuestion(oldest.question_id, done(got)));
        assertEquals("質問が見つかりません", error("getQuestionDetail after delete",
                got -> QCQuestionManager.getQuestionDetail(oldest.question_id, 1, "", detail(got))));
    }

    @Test
    public void posting() throws IOException {
        int asker = register("pq" + run);
        QCQuestionModel plain = postQuestion("画像なしの質問 " + run);
        // A question posted without an image has a null media_image, not an empty one.
        assertNull(plain.media_image);
        Bitmap picture = bitmap(Color.RED);
        QCQuestionModel question = value("postQuestionWithImage",
                got -> QCQuestionManager.postQuestionWithImage("画像つきの質問 " + run, "本文", category, picture, 3, postedQuestion(got)));
        assertEquals(3, question.stamp.stamp_id);
        // The asker answering their own question must fail with the server's message.
        assertEquals("自分の質問には回答できません", error("postAnswer to own question",
                got -> QCQuestionManager.postAnswer(question.question_id, "自分で回答", 0, postedAnswer(got))));

        register("pa" + run);
        postAnswer(question.question_id, "画像なしの回答");
        QCAnswerModel answer = value("postAnswerWithImage",
                got -> QCQuestionManager.postAnswerWithImage(question.question_id, "画像つきの回答", picture, 0, postedAnswer(got)));
        // Answer ids are Strings in the models, but additions, thanks, good and best take an int,
        // hence the parse.
        int aid = Integer.parseInt(answer.answer_id);

        // The asker posts the additions and thanks and picks the good and best answers, all on the
        // answerer's image answer.
        login(asker);
        value("postAdditions",
                got -> QCQuestionManager.postAdditions(question.question_id, 0, "質問への補足", 0, addition(got)));
        value("postAdditionsWithImage",
                got -> QCQuestionManager.postAdditionsWithImage(question.question_id, aid, "回答への補足", picture, 0, addition(got)));
        value("postThanks", got -> QCQuestionManager.postThanks(aid, "ありがとうございます", 0, new QCPostThankAction() {
            @Override public void success(QCThanksModel t) { got.ok(t); }
            @Override public void failure(QCErrorResponseModel e) { got.no(e); }
        }));
        value("selectGoodAnswer", got -> QCQuestionManager.selectGoodAnswer(aid, good(got)));
        QCQuestionModel solved = value("selectBestAnswer",
                got -> QCQuestionManager.selectBestAnswer(question.question_id, aid, new QCBestAnswerAction() {
            @Override public void success(QCQuestionModel q) { got.ok(q); }
            @Override public void failure(QCErrorResponseModel e) { got.no(e); }
        }));
        // Choosing a best answer leaves the question with status 3.
        assertEquals(3, solved.status);

        QCQuestionDetailModel detail = value("getQuestionDetail",
                got -> QCQuestionManager.getQuestionDetail(question.question_id, 1, "", detail(got)));
        // The question's image at URL index 1 matches the JPEG encoding of the uploaded bitmap.
        assertArrayEquals(jpeg(picture), download(detail.media_image.image_urls.get(1).url));
        assertEquals(2, detail.answers.size());
        // The best answer comes first even though the plain answer was posted before it.
        QCAnswerModel best = detail.answers.get(0);
        assertEquals("画像つきの回答", best.body);
        assertNotNull(best.media_image);
        assertTrue(best.is_bestanswer);
        // The one selectGoodAnswer call shows up as num_instructives 1, and the thanks body is
        // attached to the same answer.
        assertEquals(1, best.num_instructives);
        assertEquals("ありがとうございます", best.thank.body);
        assertEquals("画像なしの回答", detail.answers.get(1).body);
        assertEquals(2, detail.additions.size());
        QCAdditionsModel toQuestion = detail.additions.get(0);
        QCAdditionsModel toAnswer = detail.additions.get(1);
        assertEquals("質問への補足", toQuestion.body);
        assertEquals("", toQuestion.answer_id);
        assertEquals("回答への補足", toAnswer.body);
        assertEquals(answer.answer_id, toAnswer.answer_id);
        assertNotNull(toAnswer.media_image);
    }

    @Test
    public void search() {
        // A keyword unique to this run, so the search matches only the eleven questions posted
        // here.
        String keyword = "検索" + run;
        register("sq" + run);
        QCQuestionModel oldest = postQuestion("検索の質問1 " + keyword);
        for (int i = 2; i <= 11; i++) {
            postQuestion("検索の質問" + i + " " + keyword);
        }
        // The oldest question gets the only "good" answer, so it leads the goodness order only.
        register("sa" + run);
        QCAnswerModel answer = postAnswer(oldest.question_id, "検索の回答");
        // The answerer, still the current user, marks their own answer good, which lifts the
        // oldest question to the top of the goodness order.
        value("selectGoodAnswer", got -> QCQuestionManager.selectGoodAnswer(Integer.parseInt(answer.answer_id), good(got)));

        ArrayList<QCQuestionModel> found = value("searchQuestionList by goodness",
                got -> QCQuestionManager.searchQuestionList(keyword, category,
                QCSearchStatus.All, 1, QCSearchSort.GoodnessOrder, questionList(got)));
        assertEquals(oldest.question_id, found.get(0).question_id);
        found = value("searchQuestionList by contribution", got -> QCQuestionManager.searchQuestionList(keyword, category,
                QCSearchStatus.All, 1, QCSearchSort.ContributionOrder, questionList(got)));
        assertEquals(10, found.size());
        assertEquals("検索の質問11 " + keyword, found.get(0).title);
        found = value("nextSearchQuestionList", got -> QCQuestionManager.nextSearchQuestionList(questionList(got)));
        assertEquals(1, found.size());
        assertEquals(oldest.question_id, found.get(0).question_id);
    }

    @Test
    public void report() {
        ArrayList<QCReportReasonModel> reasons = new ArrayList<>();
        QCQuestionManager.getReportReasonList(new QCReportReasonListAction() {
            @Override public void success(ArrayList<QCReportReasonModel> list) { reasons.addAll(list); }
            @Override public void failure(QCErrorResponseModel e) { fail("getReportReasonList: " + e.message); }
        });
        assertEquals(14, reasons.size());
        // The fourth reason is used for both reports, and its name is compared with the one the
        // report returns.
        QCReportReasonModel reason = reasons.get(3);

        register("rq" + run);
        QCQuestionModel question = postQuestion("通報される質問 " + run);
        register("ra" + run);
        QCAnswerModel answer = postAnswer(question.question_id, "通報される回答");

        // Arguments in order: reason, body, question id, answer id and two empty strings. Giving
        // only a question id makes report type 1.
        QCReportModel report = value("postReport question", got -> QCQuestionManager.postReport(reason.getReason_id(), "質問の通報",
                question.question_id, "", "", "", reported(got)));
        assertEquals(1, report.getReport_type());
        assertEquals(question.question_id, report.getQuestion_id());
        assertEquals(reason.getReason_name(), report.getReport_reason().getReason_name());
        assertEquals("質問の通報", report.getBody());
        report = value("postReport answer", got -> QCQuestionManager.postReport(reason.getReason_id(), "",
                "", answer.answer_id, "", "", reported(got)));
        assertEquals(2, report.getReport_type());
        assertEquals(answer.answer_id, report.getAnswer_id());
    }

    @Test
    public void media() throws IOException {
        register("md" + run);
        Bitmap image = bitmap(Color.GREEN);
        // An uploaded image comes back with three URLs; index 1 serves the JPEG bytes of the
        // bitmap.
        QCMediaImageModel uploaded = value("uploadImage", got -> QCMediaManger.uploadImage(image, uploadAction(got)));
        assertEquals(3, uploaded.image_urls.size());
        assertArrayEquals(jpeg(image), download(uploaded.image_urls.get(1).url));

        Bitmap avatar = bitmap(Color.YELLOW);
        uploaded = value("uploadProfileImage", got -> QCMediaManger.uploadProfileImage(avatar, uploadAction(got)));
        // A profile image is checked at URL index 2, the same index the account test reads after
        // updateProfileWithImage.
        assertArrayEquals(jpeg(avatar), download(uploaded.image_urls.get(2).url));
    }

    // ===== calls =====

    /** What an SDK action was given: the result or the error. */
    static class Got<T> {
        /**
         * Set by ok on success. It can be null if the SDK passes null, which value returns
         * unchanged.
         */
        T value;
        /**
         * Set by no on failure. value fails the test when it is set, and error requires it.
         */
        QCErrorResponseModel error;
        /**
         * Set by either callback. waitFor polls it to know the call has finished, whichever way it
         * went.
         */
        boolean done;

        void ok(T v) {
            value = v;
            done = true;
        }

        void no(QCErrorResponseModel e) {
            error = e;
            done = true;
        }
    }

    /** Makes one SDK call and runs the main looper until its action got the result. */
    private static <T> T value(String what, Consumer<Got<T>> call) {
        // call.accept starts the SDK call with an action bound to got; waitFor then runs the
        // looper until a callback sets done.
        Got<T> got = new Got<>();
        call.accept(got);
        waitFor(what, () -> got.done);
        if (got.error != null) {
            // A failure stops the test with the server's code, message and user messages, so the
            // cause shows in the report.
            fail(what + ": " + got.error.code + " " + got.error.message + " " + got.error.user_messages);
        }
        return got.value;
    }

    /** Makes one SDK call that must fail; returns the server's first message to the user. */
    private static <T> String error(String what, Consumer<Got<T>> call) {
        Got<T> got = new Got<>();
        call.accept(got);
        waitFor(what, () -> got.done);
        // The call must fail, and the first user message is returned. It throws if the server gave
        // an empty message list.
        assertNotNull(what + " should fail", got.error);
        return got.error.user_messages.get(0);
    }

    /** Registers a user; the SDK keeps its uuid, so the following calls are that user's. */
    private int register(String nickname) {
        // The registration reply carries the uuid but no user id, so a following getMe, made as
        // the new user, supplies it.
        QCRegisteredUserModel user = value("registUser", got -> QCUserManager.registUser(nickname, new QCRegistUserAction() {
            @Override public void success(QCRegisteredUserModel u) { got.ok(u); }
            @Override public void failure(QCErrorResponseModel e) { got.no(e); }
        }));
        int id = me().user_id;
        uuids.put(id, user.uuid);
        return id;
    }

    /** Makes the following calls those of a user registered before, under the key the SDK reads. */
    private void login(int userId) {
        // Writes the uuid under the SDK's "UUID" key and commits synchronously, so the very next
        // call is made as that user.
        QCCommonManager.edit.putString("UUID", uuids.get(userId)).commit();
    }

    private static QCUserModel me() {
        return value("getMe", got -> QCUserManager.getMe(userAction(got)));
    }

    private QCQuestionModel postQuestion(String title) {
        // Body "本文", this test's category and stamp 0; only the title differs between posts.
        return value("postQuestion", got -> QCQuestionManager.postQuestion(title, "本文", category, 0, postedQuestion(got)));
    }

    private static QCAnswerModel postAnswer(String questionId, String body) {
        // Answers carry no category, so this helper can be static and used by any test.
        return value("postAnswer", got -> QCQuestionManager.postAnswer(questionId, body, 0, postedAnswer(got)));
    }

    // ===== actions that hand their result to a Got =====

    private static QCGetMeAction userAction(Got<? super QCUserModel> got) {
        // Each adapter forwards success to ok and failure to no. The "? super" bound lets a Got of
        // a wider type receive the result.
        return new QCGetMeAction() {
            @Override public void success(QCUserModel user) { got.ok(user); }
            @Override public void failure(QCErrorResponseModel e) { got.no(e); }
        };
    }

    private static QCBaseAction done(Got<? super String> got) {
        return new QCBaseAction() {
            // QCBaseAction reports success as the raw body string, not a parsed model.
            @Override public void successBase(String body) { got.ok(body); }
            @Override public void failure(QCErrorResponseModel e) { got.no(e); }
        };
    }

    private static QCMeQuestionListAction meQuestions(Got<? super ArrayList<QCQuestionModel>> got) {
        return new QCMeQuestionListAction() {
            @Override public void success(ArrayList<QCQuestionModel> list) { got.ok(list); }
            @Override public void failure(QCErrorResponseModel e) { got.no(e); }
        };
    }

    private static QCMeAnswerListAction meAnswers(Got<? super ArrayList<QCAnswerModel>> got) {
        return new QCMeAnswerListAction() {
            @Override public void success(ArrayList<QCAnswerModel> list) { got.ok(list); }
            @Override public void failure(QCErrorResponseModel e) { got.no(e); }
        };
    }

    private static QCGetOtherQuestionHistoryAction otherQuestions(Got<? super ArrayList<QCQuestionModel>> got) {
        return new QCGetOtherQuestionHistoryAction() {
            @Override public void success(ArrayList<QCQuestionModel> list) { got.ok(list); }
            @Override public void failure(QCErrorResponseModel e) { got.no(e); }
        };
    }

    private static QCOtherAnswerHistoryAction otherAnswers(Got<? super ArrayList<QCAnswerModel>> got) {
        return new QCOtherAnswerHistoryAction() {
            @Override public void success(ArrayList<QCAnswerModel> list) { got.ok(list); }
            @Override public void failure(QCErrorResponseModel e) { got.no(e); }
        };
    }

    private static QCMeNotificationListAction notifications(Got<? super ArrayList<QCNotificationModel>> got) {
        return new QCMeNotificationListAction() {
            @Override public void success(ArrayList<QCNotificationModel> list) { got.ok(list); }
            @Override public void failure(QCErrorResponseModel e) { got.no(e); }
        };
    }

    private static QCMeUserListAction users(Got<? super ArrayList<QCUserModel>> got) {
        return new QCMeUserListAction() {
            @Override public void success(ArrayList<QCUserModel> list) { got.ok(list); }
            @Override public void failure(QCErrorResponseModel e) { got.no(e); }
        };
    }

    private static QCFavoriteQuestionListAction favorites(Got<? super ArrayList<QCQuestionModel>> got) {
        return new QCFavoriteQuestionListAction() {
            @Override public void success(ArrayList<QCQuestionModel> list) { got.ok(list); }
            @Override public void failure(QCErrorResponseModel e) { got.no(e); }
        };
    }

    private static QCQuestionListAction questionList(Got<? super ArrayList<QCQuestionModel>> got) {
        return new QCQuestionListAction() {
            @Override public void success(ArrayList<QCQuestionModel> list) { got.ok(list); }
            @Override public void failure(QCErrorResponseModel e) { got.no(e); }
        };
    }

    private static QCQuestionDetailAction detail(Got<? super QCQuestionDetailModel> got) {
        return new QCQuestionDetailAction() {
            @Override public void success(QCQuestionDetailModel d) { got.ok(d); }
            @Override public void failure(QCErrorResponseModel e) { got.no(e); }
        };
    }

    private static QCPostQuestionAction postedQuestion(Got<? super QCQuestionModel> got) {
        return new QCPostQuestionAction() {
            @Override public void success(QCQuestionModel q) { got.ok(q); }
            @Override public void failure(QCErrorResponseModel e) { got.no(e); }
        };
    }

    private static QCPostAnswerAction postedAnswer(Got<? super QCAnswerModel> got) {
        return new QCPostAnswerAction() {
            @Override public void success(QCAnswerModel a) { got.ok(a); }
            @Override public void failure(QCErrorResponseModel e) { got.no(e); }
        };
    }

    private static QCPostAdditionsAction addition(Got<? super QCAdditionsModel> got) {
        return new QCPostAdditionsAction() {
            @Override public void success(QCAdditionsModel a) { got.ok(a); }
            @Override public void failure(QCErrorResponseModel e) { got.no(e); }
        };
    }

    private static QCPostReportAction reported(Got<? super QCReportModel> got) {
        return new QCPostReportAction() {
            @Override public void success(QCReportModel r) { got.ok(r); }
            @Override public void failure(QCErrorResponseModel e) { got.no(e); }
        };
    }

    private static QCUploadImageAction uploadAction(Got<? super QCMediaImageModel> got) {
        return new QCUploadImageAction() {
            @Override public void success(QCMediaImageModel m) { got.ok(m); }
            @Override public void failure(QCErrorResponseModel e) { got.no(e); }
        };
    }

    private static QCSelectGoodAnswerAction good(Got<? super QCAnswerModel> got) {
        return new QCSelectGoodAnswerAction() {
            @Override public void success(QCAnswerModel a) { got.ok(a); }
            @Override public void failure(QCErrorResponseModel e) { got.no(e); }
        };
    }

    // ===== images =====

    private static Bitmap bitmap(int color) {
        // A 16x16 bitmap of one colour. Each test uses a different colour, so their uploads
        // differ.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** The bytes the SDK uploads for a bitmap (QCNetworkConnector.postMultipart: JPEG, quality 100). */
    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 JPEG, as the SDK encodes uploads. Native graphics mode makes this a real
        // encoding, so its bytes equal those the SDK sent.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** What the stand-in serves at an image url of the SDK's models ("//host/..."). */
    private static byte[] download(String url) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The models' URLs begin with "//", so "http:" is put in front to make them openable.
        try (InputStream in = new URL("http:" + url).openStream()) {
            byte[] buffer = new byte[8192];
            // Reads until read returns -1 at end of stream; a return of 0 would also end the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }
}
