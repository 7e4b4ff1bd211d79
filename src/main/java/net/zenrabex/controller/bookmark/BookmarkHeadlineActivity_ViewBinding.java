/*
 * Finds the bookmark RecyclerView in a BookmarkHeadlineActivity's window and assigns it to the
 * activity's field; unbind clears that field and may be called only once.
 */
package net.zenrabex.controller.bookmark;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zenrabex.R;

public class BookmarkHeadlineActivity_ViewBinding implements Unbinder {
  private BookmarkHeadlineActivity target;

  @UiThread
  public BookmarkHeadlineActivity_ViewBinding(BookmarkHeadlineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookmarkHeadlineActivity_ViewBinding(BookmarkHeadlineActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a RecyclerView; the quoted
    // text names the field in that error.
    target.rvBookmark = Utils.findRequiredViewAsType(source, R.id.rv_bookmark, "field 'rvBookmark'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookmarkHeadlineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBookmark = null;
  }
}
