package net.zenrabex.qna;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.zenrabex.R;
import net.zenrabex.controller.qna.QuestionDetailActivity;
import net.zenrabex.controller.qna.RegisterActivity;
import net.zenrabex.controller.qna.StampActivity;
import net.zenrabex.framework.utils.DataPreferences;
import net.zenrabex.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting a question from the Q&A tab's post tab. */
public class QaPostQuestionTest extends QaTestCase {

    /** Registered on the Mypage tab, a question with a camera picture is confirmed, posted and opens. */
    @Test
    public void questionWithImageIsPostedAndOpens() {
        MainActivity main = startApp();
        openQaTab(main);
        main.findViewById(R.id.rlMypage).performClick();
        settle(300);
        ((EditText) main.findViewById(R.id.edt_profile_nickname)).setText(unique("server"));
        ((CheckBox) main.findViewById(R.id.cb_profile_term)).setChecked(true);
        main.findViewById(R.id.btn_profile_register).performClick();
        waitFor("the registration", () -> DataPreferences.getUserID(main, 0) != 0);

        main.findViewById(R.id.rlPostQuestion).performClick();
        settle(300);
        String title = unique("サーブの練習方法");
        ((EditText) main.findViewById(R.id.et_question_title)).setText(title);
        ((EditText) main.findViewById(R.id.et_question_body)).setText("毎日どれくらい打てばいいですか");
        main.findViewById(R.id.iv_question_camera).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shot.eraseColor(0xff3366cc);
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        settle(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_question_image_close).getVisibility());

        main.findViewById(R.id.tv_question_post).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains(title));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        QuestionDetailActivity detail = next(main, QuestionDetailActivity.class);
        waitFor("the new question", () -> texts(detail.getWindow().getDecorView()).contains(title));
        assertEquals("質問を投稿しました。", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(detail.getWindow().getDecorView()).contains("毎日どれくらい打てばいいですか"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgQuestion).getVisibility());
    }

    /** A stamp of the second set, its picture from the stand-in, is picked for a question and shows on the posted question. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedStampGoesWithTheQuestion() {
        frescoOnHostMemory();
        MainActivity main = startApp();
        signUp(unique("stamper"));
        openQaTab(main);
        main.findViewById(R.id.rlPostQuestion).performClick();
        settle(300);
        main.findViewById(R.id.iv_question_emotion).performClick();
        StampActivity stamps = next(main, StampActivity.class);
        GridView grid = (GridView) stamps.findViewById(R.id.gv_stamp);
        assertEquals(2, grid.getAdapter().getCount());
        stamps.findViewById(R.id.rlStamp2).performClick();
        settle(200);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        settle(200);
        SimpleDraweeView cell = (SimpleDraweeView) grid.getChildAt(1).findViewById(R.id.ivStamp);
        assertTrue(String.valueOf(cell.getController()).contains("uri=http://127.0.0.1:18081/stamps/10.png,"));
        waitFor("the stamp pictures from the stand-in", () -> cell.getHierarchy().hasImage()
                && ((SimpleDraweeView) grid.getChildAt(0).findViewById(R.id.ivStamp)).getHierarchy().hasImage());
        assertEquals(stamps.getResources().getColor(R.color.text_gray), ((ColorDrawable) cell.getBackground()).getColor());
        stamps.findViewById(R.id.ll_right).performClick();
        assertEquals(10, shadowOf(stamps).getResultIntent().getIntExtra("stamp_id", 0));
        deliver(main, stamps);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_question_stamp_close).getVisibility());
        waitFor("the stamp in the form", () -> ((SimpleDraweeView) main.findViewById(R.id.iv_question_stamp)).getHierarchy().hasImage());

        String title = unique("応援スタンプ");
        ((EditText) main.findViewById(R.id.et_question_title)).setText(title);
        ((EditText) main.findViewById(R.id.et_question_body)).setText("試合前の気持ち");
        main.findViewById(R.id.tv_question_post).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        waitFor("the stamp in the confirm dialog", () -> ((SimpleDraweeView) confirm.findViewById(R.id.imgStamp)).getHierarchy().hasImage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        QuestionDetailActivity detail = next(main, QuestionDetailActivity.class);
        waitFor("the new question", () -> texts(detail.getWindow().getDecorView()).contains(title));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgStamp).getVisibility());
    }

    /** A guest is sent to registration; a registered user must give a title, then a body. */
    @Test
    public void postNeedsUserTitleAndBody() {
        MainActivity main = startApp();
        openQaTab(main);
        main.findViewById(R.id.rlPostQuestion).performClick();
        settle(300);
        ((EditText) main.findViewById(R.id.et_question_title)).setText("ラケットの重さ");
        ((EditText) main.findViewById(R.id.et_question_body)).setText("何グラムがいいですか");
        main.findViewById(R.id.tv_question_post).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRegister).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        signUp(unique("checker"));
        int dialogs = ShadowDialog.getShownDialogs().size();
        ((EditText) main.findViewById(R.id.et_question_title)).setText("");
        main.findViewById(R.id.tv_question_post).performClick();
        assertEquals("タイトルを入力してください。", ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.et_question_title)).setText("ラケットの重さ");
        ((EditText) main.findViewById(R.id.et_question_body)).setText("");
        main.findViewById(R.id.tv_question_post).performClick();
        assertEquals("本文を入力してください。", ShadowToast.getTextOfLatestToast());
        assertEquals("no confirm dialog", dialogs, ShadowDialog.getShownDialogs().size());
    }
}
