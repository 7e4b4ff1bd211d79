/*
 * Binding that assigns the six @BindView fields of ScheduleViewItemViewDouble from its inflated
 * layout, and clears them on unbind. The view's init creates it through ButterKnife.bind(this,
 * view). Each lookup throws if the id is missing, and the "field '...'" text names the field in
 * that error.
 */
package net.zenrabex.controller.drawsystem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zenrabex.R;

public class ScheduleViewItemViewDouble_ViewBinding implements Unbinder {
  private ScheduleViewItemViewDouble target;

  @UiThread
  public ScheduleViewItemViewDouble_ViewBinding(ScheduleViewItemViewDouble target) {
    // Uses the view itself as the root for the id lookups.
    this(target, target);
  }

  @UiThread
  public ScheduleViewItemViewDouble_ViewBinding(ScheduleViewItemViewDouble target, View source) {
    this.target = target;

    target.content1 = Utils.findRequiredViewAsType(source, R.id.ll_player_1_content, "field 'content1'", ViewGroup.class);
    target.content2 = Utils.findRequiredViewAsType(source, R.id.ll_player_2_content, "field 'content2'", ViewGroup.class);
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    target.tvScore1 = Utils.findRequiredViewAsType(source, R.id.tv_score1, "field 'tvScore1'", TextView.class);
    target.tvScore2 = Utils.findRequiredViewAsType(source, R.id.tv_score2, "field 'tvScore2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleViewItemViewDouble target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content1 = null;
    target.content2 = null;
    target.line2 = null;
    target.line3 = null;
    target.tvScore1 = null;
    target.tvScore2 = null;
  }
}
