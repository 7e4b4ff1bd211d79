/*
 * Connects ScheduleActivity to the views in its layout. The constructor looks up each required
 * view by id and stores it in the matching activity field. For six of those views it also installs
 * a debounced click listener that calls an activity handler, and keeps the view in this object so
 * unbind can detach the listener later. The binding must be created after the activity's layout is
 * in place, and unbind may run only once, because a second call throws.
 */
package net.zenrabex.controller.drawsystem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zenrabex.R;

public class ScheduleActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private ScheduleActivity target;

  /**
   * Holds the left-arrow view only so unbind can remove its click listener. The five similar
   * fields below do the same for their own clickable views.
   */
  private View view2131296349;

  private View view2131296350;

  private View view2131297125;

  private View view2131296338;

  private View view2131296353;

  private View view2131296346;

  @UiThread
  public ScheduleActivity_ViewBinding(ScheduleActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    // Otherwise every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScheduleActivity_ViewBinding(final ScheduleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception carrying this description when the id is absent. A
    // layout missing any bound id therefore fails here, not later as a null field.
    view = Utils.findRequiredView(source, R.id.b_to_left, "field 'toLeft' and method 'onLeft'");
    // castView also checks the view's class, so a view of the wrong type in the layout fails at
    // bind time.
    target.toLeft = Utils.castView(view, R.id.b_to_left, "field 'toLeft'", ImageView.class);
    view2131296349 = view;
    // The anonymous listener captures target, which is why unbind must remove it. Debouncing
    // ignores a repeat click that arrives before the main thread has re-enabled clicks, so one
    // fast double tap calls onLeft once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.b_to_right, "field 'toRight' and method 'onRight'");
    target.toRight = Utils.castView(view, R.id.b_to_right, "field 'toRight'", ImageView.class);
    view2131296350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRight();
      }
    });
    // For views that need no listener, lookup and cast are done in one call, and nothing is kept
    // in this object.
    target.loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'loading'", ProgressBar.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.schedule_content, "field 'content'", LinearLayout.class);
    // The no-data text is both a bound field and a click target that triggers onClickReload.
    view = Utils.findRequiredView(source, R.id.tv_no_data, "field 'tvNoData' and method 'onClickReload'");
    target.tvNoData = Utils.castView(view, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    view2131297125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReload();
      }
    });
    target.radioGroupView = Utils.findRequiredViewAsType(source, R.id.rankingSelectView, "field 'radioGroupView'", RadioGroup.class);
    target.singleButton = Utils.findRequiredViewAsType(source, R.id.singleButton, "field 'singleButton'", ToggleButton.class);
    target.doubleButton = Utils.findRequiredViewAsType(source, R.id.doubleButton, "field 'doubleButton'", ToggleButton.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'pager'", ViewPager.class);
    // Each of the next three buttons is bound the same way and forwards to its own activity
    // handler.
    view = Utils.findRequiredView(source, R.id.b_atp, "field 'bAtp' and method 'onClickAtp'");
    target.bAtp = Utils.castView(view, R.id.b_atp, "field 'bAtp'", Button.class);
    view2131296338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAtp();
      }
    });
    view = Utils.findRequiredView(source, R.id.b_wta, "field 'bWta' and method 'onClickWta'");
    target.bWta = Utils.castView(view, R.id.b_wta, "field 'bWta'", Button.class);
    view2131296353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWta();
      }
    });
    view = Utils.findRequiredView(source, R.id.b_mixed, "field 'bMixed' and method 'onClickMixed'");
    target.bMixed = Utils.castView(view, R.id.b_mixed, "field 'bMixed'", Button.class);
    view2131296346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMixed();
      }
    });
    // Bound last. Order does not matter for correctness, because every lookup works from the same
    // source root.
    target.buttons = Utils.findRequiredViewAsType(source, R.id.btns, "field 'buttons'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local and clears the field before any other work, so a second unbind
    // hits the exception even if this one fails partway.
    ScheduleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field stops the activity from holding views after unbind.
    target.toLeft = null;
    target.toRight = null;
    target.loading = null;
    target.content = null;
    target.tvNoData = null;
    target.radioGroupView = null;
    target.singleButton = null;
    target.doubleButton = null;
    target.pager = null;
    target.bAtp = null;
    target.bWta = null;
    target.bMixed = null;
    target.buttons = null;

    // Removing each listener releases the activity reference captured by the anonymous listener.
    // These six fields are non-null because the constructor set them all.
    view2131296349.setOnClickListener(null);
    view2131296349 = null;
    view2131296350.setOnClickListener(null);
    view2131296350 = null;
    view2131297125.setOnClickListener(null);
    view2131297125 = null;
    view2131296338.setOnClickListener(null);
    view2131296338 = null;
    view2131296353.setOnClickListener(null);
    view2131296353 = null;
    view2131296346.setOnClickListener(null);
    view2131296346 = null;
  }
}
