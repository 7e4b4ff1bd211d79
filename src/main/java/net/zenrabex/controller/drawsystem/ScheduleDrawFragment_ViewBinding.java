/*
 * Binds ScheduleDrawFragment's list and three text views from the inflated fragment view on
 * construction, and unbind nulls them. A second unbind throws. Every id is required, so a missing
 * id fails at bind time with the field's description.
 */
package net.zenrabex.controller.drawsystem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zenrabex.R;

public class ScheduleDrawFragment_ViewBinding implements Unbinder {
  private ScheduleDrawFragment target;

  @UiThread
  public ScheduleDrawFragment_ViewBinding(ScheduleDrawFragment target, View source) {
    this.target = target;

    // Uses source, the view passed in, as the search root rather than the activity window. Only
    // the fragment's own layout is searched.
    target.rvSchedules = Utils.findRequiredViewAsType(source, R.id.rv_schedule, "field 'rvSchedules'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_schedule_title, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_schedule_date, "field 'tvDate'", TextView.class);
    target.tvTimePlus = Utils.findRequiredViewAsType(source, R.id.tv_time_plus, "field 'tvTimePlus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleDrawFragment target = this.target;
    // A null target means unbind already ran, so the repeat call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSchedules = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.tvTimePlus = null;
  }
}
