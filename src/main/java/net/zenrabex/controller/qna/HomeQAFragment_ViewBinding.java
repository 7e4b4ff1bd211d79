/*
 * Binds the views of HomeQAFragment's layout to its fields and wires two click handlers: a grid
 * item click calls onItemCategoryClick with the position, and a click on the search icon calls
 * onClickSearch. The constructor must run on the UI thread after the layout is inflated. unbind
 * then nulls every bound field and detaches both listeners, and a second unbind throws because
 * target is already null.
 */
package net.zenrabex.controller.qna;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zenrabex.R;
import net.zenrabex.controller.custom.ExpandableHeightGridView;
import net.zenrabex.framework.utils.NestedScrollLoadMoreView;

public class HomeQAFragment_ViewBinding implements Unbinder {
    private HomeQAFragment target;

    /**
     * Kept only so unbind can detach the listeners set on these views.
     */
    private View popularKeywordView;
    private View searchIconView;

    @UiThread
    public HomeQAFragment_ViewBinding(final HomeQAFragment target, View source) {
        this.target = target;

        // findRequiredView fails with the given description when the id is missing from source, so
        // every listed view must exist in the layout.
        View popularKeywordView = Utils.findRequiredView(source, R.id.gv_popular_keyword, "field 'gvPopularKeyWord' and method 'onItemCategoryClick'");
        target.gvPopularKeyWord = Utils.castView(popularKeywordView, R.id.gv_popular_keyword, "field 'gvPopularKeyWord'", ExpandableHeightGridView.class);
        this.popularKeywordView = popularKeywordView;
        ((AdapterView<?>) popularKeywordView).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                target.onItemCategoryClick(position);
            }
        });
        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe_home, "field 'swipe'", SwipeRefreshLayout.class);
        target.rvRecentQA = Utils.findRequiredViewAsType(source, R.id.rv_recent_qa, "field 'rvRecentQA'", RecyclerView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_sv, "field 'nestedScrollView'", NestedScrollLoadMoreView.class);

        View searchIconView = Utils.findRequiredView(source, R.id.ivSearch, "method 'onClickSearch'");
        this.searchIconView = searchIconView;
        // DebouncingOnClickListener drops clicks that arrive right after one it has already
        // handled, so a rapid double tap searches once.
        searchIconView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.onClickSearch();
            }
        });
    }

    @CallSuper
    public void unbind() {
        HomeQAFragment target = this.target;
        // Clearing target first makes unbind one-shot; listeners are removed so the views stop
        // calling into the fragment.
        if (target != null) {
            this.target = null;
            target.gvPopularKeyWord = null;
            target.swipe = null;
            target.rvRecentQA = null;
            target.etSearch = null;
            target.nestedScrollView = null;

            ((AdapterView<?>) this.popularKeywordView).setOnItemClickListener((AdapterView.OnItemClickListener) null);
            this.popularKeywordView = null;
            this.searchIconView.setOnClickListener((View.OnClickListener) null);
            this.searchIconView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
