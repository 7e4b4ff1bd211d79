/*
 * Fills the favorite question list page by page using QAQuestionsAdapter over a list it creates.
 * loadData appends a null loading row unless a swipe refresh is running, and then calls
 * MyQCUserManager.getFavoriteQuestionList. The success callback removes that row on the UI thread
 * and appends the returned questions. The failure callback removes it and shows the first user
 * message while the fragment is added. onSwipeRefresh sets isRefreshing and clears the list before
 * the base class requests page 1.
 */
package net.zenrabex.controller.qna;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCFavoriteQuestionListAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCQuestionModel;

public class HistoryFavoriteFragment extends HistoryFragment {

    private List<QCQuestionModel> data;
    /**
     * This fragment keeps its own adapter here, and the inherited adapter field is not assigned by
     * this class.
     */
    private QAQuestionsAdapter mAdapter;
    private boolean isRefreshing = false;

    @Override
    protected void onViewCreated(View view) {
        data = new ArrayList<>();
        mAdapter = new QAQuestionsAdapter(getActivity(), data);
        rvData.setAdapter(mAdapter);
    }

    @Override
    protected void loadData(int page) {
        // No placeholder during a refresh, so the callbacks must skip removing one in that case
        // too.
        if(!isRefreshing){
            data.add(null);
            mAdapter.notifyDataSetChanged();
        }
        MyQCUserManager.getFavoriteQuestionList(page, new QCFavoriteQuestionListAction() {
            @Override
            public void success(final ArrayList<QCQuestionModel> models) {
                super.success(models);
                srlData.setRefreshing(false);
                // The UI work needs getActivity, which is null after the fragment is detached.
                if (isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isRefreshing) {
                                mAdapter.removeLoadingItem();
                                mAdapter.notifyDataSetChanged();
                            }
                            // Cleared after the placeholder check so that the check still sees the
                            // refresh state.
                            isRefreshing = false;
                            if (models.size() != 0) {
                                data.addAll(models);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }

            @Override
            public void failure(QCErrorResponseModel error) {
                super.failure(error);
                isRefreshing = false;
                srlData.setRefreshing(false);
                mAdapter.removeLoadingItem();
                mAdapter.notifyDataSetChanged();

                // The isAdded check keeps getActivity from being null when the Toast is built.
                if (isAdded() && error.user_messages != null && error.user_messages.size() > 0) {
                    Toast.makeText(getActivity(), error.user_messages.get(0), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onSwipeRefresh() {
        // The base onRefresh calls this before rvData.onRefresh and loadData(1), so the list is
        // empty when page 1 arrives.
        isRefreshing = true;
        data.clear();
    }
}
