/*
 * Exercises the settings menu behind my profile's edit icon, the history-visibility screen and
 * EditProfileActivity, each time for a freshly registered app user. Where it can, a result is
 * checked twice: once through the me endpoint of the local Q&A API, read with appUserToken, and
 * once on the profile screen shown again. The avatar tests build an 8x8 bitmap of one known colour
 * and hand it back as a gallery or camera result. They then download the stored image and compare
 * its centre pixel. GraphicsMode NATIVE makes the bitmap encoding and decoding produce real
 * pixels.
 */
package net.zenrabex.qna;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import net.zenrabex.R;
import net.zenrabex.controller.qna.EditProfileActivity;
import net.zenrabex.framework.utils.DataPreferences;
import net.zenrabex.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20-22: the settings menu of my profile, history visibility and editing the profile. */
public class SettingsTest extends QaUserTestCase {

    /**
     * assertStoredImageIsThePicked accepts each channel when it is off by less than 8. For
     * example, a red of 0x38 still passes, while 0x3b fails.
     */
    private static final int PICKED = Color.rgb(0x33, 0x66, 0xcc);

    @Test
    public void settingsMenuListsItsRowsAndOpensTheTerms() {
        MainActivity main = startApp();
        View qa = startRegistered(main, unique("ロブ"));
        qa.findViewById(R.id.iv_edit_profile).performClick();
        settle(300);
        // All four menu row labels must be on screen at the same time.
        assertTrue(texts(qa).containsAll(java.util.Arrays.asList("履歴の公開設定", "プロフィールを編集", "ブロックしたユーザー", "利用規約")));

        qa.findViewById(R.id.tvTermOfUse).performClick();
        // The terms row opens a browser through an ACTION_VIEW intent rather than an in-app
        // screen. getNextStartedActivity takes that intent off the shadow's queue.
        Intent browse = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://blog.gallenor.ne.jp/oshietegoo/c/4b0e32855788a6793ae45d0eeb59f1bc", browse.getDataString());

        // The left item of the settings nav bar goes back, so afterwards the menu rows are no
        // longer shown.
        qa.findViewById(R.id.nav_bar_setting).findViewById(R.id.ll_left).performClick();
        settle(300);
        assertFalse(texts(qa).contains("プロフィールを編集"));
    }

    @Test
    public void historyVisibilityIsStoredAndShownAgain() throws Exception {
        MainActivity main = startApp();
        final View qa = startRegistered(main, unique("ドロップ"));
        qa.findViewById(R.id.iv_edit_profile).performClick();
        settle(300);
        qa.findViewById(R.id.tvSettingHistory).performClick();
        settle(300);
        CheckBox questions = (CheckBox) qa.findViewById(R.id.cbPublicQuestion);
        // A newly registered user starts with question history not public.
        assertFalse(questions.isChecked());
        questions.performClick();
        // The test waits until the local preference reads 1 and only then reads the API.
        // settings() formats the answer as "question,answer", so "1,0" means questions are public
        // and answers are not.
        waitFor("the setting stored", () -> DataPreferences.getPublicQuestion(qa.getContext(), 0) == 1);
        assertEquals("1,0", settings(api("me", appUserToken(), null)));

        // The test goes back and opens the history screen again, so the checkbox states checked
        // below are the ones the screen shows on reopening.
        qa.findViewById(R.id.nav_history_setting).findViewById(R.id.ll_left).performClick();
        settle(300);
        qa.findViewById(R.id.tvSettingHistory).performClick();
        settle(300);
        assertTrue(((CheckBox) qa.findViewById(R.id.cbPublicQuestion)).isChecked());
        assertFalse(((CheckBox) qa.findViewById(R.id.cbPublicAnswer)).isChecked());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileTextAndPickedImageReachTheStandInAndShowBack() throws Exception {
        MainActivity main = startApp();
        View qa = startRegistered(main, unique("スマッシュ"));
        // openEditProfile returns only once the edit screen shows the profile's nickname.
        final EditProfileActivity edit = openEditProfile(main, qa);
        ((EditText) edit.findViewById(R.id.etProfileText)).setText("バックハンドを練習中");

        // Row 1 of the avatar menu must start a gallery pick.
        ShadowActivity.IntentForResult pick = chooseAvatar(edit, 1);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The bitmap is written as a PNG into the cache dir so that the returned file Uri points
        // at a readable file.
        File picked = new File(edit.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            square().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The pick result is delivered as Android would, with the file Uri as its data.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        update(edit);

        JSONObject me = api("me", appUserToken(), null);
        assertEquals("バックハンドを練習中", me.getString("profile_text"));
        // The avatar URL is kept so that the reopened profile can be checked for it.
        String avatar = assertStoredImageIsThePicked(me);
        reopenMyPage(main, qa);
        assertEquals("バックハンドを練習中", ((TextView) qa.findViewById(R.id.tv_profile_bio)).getText().toString());
        // The URI is found by its text in the drawee controller's toString. The trailing comma
        // stops a longer URL that merely starts with this one from matching.
        assertTrue(String.valueOf(((com.facebook.drawee.view.SimpleDraweeView) qa.findViewById(R.id.iv_profile_avatar)).getController())
                .contains("uri=" + avatar + ","));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPhotoAloneBecomesTheAvatar() throws Exception {
        MainActivity main = startApp();
        View qa = startRegistered(main, unique("サーブ"));
        EditProfileActivity edit = openEditProfile(main, qa);

        ShadowActivity.IntentForResult capture = chooseAvatar(edit, 0);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // Row 0 started an image-capture intent. Its result carries the bitmap in the "data"
        // extra, with no file Uri.
        shadowOf(edit).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", square()));
        update(edit);

        JSONObject me = api("me", appUserToken(), null);
        // The profile text was never typed, so it stays empty and the photo is the only change.
        assertEquals("", me.getString("profile_text"));
        assertStoredImageIsThePicked(me);
    }

    private static EditProfileActivity openEditProfile(MainActivity main, View qa) {
        qa.findViewById(R.id.iv_edit_profile).performClick();
        settle(300);
        qa.findViewById(R.id.tvUpdateProfile).performClick();
        // next returns the EditProfileActivity that the tap started from main.
        final EditProfileActivity edit = next(main, EditProfileActivity.class);
        final String nickname = ((TextView) qa.findViewById(R.id.tv_profile_username)).getText().toString();
        // The edit screen fills in its fields after opening, so the test waits until its nickname
        // matches the one on the profile.
        waitFor("the nickname", () -> nickname.equals(((TextView) edit.findViewById(R.id.tvNickname)).getText().toString()));
        return edit;
    }

    /** Taps the avatar and the given row of its camera/gallery/cancel menu; returns the intent started. */
    private static ShadowActivity.IntentForResult chooseAvatar(EditProfileActivity edit, int row) {
        edit.findViewById(R.id.ivAvatar).performClick();
        // The tests use row 0 for the camera and row 1 for the gallery of the dialog the avatar
        // tap just showed.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(row);
        return shadowOf(edit).getNextStartedActivityForResult();
    }

    private static void update(final EditProfileActivity edit) {
        settle(100); // ButterKnife takes one click per frame
        edit.findViewById(R.id.btnUpdate).performClick();
        // Finishing the activity is taken as the sign that the update went through. The success
        // toast then confirms it.
        waitFor("the update", edit::isFinishing);
        assertEquals(edit.getString(R.string.alert_update_profile_success), ShadowToast.getTextOfLatestToast());
    }

    private static Bitmap square() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PICKED);
        return bitmap;
    }

    /** The avatar the stand-in serves is the picked picture; returns its url. */
    private static String assertStoredImageIsThePicked(JSONObject me) throws Exception {
        // The third entry of image_urls is fetched. Its url has no scheme, so "http:" is put in
        // front.
        String url = "http:" + me.getJSONObject("profile_image").getJSONArray("image_urls").getJSONObject(2).getString("url");
        byte[] data = read(new URL(url).openStream());
        // Pixel (4, 4) lies at the centre of the 8x8 square, away from its edges.
        int pixel = BitmapFactory.decodeByteArray(data, 0, data.length).getPixel(4, 4);
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - 0x33) < 8 && Math.abs(Color.green(pixel) - 0x66) < 8
                && Math.abs(Color.blue(pixel) - 0xcc) < 8);
        return url;
    }

    /**
     * A key that is missing leaves its half empty, so "1," would mean the answer setting is
     * absent.
     */
    private static String settings(JSONObject me) throws Exception {
        JSONArray settings = me.getJSONArray("settings");
        String question = "", answer = "";
        for (int i = 0; i < settings.length(); i++) {
            JSONObject s = settings.getJSONObject(i);
            if (s.getString("key").equals("is_question_history_public")) question = s.getString("value");
            if (s.getString("key").equals("is_answer_history_public")) answer = s.getString("value");
        }
        return question + "," + answer;
    }
}
