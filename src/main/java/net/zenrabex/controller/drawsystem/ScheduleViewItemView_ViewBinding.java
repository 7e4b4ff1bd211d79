package net.zenrabex.controller.drawsystem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zenrabex.R;

public class ScheduleViewItemView_ViewBinding implements Unbinder {
  private ScheduleViewItemView target;

  @UiThread
  public ScheduleViewItemView_ViewBinding(ScheduleViewItemView target) {
    this(target, target);
  }

  @UiThread
  public ScheduleViewItemView_ViewBinding(ScheduleViewItemView target, View source) {
    // The target is kept so unbind can clear exactly the fields set here.
    this.target = target;

    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    target.content1 = Utils.findRequiredViewAsType(source, R.id.ll_player_1_content, "field 'content1'", ViewGroup.class);
    target.content2 = Utils.findRequiredViewAsType(source, R.id.ll_player_2_content, "field 'content2'", ViewGroup.class);
    target.tvSub1 = Utils.findRequiredViewAsType(source, R.id.tv_sub1, "field 'tvSub1'", TextView.class);
    target.tvSub2 = Utils.findRequiredViewAsType(source, R.id.tv_sub2, "field 'tvSub2'", TextView.class);
    target.tvScore1 = Utils.findRequiredViewAsType(source, R.id.tv_score1, "field 'tvScore1'", TextView.class);
    target.tvScore2 = Utils.findRequiredViewAsType(source, R.id.tv_score2, "field 'tvScore2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleViewItemView target = this.target;
    // unbind may run only once: it sets target to null, so a repeat call finds null and throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the view references held by the target.
    target.line2 = null;
    target.line3 = null;
    target.content1 = null;
    target.content2 = null;
    target.tvSub1 = null;
    target.tvSub2 = null;
    target.tvScore1 = null;
    target.tvScore2 = null;
  }
}
