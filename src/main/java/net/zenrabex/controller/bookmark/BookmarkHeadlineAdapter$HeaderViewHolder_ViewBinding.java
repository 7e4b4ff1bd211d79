/*
 * Fills the four view fields of a BookmarkHeadlineAdapter header-row holder from the row's
 * inflated view: the clickable frame, the topic image, and the title and meta texts. unbind clears
 * them again. ButterKnife.bind in the holder's constructor runs this, so the lookups happen once
 * per created holder, not once per bind.
 */
package net.zenrabex.controller.bookmark;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zenrabex.R;

public class BookmarkHeadlineAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private BookmarkHeadlineAdapter.HeaderViewHolder target;

  @UiThread
  public BookmarkHeadlineAdapter$HeaderViewHolder_ViewBinding(BookmarkHeadlineAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the header layout lacks the id or holds a different view type.
    target.imageArticleLayout = Utils.findRequiredViewAsType(source, R.id.imageArticleLayout, "field 'imageArticleLayout'", FrameLayout.class);
    target.topicImageView = Utils.findRequiredViewAsType(source, R.id.topicImageView, "field 'topicImageView'", ImageView.class);
    target.topicTitleTextView = Utils.findRequiredViewAsType(source, R.id.topicTitleTextView, "field 'topicTitleTextView'", TextView.class);
    target.topicMetaTextView = Utils.findRequiredViewAsType(source, R.id.topicMetaTextView, "field 'topicMetaTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookmarkHeadlineAdapter.HeaderViewHolder target = this.target;
    // The first unbind clears target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageArticleLayout = null;
    target.topicImageView = null;
    target.topicTitleTextView = null;
    target.topicMetaTextView = null;
  }
}
