/*
 * Binds DrawActivity's view fields from a layout root and wires five clickable views to its
 * methods. Each lookup throws if the id is missing or the view has the wrong type, naming the
 * quoted field or method in the message. References to the clicked views are kept so unbind can
 * detach their listeners. unbind then nulls every bound field and may be called only once.
 */
package net.zenrabex.controller.drawsystem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zenrabex.R;

public class DrawActivity_ViewBinding implements Unbinder {
  private DrawActivity target;

  private View tvNoDataClickView;
  private View previousClickView;
  private View nextClickView;
  private View drawToAllView;
  private View drawToScheduleView;

  @UiThread
  public DrawActivity_ViewBinding(DrawActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set, as onCreate
    // does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrawActivity_ViewBinding(final DrawActivity target, View source) {
    this.target = target;

    View view;
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    // The no-data text is both a field and the retry click target, so one lookup followed by a
    // cast serves both.
    view = Utils.findRequiredView(source, R.id.tv_no_data, "field 'tvNoData' and method 'onClickRetry'");
    target.tvNoData = Utils.castView(view, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    tvNoDataClickView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap does not fire
    // onClickRetry twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRetry();
      }
    });
    target.tvRetry = Utils.findRequiredViewAsType(source, R.id.tv_retry, "field 'tvRetry'", TextView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ib_draw_previous, "field 'ivToLeft' and method 'toPrevious'");
    target.ivToLeft = Utils.castView(view, R.id.ib_draw_previous, "field 'ivToLeft'", ImageView.class);
    previousClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPrevious();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_draw_next, "field 'ivToRight' and method 'toNext'");
    target.ivToRight = Utils.castView(view, R.id.ib_draw_next, "field 'ivToRight'", ImageView.class);
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toNext();
      }
    });
    target.tvRound = Utils.findRequiredViewAsType(source, R.id.tv_round, "field 'tvRound'", TextView.class);
    target.rgMenu = Utils.findRequiredViewAsType(source, R.id.rg_menu, "field 'rgMenu'", RadioGroup.class);
    target.tbViewAll = Utils.findRequiredViewAsType(source, R.id.b_view_all, "field 'tbViewAll'", ToggleButton.class);
    target.tbSchedule = Utils.findRequiredViewAsType(source, R.id.b_schedule, "field 'tbSchedule'", ToggleButton.class);
    // These two views are click targets only and are not stored in any activity field.
    view = Utils.findRequiredView(source, R.id.b_draw_to_all, "method 'toViewAll'");
    drawToAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toViewAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.b_draw_to_schedule, "method 'toSchedule'");
    drawToScheduleView = view;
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
    DrawActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinner = null;
    target.loading = null;
    target.content = null;
    target.tvNoData = null;
    target.tvRetry = null;
    target.pager = null;
    target.ivToLeft = null;
    target.ivToRight = null;
    target.tvRound = null;
    target.rgMenu = null;
    target.tbViewAll = null;
    target.tbSchedule = null;

    // Removing the listeners stops these views from holding anonymous listeners that reference the
    // activity.
    tvNoDataClickView.setOnClickListener(null);
    tvNoDataClickView = null;
    previousClickView.setOnClickListener(null);
    previousClickView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;
    drawToAllView.setOnClickListener(null);
    drawToAllView = null;
    drawToScheduleView.setOnClickListener(null);
    drawToScheduleView = null;
  }
}
