/*
 * Connects ProfileFragment's annotated fields to views inside an inflated layout, and later
 * releases them. The constructor looks up each view by id, requires it to exist and casts it to
 * the field's type. unbind() nulls the same fields so the fragment keeps no views, and refuses a
 * second call.
 */
package net.zenrabex.controller.qna;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zenrabex.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which is how a repeated unbind() is detected.
   */
  private ProfileFragment target;

  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    target.llUnregisteredContent = Utils.findRequiredViewAsType(source, R.id.ll_profile_unregistered_content, "field 'llUnregisteredContent'", LinearLayout.class);
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.edt_profile_nickname, "field 'etNickname'", EditText.class);
    target.cbAgreeTerms = Utils.findRequiredViewAsType(source, R.id.cb_profile_term, "field 'cbAgreeTerms'", CheckBox.class);
    target.tvAgreeTerms = Utils.findRequiredViewAsType(source, R.id.tv_profile_term, "field 'tvAgreeTerms'", TextView.class);
    target.bRegister = Utils.findRequiredViewAsType(source, R.id.btn_profile_register, "field 'bRegister'", Button.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_profile_tip, "field 'tvTips'", TextView.class);
    target.llRegisteredContent = Utils.findRequiredViewAsType(source, R.id.ll_profile_registered_content, "field 'llRegisteredContent'", RelativeLayout.class);
    // The navigation bar is bound here like the rest, though the fragment code never calls it.
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.nav_bar_profile, "field 'navigationBar'", CustomQANavigationBar.class);
    target.ivProfile = Utils.findRequiredViewAsType(source, R.id.iv_profile_avatar, "field 'ivProfile'", ImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_profile_username, "field 'tvUsername'", TextView.class);
    target.tvQuestionCount = Utils.findRequiredViewAsType(source, R.id.tv_profile_question_count, "field 'tvQuestionCount'", TextView.class);
    target.tvAnswerCount = Utils.findRequiredViewAsType(source, R.id.tv_profile_answer_count, "field 'tvAnswerCount'", TextView.class);
    target.tvThankCount = Utils.findRequiredViewAsType(source, R.id.tv_profile_thanks_count, "field 'tvThankCount'", TextView.class);
    target.tvGoodCount = Utils.findRequiredViewAsType(source, R.id.tv_profile_good_count, "field 'tvGoodCount'", TextView.class);
    target.tvBestAnswerCount = Utils.findRequiredViewAsType(source, R.id.tv_profile_best_answer_count, "field 'tvBestAnswerCount'", TextView.class);
    target.tvBio = Utils.findRequiredViewAsType(source, R.id.tv_profile_bio, "field 'tvBio'", TextView.class);
    target.bQuestionHistory = Utils.findRequiredViewAsType(source, R.id.btn_profile_question_history, "field 'bQuestionHistory'", Button.class);
    target.bAnswerHistory = Utils.findRequiredViewAsType(source, R.id.btn_profile_answer_history, "field 'bAnswerHistory'", Button.class);
    target.bLikeHistory = Utils.findRequiredViewAsType(source, R.id.btn_profile_like_history, "field 'bLikeHistory'", Button.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    target.ivEditProfile = Utils.findRequiredViewAsType(source, R.id.iv_edit_profile, "field 'ivEditProfile'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llUnregisteredContent = null;
    target.etNickname = null;
    target.cbAgreeTerms = null;
    target.tvAgreeTerms = null;
    target.bRegister = null;
    target.tvTips = null;
    target.llRegisteredContent = null;
    target.navigationBar = null;
    target.ivProfile = null;
    target.tvUsername = null;
    target.tvQuestionCount = null;
    target.tvAnswerCount = null;
    target.tvThankCount = null;
    target.tvGoodCount = null;
    target.tvBestAnswerCount = null;
    target.tvBio = null;
    target.bQuestionHistory = null;
    target.bAnswerHistory = null;
    target.bLikeHistory = null;
    target.pbLoading = null;
    target.ivEditProfile = null;
  }
}
