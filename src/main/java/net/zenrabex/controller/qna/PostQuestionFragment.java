/*
 * Fragment form for asking a new question with a title, a body, an optional picture and an
 * optional stamp. Pickers and the stamp screen report back through onActivityResult into the
 * bitmap, stamp_id and stamp_url fields, which the close buttons and clearData reset. Pressing
 * post first needs a non-empty "UUID" in QCCommonManager.prefs; without one, a register dialog
 * leads to RegisterActivity. It then needs a non-empty title and body, then a confirmation dialog,
 * and only on confirm takes the image or plain path depending on whether bitmap is set. Success
 * clears the form and hands the created question once to the listener given through
 * setOnPostedQuestionListener; failure keeps the input and shows the first server message.
 */
package net.zenrabex.controller.qna;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

import jp.ne.gallenor.oshiete.qaconnectsdk.constant.QCStampStatus;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCPostQuestionAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.manager.QCCommonManager;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCQuestionModel;

import net.zenrabex.R;
import net.zenrabex.controller.custom.LemonProgressDialog;
import net.zenrabex.framework.config.Config;
import net.zenrabex.framework.utils.AppConstant;
import net.zenrabex.framework.utils.AdmobUtils;
import net.zenrabex.framework.utils.DialogUtils;
import net.zenrabex.framework.utils.FragmentLifecycle;
import net.zenrabex.framework.utils.ImagePicker;
import net.zenrabex.framework.utils.StringUtils;
import net.zenrabex.model.interfaces.IDialogRegisterListener;

public class PostQuestionFragment extends Fragment implements FragmentLifecycle, View.OnClickListener, IDialogRegisterListener{
	/**
	 * These view fields are filled by ButterKnife.bind in onCreateView and are null before the
	 * view exists.
	 */
	@BindView(R.id.et_question_title)	  EditText        etTitle;
	@BindView(R.id.et_question_body)	  EditText        etBody;
	@BindView(R.id.iv_question_camera)	  ImageView       ivCamera;
	@BindView(R.id.iv_question_emotion)	  ImageView       ivEmotion;
	@BindView(R.id.iv_question_image)	  ImageView       ivImage;
	@BindView(R.id.iv_question_stamp)	  SimpleDraweeView ivStamp;
	@BindView(R.id.tv_question_guide)	  TextView        tvGuide;
	@BindView(R.id.iv_question_image_close)	  ImageView ivImageClose;
	@BindView(R.id.iv_question_stamp_close)	  ImageView ivStampClose;
	@BindView(R.id.tv_question_post)	  TextView bPost;
	@BindView(R.id.llContentFooterAds)	  LinearLayout llContentFooterAds;

	private Bitmap bitmap;
	/**
	 * stamp_url "" together with stamp_id 0 means no stamp. Every reset path clears the two fields
	 * together.
	 */
	private String stamp_url = "";
	private int stamp_id = 0;
	private LemonProgressDialog progressDialog;
	/**
	 * A one-shot listener: it is set to null after the first successful post, so it has to be set
	 * again to hear about later posts.
	 */
	private IOnPostedQuestion postedQuestion;

	public static PostQuestionFragment newInstance() {
		return new PostQuestionFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view  = inflater.inflate(R.layout.fragment_post_question, container, false);
		// Binding has to happen here, before onViewCreated uses any of the views.
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// colorText pairs the "kochira" resource label with a fixed link string inside the guide
		// text and colours it green. The movement method on the next line makes any link spans in
		// the result respond to taps.
		tvGuide.setText(StringUtils.colorText(getActivity(), new String[]{getResources().getString(R.string.str_kochira)}, new String[]{"http://blog.gallenor.ne.jp/oshietegoo/c/2fd47a0436464f7e861d622ad803e8ab"}, getResources().getString(R.string.str_guide), getResources().getColor(R.color.back_green)));
		tvGuide.setMovementMethod(LinkMovementMethod.getInstance());
		ivImage.setOnClickListener(this);
		ivImageClose.setOnClickListener(this);
		ivStamp.setOnClickListener(this);
		ivStampClose.setOnClickListener(this);
		ivCamera.setOnClickListener(this);
		ivEmotion.setOnClickListener(this);
		bPost.setOnClickListener(this);

		// A footer ad is placed into llContentFooterAds by AdmobUtils.
		AdmobUtils.addAdsToContent(getActivity(), llContentFooterAds, AdmobUtils.ADS_TYPE.FOOTER);

		progressDialog = new LemonProgressDialog(getActivity());
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity activity = getActivity();
		// Only RESULT_OK is handled, so cancelling a picker keeps the previous picture or stamp.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == AppConstant.RC_REQUEST_CAMERA || requestCode == AppConstant.RC_SELECT_FILE) // camera or gallery
			{
				try {
					bitmap = ImagePicker.getImageFromResult(activity, resultCode, data);
				} catch (Exception e) {
					// Used when ImagePicker throws: the bitmap comes from the intent's "data"
					// extra, where a camera app puts its small thumbnail.
					bitmap = (Bitmap) data.getExtras().get("data");
				}
				ivImage.setImageBitmap(bitmap);
				ivImageClose.setVisibility(View.VISIBLE);
			} else if (requestCode == AppConstant.RC_SELECT_STAMP){// Stamp
				stamp_url = data.getStringExtra("stamp_url");
				// Defaults to 0, meaning no stamp, when the stamp screen sent no id. The URL is
				// kept for the confirmation dialog.
				stamp_id = data.getIntExtra("stamp_id", 0);
				ivStamp.setImageURI(UriUtil.parseUriOrNull(stamp_url));
				ivStampClose.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_question_post:
				// An empty or missing "UUID" counts as not registered and leads to the register
				// dialog instead of posting.
				if (!QCCommonManager.prefs.getString("UUID", "").equals("")) {
					// Only an exactly empty string is rejected. A title or body made only of
					// spaces passes this check.
					if (etTitle.getText().toString().equals("")) {
						Toast.makeText(getActivity(), getString(R.string.str_enter_title), Toast.LENGTH_SHORT).show();
						return;
					} else if (etBody.getText().toString().equals("")) {
						Toast.makeText(getActivity(), getString(R.string.str_enter_body), Toast.LENGTH_SHORT).show();
						return;
					}
					// Nothing is sent until the user confirms this dialog, which receives the
					// title, body, picture and stamp. The chosen path is decided by bitmap at the
					// moment of confirmation.
					DialogUtils.createConfirmDialog(getActivity(), "", etTitle.getText().toString(), etBody.getText().toString(), bitmap, stamp_id, stamp_url, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							if (bitmap != null) {
								postQuestionWithImage();
							} else {
								postQuestion();
							}
						}
					});
				} else {
					// This fragment is the dialog's listener, so its OK button reaches onClickOk.
					DialogUtils.createRegisterDialog(getActivity(), this);
				}
				break;
			case R.id.iv_question_image:
			case R.id.iv_question_camera:
				//call camera or photo library
				selectImage();
				break;
			case R.id.iv_question_emotion:
			case R.id.iv_question_stamp:
		        // Both the emotion icon and the stamp preview open StampActivity in question mode.
		        // The result comes back under RC_SELECT_STAMP.
		        Intent intent = new Intent(getActivity(), StampActivity.class);
		        intent.putExtra("status", QCStampStatus.Question);
		        startActivityForResult(intent, AppConstant.RC_SELECT_STAMP);
				break;
			case R.id.iv_question_image_close:
				// With bitmap null, the next confirmed post goes through postQuestion without a
				// picture.
				bitmap = null;
				ivImage.setImageResource(R.drawable.img_list_placeholder_camera);
				ivImageClose.setVisibility(View.GONE);
				break;
			case R.id.iv_question_stamp_close:
				stamp_id = 0;
				stamp_url = "";
				ivStamp.setImageResource(R.drawable.img_list_placeholder_stamp);
				ivStampClose.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * Disable the post button while posting, enable it otherwise
	 * @param showPostBtn true while posting
	 */
	private void showPostingButton(boolean showPostBtn) {
		// true disables the post button and false enables it again. The posting callbacks call it
		// with false on both outcomes.
		if (showPostBtn) {
			bPost.setEnabled(false);
		} else {
			bPost.setEnabled(true);
		}
	}

	/**
	 * dialog select image
	 */
	private void selectImage() {
		// Order matters only for display. The click handler tells choices apart by comparing the
		// item text with the same resource strings.
		final CharSequence[] items = {
				getResources().getString(R.string.str_select_camera),
				getResources().getString(R.string.str_select_gallery),
				getResources().getString(R.string.str_select_cancel),
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int item) {
				if (items[item].equals(getResources().getString(R.string.str_select_camera))) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
					File file = new File(dir, "tempQAconnect.jpg");
					Uri.fromFile(file);
					// The camera result returns through onActivityResult under RC_REQUEST_CAMERA.
					startActivityForResult(intent, AppConstant.RC_REQUEST_CAMERA);

				} else if (items[item].equals(getResources().getString(R.string.str_select_gallery))) {
					// From KITKAT on, images are picked from MediaStore with ACTION_PICK; older
					// versions use ACTION_GET_CONTENT. Both report under RC_SELECT_FILE.
					if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
						Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						intent.setType("image/*");
						startActivityForResult(intent, AppConstant.RC_SELECT_FILE);
					} else {
						Intent intent = new Intent().setType("image/*").setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(intent, AppConstant.RC_SELECT_FILE);
					}
				} else {
					// The third item, cancel, only closes the dialog.
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	private void postQuestionWithImage() {
		// Sends the picture together with title, body, Config.CATEGORY_ID_KEY as the category, and
		// stamp_id. The callback dismisses the progress dialog on both outcomes.
		progressDialog.show();
		MyQCQuestionManager.postQuestionWithImage(etTitle.getText().toString(), etBody.getText().toString(),
				Config.CATEGORY_ID_KEY, bitmap, stamp_id, new QCPostQuestionAction() {
					@Override
					public void success(final QCQuestionModel questionModel) {
						super.success(questionModel);
						progressDialog.dismiss();
						// The form is emptied before the listener is notified, so it is ready for
						// a new question.
						clearData();
						showPostingButton(false);
						Toast.makeText(getActivity(), getResources().getString(R.string.str_alert_post_question_success), Toast.LENGTH_SHORT).show();
						if (postedQuestion != null) {
							postedQuestion.onPostedQuestion(questionModel);
							// Dropped after one call, so a later success will not notify this
							// listener again.
							postedQuestion = null;
						}
					}

					@Override
					public void failure(final QCErrorResponseModel error) {
						super.failure(error);
						progressDialog.dismiss();
						// On failure the typed title, body, picture and stamp are kept so the user
						// can try again.
						showPostingButton(false);
						//Display error message here
						if (error.user_messages != null && error.user_messages.size() > 0) {
							Toast.makeText(getActivity(), error.user_messages.get(0), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	public void onPauseFragment() {

	}

	@Override
	public void onResumeFragment() {

	}

	/**
	 * post question
	 */
	private void postQuestion() {
		progressDialog.show();
		// Same flow as postQuestionWithImage, but without a picture. stamp_id is still sent and is
		// 0 when no stamp is chosen.
		MyQCQuestionManager.postQuestion(etTitle.getText().toString(), etBody.getText().toString(),
				Config.CATEGORY_ID_KEY, stamp_id, new QCPostQuestionAction() {
					@Override
					public void success(final QCQuestionModel question) {
						super.success(question);
						progressDialog.dismiss();
						clearData();
						showPostingButton(false);
						Toast.makeText(getActivity(), getResources().getString(R.string.str_alert_post_question_success), Toast.LENGTH_SHORT).show();
						if (postedQuestion != null) {
							postedQuestion.onPostedQuestion(question);
							postedQuestion = null;
						}
					}

					@Override
					public void failure(final QCErrorResponseModel error) {
						super.failure(error);
						progressDialog.dismiss();
						showPostingButton(false);
						//Display error message here
						if (error.user_messages != null && error.user_messages.size() > 0) {
							Toast.makeText(getActivity(), error.user_messages.get(0), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void clearData(){
		// Resets every input field and its view together, so a later post cannot pick up leftover
		// text, picture or stamp.
		etTitle.setText("");
		etBody.setText("");
		ivImage.setImageResource(R.drawable.img_list_placeholder_camera);
		// The stamp image is emptied by passing a null URI, and the default picker background is
		// set in its place.
		ivStamp.setImageURI(UriUtil.parseUriOrNull(null));
		ivStampClose.setVisibility(View.GONE);
		ivStamp.setBackgroundResource(R.drawable.img_default_picker);
		stamp_id = 0;
		stamp_url = "";
		bitmap = null;
		ivImageClose.setVisibility(View.GONE);
		ivStampClose.setVisibility(View.GONE);
	}

	@Override
	public void onClickOk(Dialog dialog) {
		// Reached from the register dialog's OK button. It closes the dialog and opens
		// RegisterActivity; the question is not posted.
		dialog.dismiss();
		Intent intent = new Intent(getActivity(), RegisterActivity.class);
		startActivity(intent);
	}

    /**
     * Receives the question the server created after a successful post.
     */
    public interface IOnPostedQuestion{
		void onPostedQuestion(QCQuestionModel qcQuestionModel);
	}

	public void setOnPostedQuestionListener(IOnPostedQuestion listener){
		// Replaces any earlier listener. It stays until the next successful post sets it to null.
		this.postedQuestion = listener;
	}
}
