/*
 * Lets the user write a thank-you reply to one answer, optionally with a stamp, and sends it with
 * MyQCQuestionManager.postThanks. onCreate reads the answer id from the launching intent, wires
 * the views, and sets up the navigation bar: its right button posts and its left button finishes.
 * A stamp is picked through StampActivity for a result, and onActivityResult stores its id and
 * preview. On success the activity hands the thanks model back to its caller and finishes. On
 * failure it shows the first server message, if there is one, and stays open.
 */
package net.zenrabex.controller.qna;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import jp.ne.gallenor.oshiete.qaconnectsdk.constant.QCStampStatus;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCPostThankAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCThanksModel;

import net.zenrabex.R;
import net.zenrabex.controller.custom.LemonProgressDialog;
import net.zenrabex.framework.config.Constant;
import net.zenrabex.framework.utils.AppConstant;
import net.zenrabex.framework.utils.ImageUtils;
import net.zenrabex.framework.utils.StringUtils;

public class PostThankActivity extends Activity implements View.OnClickListener, INavigationQAOnClick {


    private CustomQANavigationBar navigationBar;
    private ImageView ivPower;
    private EditText etPostThank;
    private TextView tvGuide;
    private ImageView ivStampSelect;
    private ImageView ivStamp;
    private LemonProgressDialog progressDialog;
    /**
     * Comes from the Constant.ANSWER_ID extra and is 0 when the extra is absent. It is passed
     * unchanged to postThanks.
     */
    private int answerId;
    /**
     * 0 means no stamp is chosen. It starts at 0 and goes back to 0 when the close icon is tapped.
     */
    private int stampId = 0;
    private ImageView ivCloseStamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_thank);
        navigationBar = (CustomQANavigationBar) findViewById(R.id.nav_bar_post_thank);
        ivPower = (ImageView) findViewById(R.id.iv_powered);
        ivPower.setOnClickListener(this);
        answerId = getIntent().getIntExtra(Constant.ANSWER_ID, 0);

        ivStamp = (ImageView) findViewById(R.id.ivStamp);

        tvGuide = (TextView) findViewById(R.id.tvGuide);
        tvGuide.setText(StringUtils.colorText(PostThankActivity.this,new String[]{getResources().getString(R.string.str_kochira)}
                ,new String[]{getResources().getString(R.string.str_post_guide_link)}
                ,Constant.GUIDE_POST_QUESTION,getResources().getColor(R.color.back_green)));
        // Without this movement method, link spans in the colored guide text would show but not
        // respond to taps.
        tvGuide.setMovementMethod(LinkMovementMethod.getInstance());

        ivStampSelect = (ImageView) findViewById(R.id.ivStampSelect);
        // The stamp image and the stamp preview both open the same picker under RC_SELECT_STAMP,
        // the only code onActivityResult handles.
        ivStamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PostThankActivity.this, StampActivity.class);
                intent.putExtra("status", QCStampStatus.Thanks);
                startActivityForResult(intent, AppConstant.RC_SELECT_STAMP);
            }
        });

        etPostThank = (EditText) findViewById(R.id.etPostThank);
        progressDialog = new LemonProgressDialog(this);

        ivCloseStamp = (ImageView)findViewById(R.id.ivCloseStamp);
        ivCloseStamp.setOnClickListener(this);
        // The close icon stays hidden until a stamp result arrives, because until then there is no
        // stamp to remove.
        ivCloseStamp.setVisibility(View.GONE);
        ivStampSelect.setOnClickListener(this);

        initNavigationBar();
    }

    private void initNavigationBar() {
        navigationBar = (CustomQANavigationBar) findViewById(R.id.nav_bar_post_thank);
        navigationBar.setShowLeft();
        navigationBar.setShowRight();
        navigationBar.setRightText("投稿");
        navigationBar.setINavigationOnClick(this);
    }

    @Override
    public void onRightClick() {
        // The field's current text is sent as is, including an empty string. Nothing checks it
        // before the request.
        postThank(etPostThank.getText().toString());

    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks matter. A cancelled picker leaves the current stamp untouched, and results
        // for other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == AppConstant.RC_SELECT_STAMP) {
            // This relies on the picker returning a non-null intent that carries a STAMP_URL
            // extra.
            String stampUrl = data.getStringExtra(Constant.STAMP_URL);
            stampId = data.getIntExtra(Constant.STAMP_ID, 0);
            ImageUtils.loadImage(this, ivStampSelect, stampUrl.replace("https", "http"), R.drawable.img_list_placeholder_stamp);
            ivCloseStamp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_powered:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.LINK_BY)));
                break;
            case R.id.ivStampSelect:
                Intent intent = new Intent(PostThankActivity.this, StampActivity.class);
                intent.putExtra("status", QCStampStatus.Thanks);
                startActivityForResult(intent, AppConstant.RC_SELECT_STAMP);
                break;
            case R.id.ivCloseStamp:
                // This puts the activity back into its state before any selection: stamp id 0, the
                // placeholder image, and a hidden close icon.
                stampId = 0;
                ivStampSelect.setImageResource(R.drawable.img_list_placeholder_stamp);
                ivCloseStamp.setVisibility(View.GONE);
                break;
        }
    }


    private void postThank(String body) {
        // The dialog is shown before the asynchronous call and dismissed in both the success and
        // the failure callback.
        progressDialog.show();
        MyQCQuestionManager.postThanks(answerId, body, stampId, new QCPostThankAction() {
            @Override
            public void success(QCThanksModel thanksModel) {
                super.success(thanksModel);

                etPostThank.setText("");
                progressDialog.dismiss();
                Toast.makeText(PostThankActivity.this, getResources().getString(R.string.alert_post_thank_success), Toast.LENGTH_SHORT).show();

                Intent data = new Intent();
                data.putExtra(Constant.THANK_OBJ, thanksModel);
                // The result uses the custom code QuestionDetailActivity.POST_THANK rather than
                // RESULT_OK. The caller finds the new thanks under Constant.THANK_OBJ.
                setResult(QuestionDetailActivity.POST_THANK, data);
                finish();
            }

            @Override
            public void failure(QCErrorResponseModel qcErrorResponseModel) {
                super.failure(qcErrorResponseModel);
                progressDialog.dismiss();
                // Only the first message is shown. With a null or empty list the failure only
                // dismisses the dialog, with no toast.
                if (qcErrorResponseModel.user_messages != null && qcErrorResponseModel.user_messages.size() > 0) {
                    Toast.makeText(PostThankActivity.this, qcErrorResponseModel.user_messages.get(0), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
