/*
 * Lets the user write an answer to one question, with an optional picture and an optional stamp,
 * and sends it. onCreate reads the question id from the launching intent and wires the views.
 * Picker screens report back through onActivityResult, which stores the chosen bitmap or stamp id
 * in fields, and the close buttons reset those fields. The navigation bar's right action reads the
 * body and takes the image or plain posting path depending on whether bitmap is set. On success
 * the created answer goes back to the caller and the screen closes; on failure the screen stays
 * open with the first server message shown.
 */
package net.zenrabex.controller.qna;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.common.util.UriUtil;

import jp.ne.gallenor.oshiete.qaconnectsdk.constant.QCStampStatus;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCPostAnswerAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCAnswerModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;

import net.zenrabex.R;
import net.zenrabex.controller.custom.LemonProgressDialog;
import net.zenrabex.framework.config.Constant;
import net.zenrabex.framework.utils.AppConstant;
import net.zenrabex.framework.utils.DialogUtils;
import net.zenrabex.framework.utils.ImagePicker;
import net.zenrabex.framework.utils.StringUtils;

public class PostAnswerActivity extends Activity implements View.OnClickListener, INavigationQAOnClick {

	@Override
	public void onRightClick() {
		// The progress dialog shown here is dismissed only inside the success or failure callbacks
		// of the two posting methods.
		String body = etBody.getText().toString();
		progressDialog.show();
		// A non-null bitmap means a picture is attached. stampId is sent on both paths and is 0
		// when no stamp was chosen.
		if (bitmap != null) {
			postAnswerWithImage(body);
		} else {
			postAnswer(body);
		}
	}

	@Override
	public void onLeftClick() {
		// finish without setResult, so the caller receives RESULT_CANCELED and no answer.
		finish();
	}

	private CustomQANavigationBar navigationBar;
    private EditText etBody;
    private ImageView ivCamera,ivStamp,ivCloseImage,ivCloseStamp,ivImageSelect,ivStampSelect,ivPowered;
    /**
     * 0 means no stamp. It is reset to 0 by the stamp close button and is also the default when
     * the stamp result carries no id.
     */
    private int stampId=0;
    /**
     * Read once in onCreate; getStringExtra gives null if the launcher did not put this extra.
     */
    private String questionId;
	/**
	 * Picked picture, or null when none. Its null state alone decides which posting path
	 * onRightClick uses.
	 */
	private Bitmap bitmap;
	private TextView tvGuide;
	private LemonProgressDialog progressDialog;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_answer);
		if(getActionBar() != null){
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setDisplayShowHomeEnabled(false);
		}
		questionId = getIntent().getStringExtra(Constant.QUESTION_ID);
		navigationBar = (CustomQANavigationBar) findViewById(R.id.nav_bar_post_answer);
		// Must run after navigationBar is looked up, because it registers this activity as the
		// handler for the bar's left and right actions.
		initNavigationBar();
		progressDialog = new LemonProgressDialog(PostAnswerActivity.this);
		
		ivPowered = (ImageView)findViewById(R.id.iv_powered);
		ivStamp = (ImageView)findViewById(R.id.ivStamp);
		
		tvGuide = (TextView) findViewById(R.id.tvGuide);
		tvGuide.setText(Html.fromHtml(Constant.GUIDE_POST_QUESTION));
		// This replaces the HTML rendering from the previous line. colorText receives the same
		// guide text, the label and link string from resources, and the green colour, and
		// LinkMovementMethod below makes any link spans in the result respond to taps.
		tvGuide.setText(StringUtils.colorText(PostAnswerActivity.this, new String[]{getResources().getString(R.string.str_kochira)}, new String[]{getResources().getString(R.string.str_post_guide_link)}, 
				Constant.GUIDE_POST_QUESTION, getResources().getColor(R.color.back_green)));
		tvGuide.setMovementMethod(LinkMovementMethod.getInstance());
		
		ivPowered.setOnClickListener(this);
		ivCamera = (ImageView) findViewById(R.id.ivCamera);
		ivCamera.setOnClickListener(this);
		ivImageSelect = (ImageView) findViewById(R.id.ivImageSelect);
		ivStampSelect = (ImageView)findViewById(R.id.ivStampSelect);
		
		ivStamp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PostAnswerActivity.this, StampActivity.class);
		        intent.putExtra("status", QCStampStatus.Answer);
		        // RC_SELECT_STAMP is handled as a stamp result in onActivityResult.
		        startActivityForResult(intent, AppConstant.RC_SELECT_STAMP);
			}
		});
		etBody = (EditText) findViewById(R.id.etBody);
		ivCloseImage = (ImageView)findViewById(R.id.ivCloseImage);
		ivCloseStamp = (ImageView)findViewById(R.id.ivCloseStamp);
		ivCloseImage.setOnClickListener(this);
		ivCloseStamp.setOnClickListener(this);
		// Both close buttons stay hidden until a picture or stamp has been picked in
		// onActivityResult.
		ivCloseImage.setVisibility(View.GONE);
		ivCloseStamp.setVisibility(View.GONE);
		ivImageSelect.setOnClickListener(this);
		ivStampSelect.setOnClickListener(this);
	}
	
	private void initNavigationBar(){
		navigationBar.setRightText("投稿");
		navigationBar.setShowLeft();
		navigationBar.setShowRight();
		navigationBar.setINavigationOnClick(this);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers are ignored, so any earlier picture or stamp stays selected.
		if (resultCode == RESULT_OK) {
			if (requestCode == AppConstant.RC_REQUEST_CAMERA || requestCode == AppConstant.RC_SELECT_FILE) // camera or gallery
			{
				bitmap = null;
				try {
					// If ImagePicker throws, the code falls back to the bitmap in the intent's
					// "data" extra, which is where a camera app returns its small thumbnail.
					bitmap = ImagePicker.getImageFromResult(this, resultCode, data);
				} catch (Exception e) {
					bitmap = (Bitmap) data.getExtras().get("data");
				}
				ivCloseImage.setVisibility(View.VISIBLE);
				ivImageSelect.setImageBitmap(bitmap);
			} else if (requestCode == AppConstant.RC_SELECT_STAMP){// Stamp
				ivCloseStamp.setVisibility(View.VISIBLE);
				String stampUrl = data.getStringExtra(Constant.STAMP_URL);
				// Falls back to 0, meaning no stamp, if the stamp screen sent no id.
				stampId = data.getIntExtra(Constant.STAMP_ID, 0);
				ivStampSelect.setImageURI(UriUtil.parseUriOrNull(stampUrl));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivCamera:
		case R.id.ivImageSelect:
			// Both the camera icon and the picture preview open the same image-source dialog.
			DialogUtils.createDialogSelectImage(PostAnswerActivity.this);
			break;
		case R.id.ivCloseImage:
			// Clearing bitmap switches the next post to the plain postAnswer path.
			bitmap = null;
			ivCloseImage.setVisibility(View.GONE);
			ivImageSelect.setImageResource(R.drawable.img_list_placeholder_camera);
			break;
		case R.id.ivCloseStamp:
			stampId = 0;
			ivCloseStamp.setVisibility(View.GONE);
			ivStampSelect.setImageResource(R.drawable.img_list_placeholder_stamp);
			break;
		case R.id.ivStampSelect:
			Intent intent = new Intent(PostAnswerActivity.this, StampActivity.class);
	        intent.putExtra("status", QCStampStatus.Answer);
	        startActivityForResult(intent, AppConstant.RC_SELECT_STAMP);
			//select from stamp list
			break;
		case R.id.iv_powered:
			// Opens Constant.LINK_BY in whatever app handles ACTION_VIEW for that URI.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.LINK_BY));
			startActivity(i);
			break;
		default:
			break;
		}

	}
	
	/**
     * post answer with image
     */
    private void postAnswerWithImage(final String content){
    	// The callback ends the progress dialog on both outcomes. Success and failure are handled
    	// the same way as in postAnswer.
    	MyQCQuestionManager.postAnswerWithImage(questionId, content, bitmap, stampId, new QCPostAnswerAction() {
    		@Override
    		public void success(final QCAnswerModel answer) {
    			super.success(answer);
    			progressDialog.dismiss();
    			Toast.makeText(PostAnswerActivity.this, getResources().getString(R.string.alert_post_answer_success), Toast.LENGTH_SHORT).show();
    			Intent intent = new Intent();
    			// The created answer goes back under Constant.ANSWER_OBJ so the calling screen can
    			// show it without reloading.
    			intent.putExtra(Constant.ANSWER_OBJ, answer);
    			// The result code is QuestionDetailActivity.POST_ANSWER, not RESULT_OK, so the
    			// caller must test for that value.
    			setResult(QuestionDetailActivity.POST_ANSWER, intent);
    			finish();
    		}

    		@Override
    		public void failure(final QCErrorResponseModel error) {
    			super.failure(error);
    			progressDialog.dismiss();
    			//Display error message here
    			if(error.user_messages != null && error.user_messages.size() > 0 )
    				Toast.makeText(PostAnswerActivity.this, error.user_messages.get(0), Toast.LENGTH_SHORT).show();
    		}
    	});
    }
    
    /**
     * post answer
     */
    private void postAnswer(final String content){
    	// Same flow as postAnswerWithImage, but without a picture. A previously chosen stamp is
    	// still sent through stampId.
    	MyQCQuestionManager.postAnswer(questionId, content, stampId, new QCPostAnswerAction() {
    		@Override
    		public void success(final QCAnswerModel answer) {
    			super.success(answer);
    			progressDialog.dismiss();
    			Toast.makeText(PostAnswerActivity.this, getResources().getString(R.string.alert_post_answer_success), Toast.LENGTH_SHORT).show();
    			Intent intent = new Intent();
    			intent.putExtra(Constant.ANSWER_OBJ, answer);
    			setResult(QuestionDetailActivity.POST_ANSWER, intent);
    			finish();
    		}

    		@Override
    		public void failure(final QCErrorResponseModel error) {
    			super.failure(error);
    			progressDialog.dismiss();
    			//Display error message here
    			if(error.user_messages != null && error.user_messages.size() > 0 )
    				Toast.makeText(PostAnswerActivity.this, error.user_messages.get(0), Toast.LENGTH_SHORT).show();
    		}
    	});
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up button closes the screen the same way as the navigation bar's left
		// action.
		if(item.getItemId() == android.R.id.home){
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
