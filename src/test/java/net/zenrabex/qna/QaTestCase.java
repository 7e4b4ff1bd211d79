package net.zenrabex.qna;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.MemoryChunkType;

import net.zenrabex.AppTestCase;
import net.zenrabex.R;
import net.zenrabex.controller.qna.MyQCQuestionManager;
import net.zenrabex.controller.qna.MyQCUserManager;
import net.zenrabex.controller.qna.QuestionDetailActivity;
import net.zenrabex.framework.config.Constant;
import net.zenrabex.framework.utils.DataPreferences;
import net.zenrabex.framework.utils.FileUtils;
import net.zenrabex.framework.utils.NetworkUtil;
import net.zenrabex.main.MainActivity;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCGetMeAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCPostAnswerAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCPostQuestionAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCRegistUserAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.manager.QCCommonManager;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCAnswerModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCQuestionModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCRegisteredUserModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCUserModel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Q&A helpers: the Q&A tab, users signed up through the app's managers and switched the way the
 * app stores them (SDK prefs "UUID", the cached token file, DataPreferences user_id), and
 * questions/answers posted through the managers as another user would. The screen is tall enough
 * for a question with a few answers.
 */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class QaTestCase extends AppTestCase {

    /** A signed-up user as the app stores one. */
    public static class User {
        String uuid, token;
        int id;
    }

    /**
     * Runs what the last taps posted: ButterKnife's @OnClick re-enables all clicks with a posted
     * runnable, which would otherwise be dropped at the test's end and keep later tests' taps out.
     */
    @After
    public void runPostedWork() {
        settle(100);
    }

    /**
     * Fresco as the app sets it up, but keeping fetched bytes in Java buffers: its default native
     * memory needs Fresco's Android-only library, which the host can't load.
     */
    public static void frescoOnHostMemory() {
        Context app = RuntimeEnvironment.getApplication();
        Fresco.shutDown();
        Fresco.initialize(app, OkHttpImagePipelineConfigFactory.newBuilder(app, NetworkUtil.getAllPassClient(app))
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }

    /** Selects the last MainActivity tab (テニスQ&A) and agrees to its terms dialog. */
    public static void openQaTab(MainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        settle(300);
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(300);
    }

    /** Registers a user as ProfileFragment does (me/create, token cached, getMe, user_id saved); it becomes the current user. */
    public static User signUp(String nickname) {
        final User user = new User();
        final AtomicReference<Object> done = new AtomicReference<>();
        MyQCUserManager.registUser(nickname, new QCRegistUserAction() {
            @Override
            public void success(QCRegisteredUserModel model) {
                user.uuid = model.uuid;
                user.token = model.access_token.access_token;
                FileUtils.getInstance().saveCacheFile(Constant.CACHE_TOKEN, user.token);
                MyQCUserManager.getMe(new QCGetMeAction() {
                    @Override
                    public void success(QCUserModel me) {
                        user.id = me.user_id;
                        done.set(me);
                    }

                    @Override
                    public void failure(QCErrorResponseModel error) {
                        done.set(error);
                    }
                });
            }

            @Override
            public void failure(QCErrorResponseModel error) {
                done.set(error);
            }
        });
        await(done);
        become(user);
        return user;
    }

    /** Makes the given user the current one in the three places the app reads. */
    public static void become(User user) {
        QCCommonManager.edit.putString("UUID", user.uuid).commit();
        FileUtils.getInstance().saveCacheFile(Constant.CACHE_TOKEN, user.token);
        DataPreferences.saveUserID(user.id, RuntimeEnvironment.getApplication());
    }

    /** Leaves no user stored, as before any registration. */
    public static void becomeGuest() {
        QCCommonManager.edit.putString("UUID", "").commit();
        DataPreferences.saveUserID(0, RuntimeEnvironment.getApplication());
    }

    /** Posts a question as the current user; returns its id. */
    public static String ask(String title, String body) {
        final AtomicReference<Object> done = new AtomicReference<>();
        MyQCQuestionManager.postQuestion(title, body, 2252, 0, new QCPostQuestionAction() {
            @Override
            public void success(QCQuestionModel question) {
                done.set(question);
            }

            @Override
            public void failure(QCErrorResponseModel error) {
                done.set(error);
            }
        });
        return ((QCQuestionModel) await(done)).question_id;
    }

    /** Answers a question as the current user; returns the answer id. */
    public static String answer(String questionId, String body) {
        final AtomicReference<Object> done = new AtomicReference<>();
        MyQCQuestionManager.postAnswer(questionId, body, 0, new QCPostAnswerAction() {
            @Override
            public void success(QCAnswerModel answer) {
                done.set(answer);
            }

            @Override
            public void failure(QCErrorResponseModel error) {
                done.set(error);
            }
        });
        return ((QCAnswerModel) await(done)).answer_id;
    }

    private static Object await(AtomicReference<Object> done) {
        waitFor("a Q&A API answer", () -> done.get() != null);
        if (done.get() instanceof QCErrorResponseModel) {
            fail("Q&A API error: " + ((QCErrorResponseModel) done.get()).user_messages);
        }
        return done.get();
    }

    /** Taps the Q&A Home row with the given title (the tab open); returns the detail once loaded. */
    public static QuestionDetailActivity openQuestion(MainActivity main, String title) {
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_recent_qa);
        waitFor("the question in the Home list", () -> row(list, title) != null);
        row(list, title).findViewById(R.id.content).performClick();
        QuestionDetailActivity detail = next(main, QuestionDetailActivity.class);
        waitFor("the question detail", () -> texts(detail.getWindow().getDecorView()).contains(title));
        return detail;
    }

    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tvQuestionName);
            if (name != null && title.equals(name.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The answer row (a ListView child) whose body is the given text. */
    public static View answerRow(QuestionDetailActivity detail, String body) {
        ListView list = (ListView) detail.findViewById(R.id.lsvQuestionDetail);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tvAnswerBody);
            if (text != null && body.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Hands the result an activity returned (as Android would) to the one that started it. */
    public static void deliver(Activity from, Activity started) {
        ShadowActivity shadow = shadowOf(started);
        shadowOf(from).receiveResult(started.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        settle(200);
    }

    static String unique(String prefix) {
        return prefix + (System.nanoTime() / 1000 % 1000000);
    }
}
