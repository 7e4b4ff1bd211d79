/*
 * Scroll steps are debounced: each step forwarded to the listener reposts one shared end runnable,
 * so onEndScroll fires once, END_SCROLL_DELAY ms after the last step. With no listener set, steps
 * are neither forwarded nor tracked and no end is posted.
 */
package net.zenrabex.framework.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each scroll step and the end of scrolling to an OnScrollListener.
 * Scrolling counts as ended when no step has come for END_SCROLL_DELAY ms.
 */
public class MyScrollView extends ScrollView {

	private static final int END_SCROLL_DELAY = 100;

	private OnScrollListener onScrollListener;

	private final Runnable endScrollRunnable = new Runnable() {
		@Override
		public void run() {
			// Checked again because the listener may be replaced with null while the run is
			// pending.
			if (onScrollListener != null) {
				onScrollListener.onEndScroll();
			}
		}
	};

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (onScrollListener != null) {
			onScrollListener.onScrollChanged(x, y, oldX, oldY);
			// Removing the pending run first pushes the end back on every step. For example, steps
			// at 0, 40 and 90 ms give a single onEndScroll at 190 ms.
			removeCallbacks(endScrollRunnable);
			postDelayed(endScrollRunnable, END_SCROLL_DELAY);
		}
	}

	public interface OnScrollListener {
		void onScrollChanged(int x, int y, int oldX, int oldY);

		void onEndScroll();
	}
}
