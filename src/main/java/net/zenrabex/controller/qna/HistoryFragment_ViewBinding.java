/*
 * Looks up the history list and its swipe-refresh layout in the inflated view and assigns them to
 * HistoryFragment's rvData and srlData. unbind nulls both fields and drops the target.
 */
package net.zenrabex.controller.qna;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zenrabex.R;
import net.zenrabex.controller.custom.MyRecyclerView;

public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  @UiThread
  public HistoryFragment_ViewBinding(HistoryFragment target, View source) {
    this.target = target;

    // These are required views: a missing id or a wrong type throws instead of leaving the field
    // null.
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvData'", MyRecyclerView.class);
    target.srlData = Utils.findRequiredViewAsType(source, R.id.srl_history, "field 'srlData'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryFragment target = this.target;
    // Because target is nulled on the first unbind, a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvData = null;
    target.srlData = null;
  }
}
