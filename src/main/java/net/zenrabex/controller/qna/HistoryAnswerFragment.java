/*
 * Fills the answer history list page by page. onViewCreated creates the list and the
 * HistoryAnswerAdapter that shares it. loadData appends a null loading row, except during a swipe
 * refresh, and asks MyQCUserManager.getAnswerHistory for the page. On success it removes that row
 * on the UI thread and appends the answers. On failure it removes the row and shows the first user
 * message. onSwipeRefresh sets isRefreshing and clears the list, and the base class calls it just
 * before loadData(1).
 */
package net.zenrabex.controller.qna;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCMeAnswerListAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCAnswerModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;

public class HistoryAnswerFragment extends HistoryFragment {

    private List<QCAnswerModel> data;
    /**
     * True from a swipe refresh until the next response, and tells loadData and the callbacks that
     * no placeholder was added.
     */
    private boolean isRefreshing = false;

    @Override
    protected void onViewCreated(View view) {
        data = new ArrayList<>();
        adapter = new HistoryAnswerAdapter(getActivity(), data);
        rvData.setAdapter(adapter);
    }

    @Override
    protected void loadData(int page) {
        // During a refresh the swipe spinner shows progress, so no loading row is added.
        if(!isRefreshing){
            data.add(null);
            adapter.notifyDataSetChanged();
        }
        MyQCUserManager.getAnswerHistory(page, new QCMeAnswerListAction() {
            @Override
            public void success(final ArrayList<QCAnswerModel> models) {
                super.success(models);
                srlData.setRefreshing(false);
                // isAdded guards getActivity, which returns null once the fragment is detached.
                if (isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Takes out the placeholder only when loadData added one.
                            if (!isRefreshing) {
                                ((HistoryAnswerAdapter) adapter).removeLoadingItem();
                                adapter.notifyDataSetChanged();
                            }
                            isRefreshing = false;
                            // An empty page leaves the list as it is.
                            if (models.size() != 0) {
                                data.addAll(models);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }

            @Override
            public void failure(QCErrorResponseModel error) {
                super.failure(error);
                srlData.setRefreshing(false);
                isRefreshing = false;
                ((HistoryAnswerAdapter) adapter).removeLoadingItem();
                adapter.notifyDataSetChanged();

                // Only the first user message is shown, and only when there is at least one.
                if (error.user_messages != null && error.user_messages.size() > 0) {
                    Toast.makeText(getActivity(), error.user_messages.get(0), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onSwipeRefresh() {
        // Clearing here, before the base class calls loadData(1), makes page 1 replace the old
        // rows instead of adding to them.
        isRefreshing = true;
        data.clear();
    }
}
