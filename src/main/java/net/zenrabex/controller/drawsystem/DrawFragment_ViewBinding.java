package net.zenrabex.controller.drawsystem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zenrabex.R;

/**
 * Binds the fragment's schedule view from its inflated layout and throws if it is missing or not a
 * ScheduleView. unbind nulls it and throws if called a second time.
 */
public class DrawFragment_ViewBinding implements Unbinder {
  private DrawFragment target;

  @UiThread
  public DrawFragment_ViewBinding(DrawFragment target, View source) {
    this.target = target;

    target.scheduleView = Utils.findRequiredViewAsType(source, R.id.schedule_view, "field 'scheduleView'", ScheduleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scheduleView = null;
  }
}
