/*
 * Fills the eight view fields of a BookmarkHeadlineAdapter normal-row holder from the row's
 * inflated view. Each of the left and right cells has a layout, a title text, a meta text and an
 * image. ButterKnife.bind in the holder's constructor runs this once per created holder, so
 * recycled holders reuse the same references. unbind sets all eight back to null.
 */
package net.zenrabex.controller.bookmark;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zenrabex.R;

public class BookmarkHeadlineAdapter$NormalViewHolder_ViewBinding implements Unbinder {
  private BookmarkHeadlineAdapter.NormalViewHolder target;

  @UiThread
  public BookmarkHeadlineAdapter$NormalViewHolder_ViewBinding(BookmarkHeadlineAdapter.NormalViewHolder target,
      View source) {
    this.target = target;

    // Both cell groups come from one inflated row, so a missing id on either side stops the whole
    // holder from being built, with an exception naming the field.
    target.picLeftLayout = Utils.findRequiredViewAsType(source, R.id.picLeftLayout, "field 'picLeftLayout'", RelativeLayout.class);
    target.picLeftTitleTextView = Utils.findRequiredViewAsType(source, R.id.picLeftTitleTextView, "field 'picLeftTitleTextView'", TextView.class);
    target.picLeftMetaTextView = Utils.findRequiredViewAsType(source, R.id.picLeftMetaTextView, "field 'picLeftMetaTextView'", TextView.class);
    target.picLeftImageView = Utils.findRequiredViewAsType(source, R.id.picLeftImageView, "field 'picLeftImageView'", ImageView.class);
    target.picRightLayout = Utils.findRequiredViewAsType(source, R.id.picRightLayout, "field 'picRightLayout'", RelativeLayout.class);
    target.picRightTitleTextView = Utils.findRequiredViewAsType(source, R.id.picRightTitleTextView, "field 'picRightTitleTextView'", TextView.class);
    target.picRightMetaTextView = Utils.findRequiredViewAsType(source, R.id.picRightMetaTextView, "field 'picRightMetaTextView'", TextView.class);
    target.picRightImageView = Utils.findRequiredViewAsType(source, R.id.picRightImageView, "field 'picRightImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookmarkHeadlineAdapter.NormalViewHolder target = this.target;
    // Only the first unbind succeeds; later calls throw because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picLeftLayout = null;
    target.picLeftTitleTextView = null;
    target.picLeftMetaTextView = null;
    target.picLeftImageView = null;
    target.picRightLayout = null;
    target.picRightTitleTextView = null;
    target.picRightMetaTextView = null;
    target.picRightImageView = null;
  }
}
