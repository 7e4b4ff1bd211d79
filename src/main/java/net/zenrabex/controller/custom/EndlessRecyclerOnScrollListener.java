/*
 * Requests the next page when a LinearLayoutManager list is scrolled near its end. Each scroll
 * reads the child count, item count and first visible position; a load fires only when none is
 * pending, the end is within visibleThreshold items, and the total is a multiple of itemPerPage.
 * Every other scroll event calls onCanNotLoadMore.
 */
package net.zenrabex.controller.custom;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = "EndlessRecyclerOnScrollListener";

    private LinearLayoutManager mLinearLayoutManager;
    private int previousTotal = 0;
    private boolean isLoading;
    private int visibleThreshold = 4;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    private int itemPerPage = 10;
    private int current_page = 1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        mLinearLayoutManager = layoutManager;
    }

    public void setItemPerPage(final int itemPerPage) {
        this.itemPerPage = itemPerPage;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (mLinearLayoutManager == null) return;

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        // A pending load ends once the item count grows past the total recorded at the last
        // finished load.
        if (isLoading) {
            if (totalItemCount > previousTotal) {
                isLoading = false;
                previousTotal = totalItemCount;
            }
        }

        // Example with itemPerPage 10: total 10, 6 visible, first visible 1 gives 10-6=4 <= 1+4=5
        // and 10%10==0, so page 2 is requested; a short page such as total 25 fails the modulo and
        // stops further loads.
        if (!isLoading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold) && totalItemCount % itemPerPage == 0) {
            current_page++;
            onLoadMore(current_page);
            isLoading = true;
        } else {
            onCanNotLoadMore();
        }
    }

    public abstract void onLoadMore(int current_page);

    public abstract void onCanNotLoadMore();

    /**
     * Counts and page go back to 1, so after a reload the next request is page 2 again.
     */
    public void onRefresh() {
        previousTotal = 0;
        firstVisibleItem = 0;
        visibleItemCount = 0;
        totalItemCount = 0;

        current_page = 1;
    }
}
