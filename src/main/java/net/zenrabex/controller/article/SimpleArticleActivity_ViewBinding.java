/*
 * Wires SimpleArticleActivity to its layout: it finds the bookmark and font image views under a
 * root view, stores the bookmark view on the activity, and sends clicks on both to onClickCheck
 * and onClickFont. The constructor must run before the activity uses ivBookmark, and unbind undoes
 * every assignment exactly once.
 */
package net.zenrabex.controller.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zenrabex.R;

public class SimpleArticleActivity_ViewBinding implements Unbinder {
  private SimpleArticleActivity target;

  /**
   * Kept only so unbind can detach the click listener from each view afterwards.
   */
  private View view2131296568;

  private View view2131296571;

  @UiThread
  public SimpleArticleActivity_ViewBinding(SimpleArticleActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's layout
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimpleArticleActivity_ViewBinding(final SimpleArticleActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivBookmark' and method 'onClickCheck'");
    target.ivBookmark = Utils.castView(view, R.id.iv_check, "field 'ivBookmark'", ImageView.class);
    view2131296568 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheck();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_font, "method 'onClickFont'");
    view2131296571 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFont();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleArticleActivity target = this.target;
    // A second unbind call fails here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBookmark = null;

    view2131296568.setOnClickListener(null);
    view2131296568 = null;
    view2131296571.setOnClickListener(null);
    view2131296571 = null;
  }
}
