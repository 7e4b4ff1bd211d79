/*
 * Binds a match-row holder's seven views on construction, and unbind nulls them all. Every lookup
 * is required, so the row layout must contain each id or construction throws with the field's
 * description.
 */
package net.zenrabex.controller.drawsystem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zenrabex.R;

public class ScheduleAdapter$MyItemViewHolder_ViewBinding implements Unbinder {
  private ScheduleAdapter.MyItemViewHolder target;

  @UiThread
  public ScheduleAdapter$MyItemViewHolder_ViewBinding(ScheduleAdapter.MyItemViewHolder target,
      View source) {
    this.target = target;

    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_schedule_start_time, "field 'tvStartTime'", TextView.class);
    target.tvPlayer1 = Utils.findRequiredViewAsType(source, R.id.tv_schedule_player_1, "field 'tvPlayer1'", TextView.class);
    target.tvPlayer12 = Utils.findRequiredViewAsType(source, R.id.tv_schedule_player_12, "field 'tvPlayer12'", TextView.class);
    target.tvPlayer2 = Utils.findRequiredViewAsType(source, R.id.tv_schedule_player_2, "field 'tvPlayer2'", TextView.class);
    target.tvPlayer22 = Utils.findRequiredViewAsType(source, R.id.tv_schedule_player_22, "field 'tvPlayer22'", TextView.class);
    // tvResult is bound to the view with id tv_schedule_round. The field and id names differ, and
    // the id decides which view is used.
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_schedule_round, "field 'tvResult'", TextView.class);
    // content is a LinearLayout. findRequiredViewAsType rejects the row's view if that id holds
    // another type.
    target.content = Utils.findRequiredViewAsType(source, R.id.item_view, "field 'content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleAdapter.MyItemViewHolder target = this.target;
    // Clearing target first makes the IllegalStateException above the guard against a second
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartTime = null;
    target.tvPlayer1 = null;
    target.tvPlayer12 = null;
    target.tvPlayer2 = null;
    target.tvPlayer22 = null;
    target.tvResult = null;
    target.content = null;
  }
}
