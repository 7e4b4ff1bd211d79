/*
 * Binds a section header holder's title text view on construction, and unbind clears it. A second
 * unbind throws.
 */
package net.zenrabex.controller.drawsystem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zenrabex.R;

public class ScheduleAdapter$MyHeaderViewHolder_ViewBinding implements Unbinder {
  private ScheduleAdapter.MyHeaderViewHolder target;

  @UiThread
  public ScheduleAdapter$MyHeaderViewHolder_ViewBinding(ScheduleAdapter.MyHeaderViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_schedule_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleAdapter.MyHeaderViewHolder target = this.target;
    // A null target means unbind already ran, so a repeat call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
