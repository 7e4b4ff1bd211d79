/*
 * Butter Knife binding for NotificationFragment. The constructor finds the four annotated views in
 * the inflated layout and assigns them to the fragment's fields, and it fails if an id is missing
 * or the view has the wrong type. unbind sets those fields back to null and may run only once.
 */
package net.zenrabex.controller.qna;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zenrabex.R;
import net.zenrabex.controller.custom.MyRecyclerView;

public class NotificationFragment_ViewBinding implements Unbinder {
  private NotificationFragment target;

  @UiThread
  public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
    this.target = target;

    target.srlNotifications = Utils.findRequiredViewAsType(source, R.id.srl_notifications, "field 'srlNotifications'", SwipeRefreshLayout.class);
    target.rvNotification = Utils.findRequiredViewAsType(source, R.id.rv_notifications, "field 'rvNotification'", MyRecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_notification_no_data, "field 'tvNoData'", TextView.class);
    target.contentFooterAds = Utils.findRequiredViewAsType(source, R.id.llContentFooterAds, "field 'contentFooterAds'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationFragment target = this.target;
    // A second call throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlNotifications = null;
    target.rvNotification = null;
    target.tvNoData = null;
    target.contentFooterAds = null;
  }
}
