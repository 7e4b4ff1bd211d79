/*
 * Butter Knife binding that connects the views of one doubles row to the fields of a
 * DoubleScheduleAdapter.DoubleViewHolder and later clears them. The constructor looks up each view
 * id inside the inflated row and stores the typed view in the matching holder field. unbind drops
 * the held target and nulls every field, so the holder no longer references the views.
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

public class DoubleScheduleAdapter$DoubleViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private DoubleScheduleAdapter.DoubleViewHolder target;

  @UiThread
  public DoubleScheduleAdapter$DoubleViewHolder_ViewBinding(DoubleScheduleAdapter.DoubleViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row layout or the view has a
    // different type; the quoted field name only labels that error.
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_schedule_start_time, "field 'tvStartTime'", TextView.class);
    target.tvPlayer1 = Utils.findRequiredViewAsType(source, R.id.tv_schedule_player_1, "field 'tvPlayer1'", TextView.class);
    target.tvPlayer12 = Utils.findRequiredViewAsType(source, R.id.tv_schedule_player_12, "field 'tvPlayer12'", TextView.class);
    target.tvPlayer2 = Utils.findRequiredViewAsType(source, R.id.tv_schedule_player_2, "field 'tvPlayer2'", TextView.class);
    target.tvPlayer22 = Utils.findRequiredViewAsType(source, R.id.tv_schedule_player_22, "field 'tvPlayer22'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.item_view, "field 'content'", LinearLayout.class);
    target.ivFlag1 = Utils.findRequiredViewAsType(source, R.id.iv_schedule_flag_1, "field 'ivFlag1'", ImageView.class);
    target.ivFlag12 = Utils.findRequiredViewAsType(source, R.id.iv_schedule_flag_12, "field 'ivFlag12'", ImageView.class);
    target.ivFlag2 = Utils.findRequiredViewAsType(source, R.id.iv_schedule_flag_2, "field 'ivFlag2'", ImageView.class);
    target.ivFlag22 = Utils.findRequiredViewAsType(source, R.id.iv_schedule_flag_22, "field 'ivFlag22'", ImageView.class);
    target.tvRound = Utils.findRequiredViewAsType(source, R.id.tv_schedule_round, "field 'tvRound'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoubleScheduleAdapter.DoubleViewHolder target = this.target;
    // unbind may run only once, because the first call leaves target null and any later call lands
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call is detected even if a later line fails.
    this.target = null;

    target.tvStartTime = null;
    target.tvPlayer1 = null;
    target.tvPlayer12 = null;
    target.tvPlayer2 = null;
    target.tvPlayer22 = null;
    target.content = null;
    target.ivFlag1 = null;
    target.ivFlag12 = null;
    target.ivFlag2 = null;
    target.ivFlag22 = null;
    target.tvRound = null;
  }
}
