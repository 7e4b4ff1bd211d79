/*
 * Binds HeadlineViewFragment's progressBar to the progress_bar view and clears it on unbind.
 * findRequiredViewAsType throws if the view is missing or of the wrong type.
 */
package net.zenrabex.controller.headline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.zenrabex.R;

public class HeadlineViewFragment_ViewBinding implements Unbinder {
  private HeadlineViewFragment target;

  @UiThread
  public HeadlineViewFragment_ViewBinding(HeadlineViewFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeadlineViewFragment target = this.target;
    // Because target is nulled on the first unbind, a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
