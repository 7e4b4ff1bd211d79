/*
 * Binds the tvWinner field of a ScheduleViewFinalItemView to its TextView and releases it again,
 * following ButterKnife's Unbinder contract.
 */
package net.zenrabex.controller.drawsystem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zenrabex.R;

public class ScheduleViewFinalItemView_ViewBinding implements Unbinder {
  private ScheduleViewFinalItemView target;

  @UiThread
  public ScheduleViewFinalItemView_ViewBinding(ScheduleViewFinalItemView target) {
    // Uses the target itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public ScheduleViewFinalItemView_ViewBinding(ScheduleViewFinalItemView target, View source) {
    this.target = target;

    // Requires a TextView with id tv_winner under source; the string names the field in the
    // library's error message.
    target.tvWinner = Utils.findRequiredViewAsType(source, R.id.tv_winner, "field 'tvWinner'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleViewFinalItemView target = this.target;
    // Calling unbind a second time throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWinner = null;
  }
}
