/*
 * Connects an EditProfileActivity to the views of its layout. iv_powered, ivAvatar and btnUpdate
 * are looked up, cast and stored into the activity, then given debounced click listeners that call
 * onClickPower, onChangeAvatar and onClickUpdateProfile. tvNickname and etProfileText are only
 * stored. The three clickable views are also kept in fields here so unbind can detach their
 * listeners.
 */
package net.zenrabex.controller.qna;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import net.zenrabex.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  private View view2131296589;

  private View view2131296559;

  private View view2131296388;

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    // Searches the whole window from its decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_powered, "field 'ivPower' and method 'onClickPower'");
    // castView fails with the field description if the found view is not an ImageView.
    target.ivPower = Utils.castView(view, R.id.iv_powered, "field 'ivPower'", ImageView.class);
    view2131296589 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPower();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar' and method 'onChangeAvatar'");
    target.ivAvatar = Utils.castView(view, R.id.ivAvatar, "field 'ivAvatar'", SimpleDraweeView.class);
    view2131296559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeAvatar();
      }
    });
    // Views with no click handler use findRequiredViewAsType, which finds and casts in one step.
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    target.etProfileText = Utils.findRequiredViewAsType(source, R.id.etProfileText, "field 'etProfileText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnUpdate, "field 'btnUpdate' and method 'onClickUpdateProfile'");
    target.btnUpdate = Utils.castView(view, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
    view2131296388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUpdateProfile();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileActivity target = this.target;
    // unbind may run once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the activity no longer holds these views.
    target.ivPower = null;
    target.ivAvatar = null;
    target.tvNickname = null;
    target.etProfileText = null;
    target.btnUpdate = null;

    // Removing the listeners drops the callbacks that capture the activity, so the views no longer
    // reference it.
    view2131296589.setOnClickListener(null);
    view2131296589 = null;
    view2131296559.setOnClickListener(null);
    view2131296559 = null;
    view2131296388.setOnClickListener(null);
    view2131296388 = null;
  }
}
