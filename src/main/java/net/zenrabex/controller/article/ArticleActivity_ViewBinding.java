/*
 * Connects ArticleActivity to its layout. The constructor looks up the check and font views,
 * stores the check view in ivBookmark, and routes clicks on the two views to onClickCheck and
 * onClickFont through debouncing listeners. unbind reverses this by clearing the field and both
 * listeners; the views are held only until then.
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

public class ArticleActivity_ViewBinding implements Unbinder {
  private ArticleActivity target;

  private View ivCheckView;
  private View ivFontView;

  @UiThread
  public ArticleActivity_ViewBinding(ArticleActivity target) {
    // Searches the activity's whole decor view, so both views must already be there, for example
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleActivity_ViewBinding(final ArticleActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivBookmark' and method 'onClickCheck'");
    target.ivBookmark = Utils.castView(view, R.id.iv_check, "field 'ivBookmark'", ImageView.class);
    ivCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheck();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_font, "method 'onClickFont'");
    ivFontView = view;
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
    ArticleActivity target = this.target;
    // A null target marks bindings that were already released, so a second unbind throws rather
    // than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBookmark = null;

    ivCheckView.setOnClickListener(null);
    ivCheckView = null;
    ivFontView.setOnClickListener(null);
    ivFontView = null;
  }
}
