/*
 * Shows either a nickname registration form or the signed-in user's profile, depending on whether
 * the shared preferences hold a non-empty "UUID". The registration path runs from the checkbox and
 * nickname listeners, which gate the register button, to register(), which signs the user up. On
 * success it stores the access token and then calls getMeInfo(). getMeInfo() fetches the user,
 * fills in the profile panel, saves the user id and notifies the optional IOnRegisterListener.
 * onResume() repeats that fetch whenever a UUID exists, so the profile panel only becomes visible
 * after a successful fetch.
 */
package net.zenrabex.controller.qna;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.common.util.UriUtil;

import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCGetMeAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCRegistUserAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.manager.QCCommonManager;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCRegisteredUserModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCUserModel;

import net.zenrabex.R;
import net.zenrabex.controller.custom.LemonProgressDialog;
import net.zenrabex.framework.config.Constant;
import net.zenrabex.framework.utils.DataPreferences;
import net.zenrabex.framework.utils.FileUtils;
import net.zenrabex.framework.utils.FragmentLifecycle;
import net.zenrabex.framework.utils.StringUtils;

public class ProfileFragment extends Fragment implements FragmentLifecycle, View.OnClickListener {

    @BindView(R.id.ll_profile_unregistered_content)
    LinearLayout llUnregisteredContent;

    @BindView(R.id.edt_profile_nickname)
    EditText etNickname;

    @BindView(R.id.cb_profile_term)
    CheckBox cbAgreeTerms;

    @BindView(R.id.tv_profile_term)
    TextView tvAgreeTerms;

    @BindView(R.id.btn_profile_register)
    Button bRegister;

    @BindView(R.id.tv_profile_tip)
    TextView tvTips;

    @BindView(R.id.ll_profile_registered_content)
    RelativeLayout llRegisteredContent;

    @BindView(R.id.nav_bar_profile)
    CustomQANavigationBar navigationBar;

    @BindView(R.id.iv_profile_avatar)
    ImageView ivProfile;

    @BindView(R.id.tv_profile_username)
    TextView tvUsername;

    @BindView(R.id.tv_profile_question_count)
    TextView tvQuestionCount;

    @BindView(R.id.tv_profile_answer_count)
    TextView tvAnswerCount;

    @BindView(R.id.tv_profile_thanks_count)
    TextView tvThankCount;

    @BindView(R.id.tv_profile_good_count)
    TextView tvGoodCount;

    @BindView(R.id.tv_profile_best_answer_count)
    TextView tvBestAnswerCount;

    @BindView(R.id.tv_profile_bio)
    TextView tvBio;

    @BindView(R.id.btn_profile_question_history)
    Button bQuestionHistory;

    @BindView(R.id.btn_profile_answer_history)
    Button bAnswerHistory;

    @BindView(R.id.btn_profile_like_history)
    Button bLikeHistory;

    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;

    @BindView(R.id.iv_edit_profile)
    ImageView ivEditProfile;

    /**
     * Created in onCreateView; register() and getMeInfo() show it before each network call, and
     * every success and failure callback dismisses it.
     */
    private LemonProgressDialog progressDialog;

    /**
     * Mirrors the terms checkbox by being flipped on each check change rather than read from the
     * box, so it only matches the box while it starts false and the listener sees every toggle.
     */
    private boolean isCheck = false;
    /**
     * A nickname containing any of these four strings is rejected by isNicknameAllowed().
     */
    private String[] nonAllowedCharacters = {"-", "_", ".", "。"};
    /**
     * Optional; may stay null, and getMeInfo() checks for that before calling it.
     */
    private IOnRegisterListener registerListener;

    public ProfileFragment() {

    }

    /**
     * Implemented by the host to learn when a fetched profile has been shown after signing up or
     * on resume.
     */
    public interface IOnRegisterListener {
        void onRegistered();
    }

    public void setOnRegisterListener(IOnRegisterListener listener) {
        this.registerListener = listener;
    }

    public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);
        progressDialog = new LemonProgressDialog(getActivity());
        if (QCCommonManager.prefs.getString("UUID", "").equals("")) {
            initUnregisteredUI();
        } else {
            initRegisteredUI();
        }
        return view;
    }

    /**
     * Hides both panels and the spinner, so nothing is visible until getMeInfo() succeeds and
     * reveals the registered panel. It also wires the three history buttons and the edit icon to
     * onClick().
     */
    private void initRegisteredUI() {
        llUnregisteredContent.setVisibility(View.GONE);
        llRegisteredContent.setVisibility(View.GONE);
        pbLoading.setVisibility(View.GONE);
        bAnswerHistory.setOnClickListener(this);
        bQuestionHistory.setOnClickListener(this);
        bLikeHistory.setOnClickListener(this);
        ivEditProfile.setOnClickListener(this);
    }

    /**
     * Shows the registration form, fills the two link texts and starts the register button
     * disabled. The button is only enabled while the terms flag is set and the trimmed nickname
     * passes isNicknameAllowed().
     */
    private void initUnregisteredUI() {
        llUnregisteredContent.setVisibility(View.VISIBLE);
        llRegisteredContent.setVisibility(View.GONE);

        // colorText pairs each word in the first array with the address at the same index in the
        // second, coloured with the given colour inside the given sentence; the tip text therefore
        // carries two links.
        tvAgreeTerms.setText(StringUtils.colorText(getActivity(), new String[]{getResources().getString(R.string.str_term)},
                new String[]{"http://blog.gallenor.ne.jp/oshietegoo/c/4b0e32855788a6793ae45d0eeb59f1bc"},
                getResources().getString(R.string.str_agree_term),
                getResources().getColor(R.color.back_green)));
        tvTips.setText(StringUtils.colorText(getActivity(), new String[]{getResources().getString(R.string.str_oshiete_goo), getResources().getString(R.string.str_kochira)},
                new String[]{"http://oshiete.gallenor.ne.jp/", "http://blog.gallenor.ne.jp/oshietegoo/c/2fd47a0436464f7e861d622ad803e8ab"},
                getResources().getString(R.string.str_tips),
                getResources().getColor(R.color.back_green)));
        // đổi đường dẫn thành 1 link hover
        MovementMethod m = LinkMovementMethod.getInstance();
        // Without a LinkMovementMethod the link spans are drawn but do not react to taps.
        tvAgreeTerms.setMovementMethod(m);
        tvTips.setMovementMethod(m);
        bRegister.setEnabled(false);
        bRegister.setOnClickListener(this);
        // Re-evaluates the button on each toggle, because agreeing with an already valid nickname
        // must enable it at once.
        cbAgreeTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheck = !isCheck;
                final String nickname = etNickname.getText().toString().trim();
                if (isCheck == true) {
                    if (isNicknameAllowed(nickname)) {
                        bRegister.setEnabled(true);
                    } else {
                        bRegister.setEnabled(false);
                    }
                } else {
                    bRegister.setEnabled(false);
                }
            }
        });
        // Only onTextChanged is used: every edit re-runs the same check as the checkbox listener,
        // so the button tracks both inputs.
        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String nickname = etNickname.getText().toString().trim();
                if (isCheck && isNicknameAllowed(nickname)) {
                    bRegister.setEnabled(true);
                } else {
                    bRegister.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Takes an already trimmed nickname and applies the character check first, then the length
     * check. Lengths 3 to 20 pass: "ab" fails (2), "abc" passes, "a.bc" fails on the dot, and a
     * 21-character name fails.
     */
    private boolean isNicknameAllowed(String nickname) {
        for (int i = 0; i < nonAllowedCharacters.length; i++) {
            if (nickname.contains(nonAllowedCharacters[i])) {
                return false;
            }
        }
        if (nickname.length() <= 2 || nickname.length() > 20) {
            return false;
        }
        return true;
    }

    /**
     * Reads the checkbox itself rather than isCheck, and returns silently when it is unchecked.
     */
    private void register() {
        final String nickname = etNickname.getText().toString().trim();
        if (!cbAgreeTerms.isChecked()) {
            return;
        }
        progressDialog.show();

        MyQCUserManager.registUser(nickname, new QCRegistUserAction() {

            @Override
            public void success(QCRegisteredUserModel model) {

                // lưu trữ Access Token lại để sử dụng cho lần sau
                FileUtils.getInstance().saveCacheFile(Constant.CACHE_TOKEN, model.access_token.access_token);

                progressDialog.dismiss();
                // Hides both panels until getMeInfo() fills and reveals the registered panel.
                initRegisteredUI();
                getMeInfo();
                super.success(model);
            }

            @Override
            public void failure(QCErrorResponseModel responseModel) {
                progressDialog.dismiss();
                // Only the first user message is shown; an absent or empty list gives no toast.
                if (responseModel.user_messages != null && responseModel.user_messages.size() > 0) {
                    Toast.makeText(getActivity(), responseModel.user_messages.get(0), Toast.LENGTH_SHORT).show();
                }
                super.failure(responseModel);
            }
        });
    }

    /**
     * Shared by register() and onResume(); it shows the dialog and, on success, fills every count
     * field and swaps the registered panel in.
     */
    private void getMeInfo() {

        progressDialog.show();

        MyQCUserManager.getMe(new QCGetMeAction() {

            @Override
            public void success(QCUserModel model) {

                super.success(model);
                progressDialog.dismiss();
                tvAnswerCount.setText(String.valueOf(model.user_stats.num_answers));
                tvBestAnswerCount.setText(String.valueOf(model.user_stats.num_best_answers));
                tvBio.setText(model.profile_text);
                tvGoodCount.setText(String.valueOf(model.user_stats.num_all_instructives));
                tvQuestionCount.setText(String.valueOf(model.user_stats.num_questions));
                tvThankCount.setText(String.valueOf(model.user_stats.num_thanks));
                tvUsername.setText(model.nickname);
                // Uses the image at index 2 of the list, and prefixes its address with "http:"
                // before parsing it into a URI.
                if (!TextUtils.isEmpty(model.profile_image.image_urls.get(2).url)) {
                    ivProfile.setImageURI(UriUtil.parseUriOrNull("http:" + model.profile_image.image_urls.get(2).url));
                }
                pbLoading.setVisibility(View.GONE);
                llRegisteredContent.setVisibility(View.VISIBLE);
                llUnregisteredContent.setVisibility(View.GONE);

                // lưu lại user_id
                if (getActivity() != null) {
                    DataPreferences.saveUserID(model.user_id, getActivity());
                }

                // báo cho listener biết là đã đăng ký thành công
                if (registerListener != null) {
                    registerListener.onRegistered();
                }

            }

            @Override
            public void failure(QCErrorResponseModel responseModel) {
                pbLoading.setVisibility(View.GONE);
                progressDialog.dismiss();
                // On failure the registration form comes back, set up to be used, even for a user
                // who already has a UUID.
                if (getActivity() != null) {
                    // Also guarded, because initUnregisteredUI() reads resources through the
                    // activity.
                    initUnregisteredUI();
                }
                if (getActivity() != null && responseModel.user_messages != null && responseModel.user_messages.size() > 0) {
                    Toast.makeText(getActivity(), responseModel.user_messages.get(0), Toast.LENGTH_SHORT).show();
                }
                super.failure(responseModel);
            }
        });

    }

    @Override
    public void onResume() {
        if (!QCCommonManager.prefs.getString("UUID", "").equals("")) {
            pbLoading.setVisibility(View.GONE);
            getMeInfo();
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_profile_register:
                // Hides the keyboard from whichever view has focus before registering, so it does
                // not cover the progress dialog and toasts.
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                register();
                break;
            case R.id.btn_profile_question_history:
                startActivity(new Intent(getActivity(), HistoryQuestionActivity.class));
                break;
            case R.id.btn_profile_answer_history:
                startActivity(new Intent(getActivity(), HistoryAnswerActivity.class));
                break;
            case R.id.btn_profile_like_history:
                startActivity(new Intent(getActivity(), HistoryFavoriteActivity.class));
                break;
            case R.id.iv_edit_profile:
                SettingFragment settingFragment = new SettingFragment();
                // Swaps the settings screen into the profile content container and adds it to the
                // back stack, so Back returns to this profile.
                getFragmentManager().beginTransaction().replace(R.id.rl_profile_content, settingFragment)
                        .addToBackStack(settingFragment.getTag()).commit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResumeFragment() {

    }

    @Override
    public void onPauseFragment() {

    }
}
