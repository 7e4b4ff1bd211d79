/*
 * Connects a CustomQANavigationBar to its child views. It looks up ll_left, ll_right and nav_text
 * in a source view and stores them in the bar's fields. Clicks on the two layouts are routed to
 * onClickLeft and onClickRight through DebouncingOnClickListener. The two clickable views are also
 * kept here, so unbind can remove their listeners; unbind may run once, and a second call throws
 * IllegalStateException.
 */
package net.zenrabex.controller.qna;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zenrabex.R;

public class CustomQANavigationBar_ViewBinding implements Unbinder {
  private CustomQANavigationBar target;

  private View view2131296632;

  private View view2131296640;

  @UiThread
  public CustomQANavigationBar_ViewBinding(CustomQANavigationBar target) {
    // Uses the bar itself as the source, so lookups search only the bar's own view hierarchy.
    this(target, target);
  }

  @UiThread
  public CustomQANavigationBar_ViewBinding(final CustomQANavigationBar target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is absent, naming both the field and
    // the method that depend on it.
    view = Utils.findRequiredView(source, R.id.ll_left, "field 'llLeft' and method 'onClickLeft'");
    target.llLeft = Utils.castView(view, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    view2131296632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_right, "field 'llRight' and method 'onClickRight'");
    target.llRight = Utils.castView(view, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    view2131296640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.nav_text, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomQANavigationBar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call fails the check above.
    this.target = null;

    target.llLeft = null;
    target.llRight = null;
    target.tvTitle = null;

    // Removing the listeners stops the views from holding callbacks that reference the bar.
    view2131296632.setOnClickListener(null);
    view2131296632 = null;
    view2131296640.setOnClickListener(null);
    view2131296640 = null;
  }
}
