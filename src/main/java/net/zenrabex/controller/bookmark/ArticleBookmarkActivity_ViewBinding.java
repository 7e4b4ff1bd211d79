/*
 * Binds an ArticleBookmarkActivity's article pager, font icon and bookmark-check icon to its
 * fields, and routes taps on the two icons to its onClickFont and onClickCheck methods. The
 * constructor looks the views up at once, so it must run on the UI thread after the layout is set.
 * unbind clears the fields and listeners and may be called only once.
 */
package net.zenrabex.controller.bookmark;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zenrabex.R;

public class ArticleBookmarkActivity_ViewBinding implements Unbinder {
  private ArticleBookmarkActivity target;

  /**
   * Kept so unbind can detach the font icon's click listener; the next field does the same for the
   * check icon.
   */
  private View view2131296571;

  private View view2131296568;

  @UiThread
  public ArticleBookmarkActivity_ViewBinding(ArticleBookmarkActivity target) {
    // Uses the window's decor view as the root, so each id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleBookmarkActivity_ViewBinding(final ArticleBookmarkActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.articlePager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_font, "field 'ivFont' and method 'onClickFont'");
    target.ivFont = Utils.castView(view, R.id.iv_font, "field 'ivFont'", ImageView.class);
    view2131296571 = view;
    // The debouncing listener drops a tap that follows another too closely, so a double tap calls
    // the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFont();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivBookmark' and method 'onClickCheck'");
    target.ivBookmark = Utils.castView(view, R.id.iv_check, "field 'ivBookmark'", ImageView.class);
    view2131296568 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheck();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleBookmarkActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.ivFont = null;
    target.ivBookmark = null;

    // Removing the listeners drops the views' references to the activity.
    view2131296571.setOnClickListener(null);
    view2131296571 = null;
    view2131296568.setOnClickListener(null);
    view2131296568 = null;
  }
}
