/*
 * Connects QASearchResultsFragment's annotated fields to views in its layout and routes clicks on
 * the two sort buttons and the search icon to the fragment's methods. The three clicked views are
 * kept in fields so unbind can detach their listeners as well as clear the fragment's fields.
 */
package net.zenrabex.controller.qna;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.zenrabex.R;
import net.zenrabex.framework.utils.NestedScrollLoadMoreView;

public class QASearchResultsFragment_ViewBinding implements Unbinder {
    private QASearchResultsFragment target;

    /**
     * Each of these holds a clicked view from binding until unbind, only to remove its click
     * listener.
     */
    private View view2131296375;
    private View view2131296376;
    private View view2131296565;

    @UiThread
    public QASearchResultsFragment_ViewBinding(final QASearchResultsFragment target, View source) {
        this.target = target;

        // Each required lookup fails if the layout lacks the id or the view has another type.
        target.rvSearchResults = Utils.findRequiredViewAsType(source, R.id.rvSearchResults, "field 'rvSearchResults'", RecyclerView.class);
        target.tvTitleResults = Utils.findRequiredViewAsType(source, R.id.qa_search_title_results, "field 'tvTitleResults'", TextView.class);
        target.navigationBar = Utils.findRequiredViewAsType(source, R.id.nav, "field 'navigationBar'", CustomQANavigationBar.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_sv, "field 'nestedScrollView'", NestedScrollLoadMoreView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.bt_sort_default, "field 'btSortDefault' and method 'onClickSortDefault'");
        target.btSortDefault = Utils.castView(view, R.id.bt_sort_default, "field 'btSortDefault'", Button.class);
        view2131296376 = view;
        // Butter Knife's debouncing listener ignores a second click that arrives before the first
        // has been handled, so one tap starts one load.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSortDefault();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_sort_contribute, "field 'btSortContribute' and method 'onClickSortContribute'");
        target.btSortContribute = Utils.castView(view, R.id.bt_sort_contribute, "field 'btSortContribute'", Button.class);
        view2131296375 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSortContribute();
            }
        });

        target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);

        // The search icon is bound only for its click; the fragment keeps no field for it.
        view = Utils.findRequiredView(source, R.id.ivSearch, "method 'onClickSearch'");
        view2131296565 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSearch();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QASearchResultsFragment target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSearchResults = null;
        target.tvTitleResults = null;
        target.navigationBar = null;
        target.nestedScrollView = null;

        target.btSortDefault = null;
        target.btSortContribute = null;

        target.etSearch =null;

        // The listeners hold the fragment as target, so they are detached before the views are let
        // go.
        view2131296376.setOnClickListener(null);
        view2131296376 = null;

        view2131296375.setOnClickListener(null);
        view2131296375 = null;

        view2131296565.setOnClickListener(null);
        view2131296565=null;
    }
}
