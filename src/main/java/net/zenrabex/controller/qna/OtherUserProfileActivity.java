/*
 * Shows another user's profile: stats counts, profile text, nickname and avatar. The user id comes
 * from the intent extra "user_id", and the screen offers a block button. onCreate must find the
 * views before initData, because initData reads the id and starts the profile request whose
 * callback writes into those views. Block state lives in local preferences: a user already blocked
 * gets a gray button with no click handler, and a successful block request saves the flag and
 * grays the button. A viewer without a stored user id gets a registration dialog, and its OK opens
 * the register screen.
 */
package net.zenrabex.controller.qna;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCGetMeAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCGetOtherUserAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCUserModel;

import net.zenrabex.R;
import net.zenrabex.controller.custom.LemonProgressDialog;
import net.zenrabex.framework.config.Constant;
import net.zenrabex.framework.utils.DataPreferences;
import net.zenrabex.framework.utils.DialogUtils;
import net.zenrabex.model.interfaces.IDialogRegisterListener;

public class OtherUserProfileActivity extends Activity implements View.OnClickListener, IDialogRegisterListener, INavigationQAOnClick {
    private CustomQANavigationBar navigationbar;
    private TextView tvValues1, tvValues2, tvValues3, tvValues4, tvValues5, tvValues6, tvUserName;
    private SimpleDraweeView ivAvata;
    private ImageView ivPower;
    private QCUserModel qcUserModel;
    /**
     * Defaults to 0 when the extra is missing.
     */
    private int userId;
    private LemonProgressDialog progressDialog;
    private Button imgBlock;
    private boolean isBlocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_user);
        // Order matters: views are bound before the request callbacks can touch them, and userId
        // is set in initData before the block check below reads it.
        setNavigationBar();
        initUI();
        initData();

        boolean isUserBlocked = DataPreferences.isUserBlocked(this, userId);
        updateBlockButton(isUserBlocked);
        // An already-blocked user's button gets no listener. After a block in this session the
        // listener stays, so onClick checks the preference again.
        if (!isUserBlocked)
            imgBlock.setOnClickListener(this);

    }
    private void setNavigationBar() {
        navigationbar = (CustomQANavigationBar) findViewById(R.id.nvBar);
        navigationbar.setShowLeft();
        navigationbar.setINavigationOnClick(this);
    }


    private void initUI() {
        tvValues1 = (TextView) findViewById(R.id.tvValues1);
        tvValues2 = (TextView) findViewById(R.id.tvValues2);
        tvValues3 = (TextView) findViewById(R.id.tvValues3);
        tvValues4 = (TextView) findViewById(R.id.tvValues4);
        tvValues5 = (TextView) findViewById(R.id.tvValues5);
        tvValues6 = (TextView) findViewById(R.id.tvValues6);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        ivAvata = (SimpleDraweeView) findViewById(R.id.ivAvata);
        imgBlock = (Button) findViewById(R.id.imgBlock);
        ivPower = (ImageView) findViewById(R.id.iv_powered);
        ivPower.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        userId = intent.getIntExtra("user_id", 0);
        progressDialog = new LemonProgressDialog(this);
        getOtherUser();
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBlock:
                // A stored user id of 0, the default, means not registered. This activity then
                // handles the dialog's OK in onClickOk.
                if (DataPreferences.getUserID(this, 0) == 0) {
                    DialogUtils.createRegisterDialog(this, this);
                } else {
                    // Rechecked because the listener is still attached after a successful block in
                    // this session.
                    if (!DataPreferences.isUserBlocked(this, userId))
                        blockUser();
                }
                break;

            case R.id.iv_powered:
                Intent openLink = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.LINK_BY));
                startActivity(openLink);
                break;
            default:
                break;
        }
    }

    /**
     * Gray background with gray text marks blocked; orange with white text marks blockable.
     */
    private void updateBlockButton(boolean isUserBlocked) {
        if (isUserBlocked) {
            imgBlock.setTextColor(getResources().getColor(R.color.text_gray));
            imgBlock.setBackgroundResource(R.drawable.bg_gray_rectangle);
        } else {
            imgBlock.setBackgroundResource(R.drawable.bg_orange_rectangle);
            imgBlock.setTextColor(getResources().getColor(R.color.text_white));
        }
    }

    private void getOtherUser() {
        progressDialog.show();
        MyQCUserManager.getOtherUser(userId, new QCGetOtherUserAction() {
            @Override
            public void success(final QCUserModel qcUserModel) {
                progressDialog.dismiss();
                OtherUserProfileActivity.this.qcUserModel = qcUserModel;
                // Appending "" turns the int into a String, because setText with an int would be
                // read as a resource id.
                tvValues1.setText(qcUserModel.user_stats.num_questions + "");
                tvValues2.setText(qcUserModel.user_stats.num_answers + "");
                tvValues3.setText(qcUserModel.user_stats.num_thanks + "");
                tvValues4.setText(qcUserModel.user_stats.num_solved_questions + "");
                tvValues5.setText(qcUserModel.user_stats.num_best_answers + "");
                tvValues6.setText(qcUserModel.profile_text + "");
                tvUserName.setText(qcUserModel.nickname);
                // Uses the third avatar URL, so the list needs at least three entries. The "http:"
                // prefix turns a URL starting with "//" into a full http URL.
                ivAvata.setImageURI(UriUtil.parseUriOrNull("http:" + qcUserModel.profile_image.image_urls.get(2).url));
                super.success(qcUserModel);
            }

            @Override
            public void failure(QCErrorResponseModel errorResponseModel) {
                progressDialog.dismiss();
                if (errorResponseModel.user_messages != null && errorResponseModel.user_messages.size() > 0) {
                    Toast.makeText(OtherUserProfileActivity.this, errorResponseModel.user_messages.get(0), Toast.LENGTH_SHORT).show();
                }
                super.failure(errorResponseModel);
            }
        });
    }

    private void blockUser() {
        progressDialog.show();
        MyQCUserManager.addBlockUser(userId, new QCGetMeAction() {
            @Override
            public void success(final QCUserModel qcUserModel) {
                // The flag is saved first so that onClick and later screens see the user as
                // blocked. The toast puts the returned nickname before the success text.
                DataPreferences.saveBlockUser(OtherUserProfileActivity.this, userId, true);
                updateBlockButton(true);
                progressDialog.dismiss();
                Toast.makeText(OtherUserProfileActivity.this, qcUserModel.nickname + getResources().getString(R.string.alert_message_block_user_success), Toast.LENGTH_SHORT).show();
                super.success(qcUserModel);
            }

            @Override
            public void failure(QCErrorResponseModel errorResponseModel) {
                progressDialog.dismiss();
                // On failure the button goes back to the unblocked look.
                updateBlockButton(false);
                if (errorResponseModel.user_messages != null && errorResponseModel.user_messages.size() > 0) {
                    Toast.makeText(OtherUserProfileActivity.this, errorResponseModel.user_messages.get(0), Toast.LENGTH_SHORT).show();
                }
                super.failure(errorResponseModel);
            }
        });
    }

    @Override
    public void onClickOk(Dialog dialog) {
        dialog.dismiss();
        startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
    }
}
