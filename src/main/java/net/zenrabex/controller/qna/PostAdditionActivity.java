/*
 * Lets the user write an addition to an answer, optionally with one image and one stamp, and posts
 * it through MyQCQuestionManager. The question and answer ids come from the launching intent.
 * onActivityResult fills the shared bitmap and stampId fields and the close buttons clear them.
 * When the right navigation button is pressed, a non-null bitmap selects the image upload path,
 * otherwise the text path is used. On success the created model is returned to the caller and the
 * screen finishes. On failure the first server message is shown and the screen stays open.
 */
package net.zenrabex.controller.qna;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.common.util.UriUtil;

import jp.ne.gallenor.oshiete.qaconnectsdk.constant.QCStampStatus;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCPostAdditionsAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCAdditionsModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;

import net.zenrabex.R;
import net.zenrabex.controller.custom.LemonProgressDialog;
import net.zenrabex.framework.config.Constant;
import net.zenrabex.framework.utils.AppConstant;
import net.zenrabex.framework.utils.DialogUtils;
import net.zenrabex.framework.utils.ImagePicker;
import net.zenrabex.framework.utils.StringUtils;

public class PostAdditionActivity extends Activity implements
	OnClickListener, INavigationQAOnClick
{

    private LemonProgressDialog progressDialog;

    private CustomQANavigationBar navigationBar;

    private ImageView ivCamera;
    private ImageView ivImageSelect;
    private ImageView ivCloseImage;
    private TextView tvGuide;
    private ImageView ivStamp;
    private ImageView ivStampSelect;
    private ImageView ivCloseStamp;
    private ImageView ivPower;

    private EditText etBody;

    /**
     * 0 means no stamp is attached; it is sent as-is with both post paths.
     */
    private int stampId = 0;

    private String questionId;
    /**
     * Defaults to 0 when the launching intent has no answer id.
     */
    private int answerId;

    /**
     * Non-null only after a successful image pick; it decides which post method onRightClick uses.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_post_answer);

	questionId = getIntent().getStringExtra(Constant.QUESTION_ID);
	answerId = getIntent().getIntExtra(Constant.ANSWER_ID, 0);

	ivStamp = (ImageView) findViewById(R.id.ivStamp);

	tvGuide = (TextView) findViewById(R.id.tvGuide);
	tvGuide.setText(StringUtils.colorText(this, new String[] { getResources().getString(R.string.str_kochira) }, new String[] { getResources().getString(R.string.str_post_guide_link) }, Constant.GUIDE_POST_QUESTION,
		getResources().getColor(R.color.back_green)));
	// Lets any link spans in the coloured guide text react to taps.
	tvGuide.setMovementMethod(new LinkMovementMethod());

	ivCamera = (ImageView) findViewById(R.id.ivCamera);
	ivCamera.setOnClickListener(this);

	ivImageSelect = (ImageView) findViewById(R.id.ivImageSelect);
	ivStampSelect = (ImageView) findViewById(R.id.ivStampSelect);

	ivStamp.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		Intent intent = new Intent(PostAdditionActivity.this, StampActivity.class);
		intent.putExtra(Constant.STATUS, QCStampStatus.Addtion);
		// RC_SELECT_STAMP is the request code that onActivityResult handles as a stamp pick. The select
		// button below must use the same code.
		startActivityForResult(intent, AppConstant.RC_SELECT_STAMP);
	    }
	});

	etBody = (EditText) findViewById(R.id.etBody);

	progressDialog = new LemonProgressDialog(PostAdditionActivity.this);

	ivCloseImage = (ImageView) findViewById(R.id.ivCloseImage);
	ivCloseStamp = (ImageView) findViewById(R.id.ivCloseStamp);

	ivPower = (ImageView) findViewById(R.id.iv_powered);
	ivPower.setOnClickListener(this);

	ivCloseImage.setOnClickListener(this);
	ivCloseStamp.setOnClickListener(this);

	// The close buttons start hidden and appear only after an image or stamp result arrives.
	ivCloseImage.setVisibility(View.GONE);
	ivCloseStamp.setVisibility(View.GONE);

	ivImageSelect.setOnClickListener(this);
	ivStampSelect.setOnClickListener(this);

	initNavigationBar();

    }

    private void initNavigationBar() {
	navigationBar = (CustomQANavigationBar) findViewById(R.id.nav_bar_post_answer);
	navigationBar.setShowLeft();
	navigationBar.setShowRight();
	navigationBar.setRightText("投稿");
	navigationBar.setINavigationOnClick(this);
    }

    @Override
    public void onRightClick() {

	// The body is sent without any empty check in this class.
	String body = etBody.getText().toString();

	// stampId accompanies the body in both paths; only the image decides the method.
	if (bitmap != null) {
	    postAdditionsWithImage(body);
	} else {
	    postAdditions(body);
	}

    }

    @Override
    public void onLeftClick() {
	finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
	    Intent data) {

	super.onActivityResult(requestCode, resultCode, data);

	// Cancelled results leave any earlier image or stamp untouched.
	if (resultCode == RESULT_OK) {

	    switch (requestCode) {
	    case AppConstant.RC_REQUEST_CAMERA:
	    case AppConstant.RC_SELECT_FILE:

		// The previous image is dropped before decoding the new one.
		bitmap = null;

		try {
		    bitmap = ImagePicker.getImageFromResult(this, resultCode, data);
		} catch (Exception e) {
		    // If ImagePicker throws, this falls back to a Bitmap stored under the "data" extra of
		    // the result.
		    bitmap = (Bitmap) data.getExtras().get("data");
		}

		ivCloseImage.setVisibility(View.VISIBLE);
		ivImageSelect.setImageBitmap(bitmap);
		break;
	    case AppConstant.RC_SELECT_STAMP:
		// The URL is used only for the preview; only stampId is sent with the post.
		String stampURL = data.getStringExtra(Constant.STAMP_URL);
		stampId = data.getIntExtra(Constant.STAMP_ID, 0);

		ivCloseStamp.setVisibility(View.VISIBLE);
		ivStampSelect.setImageURI(UriUtil.parseUriOrNull(stampURL));
		break;
	    }
	}
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
	// Handles every view registered with this activity as its click listener.
	switch (v.getId()) {
	case R.id.ivCloseImage:
	    // Clearing the bitmap makes the next post take the text-only path.
	    bitmap = null;
	    ivImageSelect.setImageResource(R.drawable.img_list_placeholder_camera);
	    ivCloseImage.setVisibility(View.GONE);
	    break;
	case R.id.ivImageSelect:
	case R.id.ivCamera:
	    // Both the preview and the camera icon open the same image source dialog.
	    DialogUtils.createDialogSelectImage(this);
	    break;

	case R.id.ivCloseStamp:
	    // Resetting to 0 removes the stamp from the next post.
	    stampId = 0;
	    ivStampSelect.setImageResource(R.drawable.img_list_placeholder_stamp);
	    ivCloseStamp.setVisibility(View.GONE);
	    break;

	case R.id.ivStampSelect:
	    Intent intent = new Intent(PostAdditionActivity.this, StampActivity.class);
	    intent.putExtra(Constant.STATUS, QCStampStatus.Addtion);
	    startActivityForResult(intent, AppConstant.RC_SELECT_STAMP);
	    break;

	case R.id.iv_powered:
	    // Opens Constant.LINK_BY in whatever app handles ACTION_VIEW for that URI.
	    Intent linkByIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.LINK_BY));
	    startActivity(linkByIntent);
	    break;
	}
    }

    private void postAdditionsWithImage(String body) {

	// The dialog is dismissed in both the success and the failure callback.
	progressDialog.show();

	MyQCQuestionManager.postAdditionsWithImage(questionId, answerId, body, bitmap, stampId, new QCPostAdditionsAction() {
	    @Override
	    public void success(QCAdditionsModel additionsModel) {
		super.success(additionsModel);

		progressDialog.dismiss();
		Toast.makeText(PostAdditionActivity.this, getResources().getString(R.string.alert_post_addition_success), Toast.LENGTH_SHORT).show();

		Intent intent = new Intent();
		intent.putExtra(Constant.ADDITIONS_OBJ, additionsModel);

		// The result code is POST_ADDITION rather than RESULT_OK, so the caller must match that
		// code to read the ADDITIONS_OBJ extra.
		setResult(QuestionDetailActivity.POST_ADDITION, intent);
		finish();
	    }

	    @Override
	    public void failure(QCErrorResponseModel errorResponseModel) {
		super.failure(errorResponseModel);

		progressDialog.dismiss();

		// Only the first message is shown; with no messages the dialog simply closes and the user
		// can retry.
		if (null != errorResponseModel.user_messages && errorResponseModel.user_messages.size() > 0) {
		    Toast.makeText(PostAdditionActivity.this, errorResponseModel.user_messages.get(0), Toast.LENGTH_SHORT).show();
		}
	    }
	});

    }

    private void postAdditions(String body) {
	progressDialog.show();

	MyQCQuestionManager.postAdditions(questionId, answerId, body, stampId, new QCPostAdditionsAction() {
	    @Override
	    public void success(QCAdditionsModel additionsModel) {
		super.success(additionsModel);

		// Only this path clears the body text before finishing.
		etBody.setText("");
		progressDialog.dismiss();

		Toast.makeText(PostAdditionActivity.this, getResources().getString(R.string.alert_post_addition_success), Toast.LENGTH_SHORT).show();

		Intent intent = new Intent();
		intent.putExtra(Constant.ADDITIONS_OBJ, additionsModel);
		// Same result contract as the image path: POST_ADDITION plus the new additions model.
		setResult(QuestionDetailActivity.POST_ADDITION, intent);

		finish();
	    }

	    @Override
	    public void failure(QCErrorResponseModel errorResponseModel) {
		super.failure(errorResponseModel);

		progressDialog.dismiss();
		// As in the image path, only the first user message is shown, if any.
		if (null != errorResponseModel.user_messages && errorResponseModel.user_messages.size() > 0) {
		    Toast.makeText(PostAdditionActivity.this, errorResponseModel.user_messages.get(0), Toast.LENGTH_SHORT).show();
		}
	    }
	});
    }

}
