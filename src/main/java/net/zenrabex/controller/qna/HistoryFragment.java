/*
 * Provides the common paged list screen for the history fragments. onCreateView inflates
 * fragment_history and binds rvData and srlData. onViewCreated runs the subclass hook that creates
 * the adapter and data, then sets the layout manager and the load-more and refresh listeners, and
 * then requests page 1. Load-more passes on the page number from MyRecyclerView. A swipe refresh
 * calls onSwipeRefresh, then rvData.onRefresh, then loadData(1), and logs its duration.
 */
package net.zenrabex.controller.qna;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.zenrabex.R;
import net.zenrabex.controller.custom.MyRecyclerView;

public abstract class HistoryFragment extends Fragment implements MyRecyclerView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener{

    @BindView(R.id.rv_history)
    protected MyRecyclerView rvData;

    @BindView(R.id.srl_history)
    protected SwipeRefreshLayout srlData;

    protected HistoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        // The bound fields are null until this runs, so nothing may touch them earlier.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls the abstract one-argument hook, which must set up the data and adapter before
        // loadData(1) below uses them.
        onViewCreated(view);
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvData.setOnLoadMoreListener(this);
        srlData.setOnRefreshListener(this);
        loadData(1);
    }

    @Override
    public void onCanNotLoadMore() {
    }

    @Override
    public void onLoadMore(int page) {
        // MyRecyclerView passes the page to request, 2 for the first load-more.
        loadData(page);
    }

    @Override
    public void onRefresh() {
        // Logs how long onRefresh takes
        long startTime = System.currentTimeMillis();
        try {
            // The subclass resets its list and refresh flag first, so that loadData(1) knows not
            // to add a loading row.
            onSwipeRefresh();
            rvData.onRefresh();
            loadData(1);
        } finally {
            long elapsed = System.currentTimeMillis() - startTime;
            Log.i(getClass().getSimpleName(), "onRefresh: " + elapsed + "ms");
        }
    }

    protected abstract void onViewCreated(View view);

    protected abstract void loadData(int page);

    protected abstract void onSwipeRefresh();

}
