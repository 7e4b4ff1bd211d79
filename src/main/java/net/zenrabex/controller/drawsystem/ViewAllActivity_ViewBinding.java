/*
 * Binds ViewAllActivity's WebView, refresh layout, three radio groups and two radio buttons, and
 * wires two buttons to toDraw and toSchedule. The one-argument constructor uses the window's decor
 * view as the search root, so the content view must already be set. unbind nulls the fields and
 * removes both click listeners, and it can succeed only once.
 */
package net.zenrabex.controller.drawsystem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zenrabex.R;

public class ViewAllActivity_ViewBinding implements Unbinder {
  private ViewAllActivity target;

  /**
   * Keeps the draw button so unbind can remove its listener; view2131296343 does the same for the
   * schedule button.
   */
  private View view2131296342;

  private View view2131296343;

  @UiThread
  public ViewAllActivity_ViewBinding(ViewAllActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewAllActivity_ViewBinding(final ViewAllActivity target, View source) {
    this.target = target;

    View view;
    // Only the fields are bound here. The radio groups' change listeners are registered by
    // ViewAllActivity itself once its extras are read.
    target.wv = Utils.findRequiredViewAsType(source, R.id.wv, "field 'wv'", WebView.class);
    target.srlViewAll = Utils.findRequiredViewAsType(source, R.id.srl_view_all, "field 'srlViewAll'", SwipeRefreshLayout.class);
    target.rgType = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'rgType'", RadioGroup.class);
    target.rgSindo = Utils.findRequiredViewAsType(source, R.id.rg_sindo, "field 'rgSindo'", RadioGroup.class);
    target.rgMenu = Utils.findRequiredViewAsType(source, R.id.rg_menu, "field 'rgMenu'", RadioGroup.class);
    target.tbMix = Utils.findRequiredViewAsType(source, R.id.b_mix, "field 'tbMix'", RadioButton.class);
    target.tbMen = Utils.findRequiredViewAsType(source, R.id.b_men, "field 'tbMen'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.b_draw_to_draws, "method 'toDraw'");
    view2131296342 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap opens
    // DrawActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDraw();
      }
    });
    view = Utils.findRequiredView(source, R.id.b_draw_to_schedule, "method 'toSchedule'");
    view2131296343 = view;
    // Same debouncing for the schedule button, which calls toSchedule.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSchedule();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewAllActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv = null;
    target.srlViewAll = null;
    target.rgType = null;
    target.rgSindo = null;
    target.rgMenu = null;
    target.tbMix = null;
    target.tbMen = null;

    // The listeners hold a reference to the activity, so removing them lets the activity be
    // released after unbind.
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
    view2131296343.setOnClickListener(null);
    view2131296343 = null;
  }
}
