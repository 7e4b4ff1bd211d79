package net.zenrabex.framework.utils;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * NestedScrollView that tells its listener when the user has scrolled down to the end of the
 * content, so the host can load the next page.
 */
public class NestedScrollLoadMoreView extends NestedScrollView {

    private OnNestedScrollLoadMoreListener listener;

    public NestedScrollLoadMoreView(Context context) {
        super(context);
    }

    public NestedScrollLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any listener set before.
     */
    public void setOnNestedScrollLoadMoreListener(OnNestedScrollLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A downward scroll that ends at the bottom of the content asks for more.
        if (listener != null && t > oldt && !canScrollVertically(1)) {
            listener.onLoadMore();
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Dragging on while already at the bottom: there is nothing further to scroll to.
        if (listener != null && clampedY && !canScrollVertically(1)) {
            listener.onCanNotLoadMore();
        }
    }

    public interface OnNestedScrollLoadMoreListener {
        void onLoadMore();

        void onCanNotLoadMore();
    }
}
