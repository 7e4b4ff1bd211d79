/*
 * Binds the question-posting fragment's widget fields to views found under a given root view, then
 * clears them again on unbind. The constructor resolves each id through
 * Utils.findRequiredViewAsType and keeps the target so that unbind can later null the same fields.
 * The constructor must run first, and unbind works once per binding instance.
 */
package net.zenrabex.controller.qna;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import net.zenrabex.R;

public class PostQuestionFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and held only until unbind, which sets it to null to mark the binding
   * as cleared.
   */
  private PostQuestionFragment target;

  @UiThread
  public PostQuestionFragment_ViewBinding(PostQuestionFragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing under source or the view has a different
    // type, and the quoted field name is what appears in that error.
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_question_title, "field 'etTitle'", EditText.class);
    target.etBody = Utils.findRequiredViewAsType(source, R.id.et_question_body, "field 'etBody'", EditText.class);
    target.ivCamera = Utils.findRequiredViewAsType(source, R.id.iv_question_camera, "field 'ivCamera'", ImageView.class);
    target.ivEmotion = Utils.findRequiredViewAsType(source, R.id.iv_question_emotion, "field 'ivEmotion'", ImageView.class);
    target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_question_guide, "field 'tvGuide'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_question_image, "field 'ivImage'", ImageView.class);
    target.ivImageClose = Utils.findRequiredViewAsType(source, R.id.iv_question_image_close, "field 'ivImageClose'", ImageView.class);
    target.ivStamp = Utils.findRequiredViewAsType(source, R.id.iv_question_stamp, "field 'ivStamp'", SimpleDraweeView.class);
    target.ivStampClose = Utils.findRequiredViewAsType(source, R.id.iv_question_stamp_close, "field 'ivStampClose'", ImageView.class);
    target.bPost = Utils.findRequiredViewAsType(source, R.id.tv_question_post, "field 'bPost'", TextView.class);
    target.llContentFooterAds = Utils.findRequiredViewAsType(source, R.id.llContentFooterAds, "field 'llContentFooterAds'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostQuestionFragment target = this.target;
    // A second unbind call throws here instead of writing nulls into a fragment that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // fragment even though the field writes follow.
    this.target = null;

    target.etTitle = null;
    target.etBody = null;
    target.ivCamera = null;
    target.ivEmotion = null;
    target.tvGuide = null;
    target.ivImage = null;
    target.ivImageClose = null;
    target.ivStamp = null;
    target.ivStampClose = null;
    target.bPost = null;
    target.llContentFooterAds = null;
  }
}
