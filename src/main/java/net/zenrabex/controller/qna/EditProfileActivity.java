/*
 * Lets the current user edit their profile. onCreate inflates the layout, binds the views and
 * calls getMe, which fills in the nickname, profile text and avatar and saves the user id. Tapping
 * the avatar offers camera, gallery or cancel, and onActivityResult stores the chosen image in
 * bitmap and shows it as a circle. The update button sends either the text alone or the text
 * together with bitmap, and closes the screen on success. onCreate runs through LoggingAspect's
 * around advice, which logs how long the setup body takes.
 */
package net.zenrabex.controller.qna;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCGetMeAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCUserModel;

import net.zenrabex.R;
import net.zenrabex.aspect.LoggingAspect;
import net.zenrabex.controller.custom.LemonProgressDialog;
import net.zenrabex.framework.config.Constant;
import net.zenrabex.framework.utils.AppConstant;
import net.zenrabex.framework.utils.DataPreferences;
import net.zenrabex.framework.utils.ImagePicker;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class EditProfileActivity extends Activity{
    @BindView(R.id.iv_powered)
    ImageView ivPower;
    @BindView(R.id.ivAvatar)
    SimpleDraweeView ivAvatar;
    @BindView(R.id.tvNickname)
    TextView tvNickname;
    @BindView(R.id.etProfileText)
    EditText etProfileText;
    @BindView(R.id.btnUpdate)
    Button btnUpdate;

    /**
     * Null until an image is picked. Whether it is set decides if onClickUpdateProfile sends an
     * image.
     */
    private Bitmap bitmap;

    /**
     * One dialog is shared by every request in this screen and dismissed in onDestroy if it is
     * still showing.
     */
    private LemonProgressDialog progressDialog;
    /**
     * Holds the user loaded by getMe and is read only inside that callback.
     */
    private QCUserModel qcUserModel;

    /* POWERED BY */
    @OnClick(R.id.iv_powered)
    void onClickPower(){
        // Opens Constant.LINK_BY in whichever app handles ACTION_VIEW for it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(Constant.LINK_BY));
        startActivity(intent);
    }

    /* UPDATE USER */
    @OnClick(R.id.btnUpdate)
    void onClickUpdateProfile(){
        // Example: with no image picked, only the profile text is sent; after a pick,
        // updateProfileWithImage sends the text together with bitmap.
        if (bitmap == null) {
            updateProfile();
        }else {
            updateProfileWithImage();
        }
    }

    /* SELECT IMAGE */
    @OnClick(R.id.ivAvatar)
    void onChangeAvatar() {
        // The tapped row is matched by comparing its label text, so the three labels must stay
        // distinct for the dispatch below to work.
        final CharSequence[] items = {getResources().getString(R.string.str_select_camera), getResources().getString(R.string.str_select_gallery), getResources().getString(R.string.str_select_cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals(getResources().getString(R.string.str_select_camera))) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    File file = new File(externalStoragePublicDirectory, "tempQAconnect.jpg");
                    Uri uri = Uri.fromFile(file);
                    // RC_REQUEST_CAMERA and RC_SELECT_FILE are the only request codes onActivityResult accepts, so keep
                    // them in sync with it.
                    startActivityForResult(intent, AppConstant.RC_REQUEST_CAMERA);
                } else if (items[item].equals(getResources().getString(R.string.str_select_gallery))) {

                    // From KITKAT on this uses ACTION_PICK on the media store images, and older
                    // releases use ACTION_GET_CONTENT. Both return under RC_SELECT_FILE.
                    if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
                        Intent intent = new Intent (Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, AppConstant.RC_SELECT_FILE);
                    } else {
                        startActivityForResult(new Intent().setType("image/*").setAction(Intent.ACTION_GET_CONTENT), AppConstant.RC_SELECT_FILE);
                    }

                } else {
                    // Cancel only closes the dialog and starts nothing.
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // camera or gallery
        if (resultCode == RESULT_OK && ((requestCode == AppConstant.RC_REQUEST_CAMERA) || (requestCode == AppConstant.RC_SELECT_FILE))) {
            // Any other request code, or a cancelled result, skips this block, so bitmap keeps its
            // earlier value.
            bitmap = null;

            try {
                bitmap = ImagePicker.getImageFromResult(this, resultCode, data);
            } catch (Exception e) {
                // Falls back to the "data" extra, where a camera capture result can carry a small
                // bitmap.
                Bundle bundle = data.getExtras();
                bitmap = (Bitmap) bundle.get("data");
            }

            // Only the on-screen avatar is rounded; bitmap itself is left as decoded and is what
            // gets sent on update.
            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            circularBitmapDrawable.setCircular(true);
            ivAvatar.setImageDrawable(circularBitmapDrawable);
        }
    }

    /* UPDATE PROFILE */
    private void updateProfile(){
        progressDialog.show();
        // Sends the current text of etProfileText, so an empty field is sent as an empty string.
        MyQCUserManager.updateProfile(etProfileText.getText().toString(), "", new QCGetMeAction(){
            @Override
            public void success(QCUserModel user) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), EditProfileActivity.this.getResources().getString(R.string.alert_update_profile_success)+"", Toast.LENGTH_SHORT).show();
                // finish runs before super.success, so the activity is already finishing when the
                // base callback runs.
                finish();
                super.success(user);
            }

            @Override
            public void failure(QCErrorResponseModel error) {
                if (error.user_messages != null && error.user_messages.size() > 0) {
                    Toast.makeText(getApplicationContext(), error.user_messages.get(0), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
                super.failure(error);
            }
        });
    }

    private void updateProfileWithImage(){
        progressDialog.show();
        MyQCUserManager.updateProfileWithImage(bitmap, etProfileText.getText().toString(), new QCGetMeAction(){
            @Override
            public void success(QCUserModel user) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), EditProfileActivity.this.getResources().getString(R.string.alert_update_profile_success)+"", Toast.LENGTH_SHORT).show();
                finish();
                super.success(user);
            }

            @Override
            public void failure(QCErrorResponseModel error) {
                if (error.user_messages != null && error.user_messages.size() > 0) {
                    Toast.makeText(getApplicationContext(), error.user_messages.get(0), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
                super.failure(error);
            }
        });
    }

    /* GET USER */
    private void getMe(){
        progressDialog.show();
        MyQCUserManager.getMe(new QCGetMeAction(){
            @Override
            public void success(QCUserModel data) {
                progressDialog.dismiss();

                qcUserModel = data;
                // An empty profile_text leaves the field holding whatever text the layout gave it.
                if (!TextUtils.isEmpty(qcUserModel.profile_text))
                    etProfileText.setText(qcUserModel.profile_text+"");
                tvNickname.setText(qcUserModel.nickname);
                // Reads the third entry of image_urls, so profile_image must be non-null and the
                // list must hold at least three entries.
                if (!TextUtils.isEmpty(qcUserModel.profile_image.image_urls.get(2).url)) {
                    ivAvatar.setImageURI(UriUtil.parseUriOrNull("http:"+qcUserModel.profile_image.image_urls.get(2).url));
                }
                // Saves the user id to preferences on every successful load.
                DataPreferences.saveUserID(qcUserModel.user_id, getApplicationContext());



                super.success(data);
            }

            @Override
            public void failure(QCErrorResponseModel error) {
                if (error.user_messages != null && error.user_messages.size() > 0) {
                    Toast.makeText(getApplicationContext(), error.user_messages.get(0), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
                super.failure(error);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still visible so it is not left attached to a window that is
        // being destroyed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    // <editor-fold defaultstate="collapsed" desc="LOGGING ASPECT">

    private static /* synthetic */ JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        // Runs once when the class loads, so ajc$tjp_0 is set before any onCreate builds a join
        // point from it.
        ajc$preClinit();
    }

    private static /* synthetic */ void ajc$preClinit() {
        // Describes onCreate's signature once as a static join point part that every call reuses.
        Factory factory = new Factory("EditProfileActivity.java", EditProfileActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "net.zenrabex.controller.qna.EditProfileActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 63);
    }

    @Override
    public void onCreate(final Bundle bundle) {
        // Each call builds a join point from this activity, the bundle and the static part, then
        // hands control to the advice instead of running the body directly.
        final JoinPoint makeJP = Factory.makeJP(EditProfileActivity.ajc$tjp_0, this, this, bundle);
        onCreate_aroundBody1$advice(this, bundle, makeJP, LoggingAspect.aspectOf(), (ProceedingJoinPoint)makeJP);
    }

    private static final /* synthetic */ void onCreate_aroundBody0(final EditProfileActivity editProfileActivity, final Bundle bundle, final JoinPoint joinPoint) {
        // Reaches Activity.onCreate through super$onCreate, because a static method cannot call
        // super.
        editProfileActivity.super$onCreate(bundle);
        View rootView = View.inflate(editProfileActivity, R.layout.qa_edit_profile, null);
        // The content view is set before binding, so ButterKnife can find every required view in
        // rootView.
        editProfileActivity.setContentView(rootView);
        ButterKnife.bind(editProfileActivity, rootView);

        // Created before getMe, which shows it immediately.
        editProfileActivity.progressDialog = new LemonProgressDialog(editProfileActivity);

        if (editProfileActivity.getActionBar() != null) {
            // Shows the up arrow without the app icon; tapping it arrives in onOptionsItemSelected
            // as android.R.id.home.
            editProfileActivity.getActionBar().setDisplayHomeAsUpEnabled(true);
            editProfileActivity.getActionBar().setDisplayShowHomeEnabled(false);
        }

        // Loading the user is the last step, run once the views and the dialog exist.
        editProfileActivity.getMe();
    }

    // Logs the elapsed time of onCreate
    private static final /* synthetic */ void onCreate_aroundBody1$advice(final EditProfileActivity editProfileActivity, final Bundle bundle, final JoinPoint joinPoint, final LoggingAspect loggingAspect, final ProceedingJoinPoint proceedingJoinPoint) {
        final long currentTimeMillis = System.currentTimeMillis();
        try {
            onCreate_aroundBody0(editProfileActivity, bundle, proceedingJoinPoint);
        }
        finally {
            // Measured in finally so the time is logged even if the body throws. For example, a
            // 120 ms setup logs "onCreate: 120ms" under the tag EditProfileActivity.
            final long n = System.currentTimeMillis() - currentTimeMillis;
            Log.i(proceedingJoinPoint.getTarget().getClass().getSimpleName(), proceedingJoinPoint.getSignature().getName() + ": " + n + "ms");
        }
    }

    /**
     * Lets the static body reach Activity.onCreate.
     */
    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    // </editor-fold>

}
