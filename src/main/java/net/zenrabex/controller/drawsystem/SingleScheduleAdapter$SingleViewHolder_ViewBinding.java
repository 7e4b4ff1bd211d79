/*
 * Looks up the eight views of a schedule row and stores them on a
 * SingleScheduleAdapter.SingleViewHolder. unbind nulls the same fields and drops the holder
 * reference, so it can succeed only once per binding.
 */
package net.zenrabex.controller.drawsystem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zenrabex.R;

public class SingleScheduleAdapter$SingleViewHolder_ViewBinding implements Unbinder {
  private SingleScheduleAdapter.SingleViewHolder target;

  @UiThread
  public SingleScheduleAdapter$SingleViewHolder_ViewBinding(SingleScheduleAdapter.SingleViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or the view has
    // another type. The quoted field name is only used in that error message.
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_schedule_start_time, "field 'tvStartTime'", TextView.class);
    target.tvPlayer1 = Utils.findRequiredViewAsType(source, R.id.tv_schedule_player_1, "field 'tvPlayer1'", TextView.class);
    target.tvPlayer2 = Utils.findRequiredViewAsType(source, R.id.tv_schedule_player_2, "field 'tvPlayer2'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.item_view, "field 'content'", LinearLayout.class);
    target.ivPlayer1 = Utils.findRequiredViewAsType(source, R.id.iv_schedule_flag_1, "field 'ivPlayer1'", ImageView.class);
    target.ivPlayer2 = Utils.findRequiredViewAsType(source, R.id.iv_schedule_flag_2, "field 'ivPlayer2'", ImageView.class);
    target.tvRound = Utils.findRequiredViewAsType(source, R.id.tv_schedule_round, "field 'tvRound'", TextView.class);
    target.tvTimeZone = Utils.findRequiredViewAsType(source, R.id.tv_timezone, "field 'tvTimeZone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleScheduleAdapter.SingleViewHolder target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStartTime = null;
    target.tvPlayer1 = null;
    target.tvPlayer2 = null;
    target.content = null;
    target.ivPlayer1 = null;
    target.ivPlayer2 = null;
    target.tvRound = null;
    target.tvTimeZone = null;
  }
}
