/*
 * RecyclerView that attaches an EndlessRecyclerOnScrollListener whenever a layout manager is set,
 * and passes its load-more and cannot-load-more events on to an OnLoadMoreListener. The page size
 * is kept here and pushed into the scroll listener when it is created, and again from init;
 * onRefresh resets the listener's paging.
 */
package net.zenrabex.controller.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MyRecyclerView extends RecyclerView {
    EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private OnLoadMoreListener onLoadMoreListerner;
    private int itemPerPage = 10;

    public MyRecyclerView(Context context) {
        super(context);
        init();
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListerner) {
        this.onLoadMoreListerner = onLoadMoreListerner;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // The layout manager must be a LinearLayoutManager or a subclass, or the cast below
        // throws; a null layout passes the cast and the scroll listener then ignores every scroll.
        super.setLayoutManager(layout);

        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener((LinearLayoutManager) getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                // The load-more listener is read when each event fires, so it may be set before or
                // after the layout manager.
                if (onLoadMoreListerner != null) {
                    onLoadMoreListerner.onLoadMore(current_page);
                }
            }

            @Override
            public void onCanNotLoadMore() {
                if (onLoadMoreListerner != null) {
                    onLoadMoreListerner.onCanNotLoadMore();
                }
            }
        };
        endlessRecyclerOnScrollListener.setItemPerPage(itemPerPage);
        addOnScrollListener(endlessRecyclerOnScrollListener);
    }

    /**
     * Only reaches scroll listeners created afterwards (or in init), so call it before
     * setLayoutManager to change the active listener's page size.
     */
    public void setItemPerPage(final int itemPerPage) {
        this.itemPerPage = itemPerPage;
    }

    /**
     * Runs after the field initializers. A layoutManager attribute in XML makes the base
     * constructor call setLayoutManager before them, with itemPerPage still 0.
     */
    private void init() {
        if (endlessRecyclerOnScrollListener != null) {
            endlessRecyclerOnScrollListener.setItemPerPage(itemPerPage);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int currentPage);
        void onCanNotLoadMore();
    }

    public void onRefresh() {
        if (endlessRecyclerOnScrollListener != null) {
            endlessRecyclerOnScrollListener.onRefresh();
        }
    }
}
