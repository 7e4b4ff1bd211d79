/*
 * Shows question history fetched page by page through MyQCUserManager, opens a question's detail
 * screen on tap, and drops that question from the list when the screen returns result 123. The
 * fragment owns the list and hands the same instance to HistoryQuestionAdapter, so each change
 * here is followed by notifyDataSetChanged. loadData appends a null loading placeholder unless a
 * swipe refresh is under way. onSwipeRefresh clears the list and bumps refreshGeneration, so
 * success callbacks from older requests are ignored.
 */
package net.zenrabex.controller.qna;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCMeQuestionListAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCQuestionModel;

import net.zenrabex.framework.config.Constant;

public class HistoryQuestionFragment extends HistoryFragment {
    /**
     * Request code for the detail screen; onActivityResult only acts on results for this code.
     */
    public static final int REQUEST_DELETE = 200;
    private List<QCQuestionModel> data = new ArrayList<>();

    /**
     * True from a swipe refresh until the next callback; while it is set, loadData adds no null
     * placeholder and the success path has none to remove.
     */
    private boolean isRefreshing = false;

    private int refreshGeneration = 0;

    @Override
    protected void onViewCreated(View view) {
        adapter = new HistoryQuestionAdapter(getActivity(), data);
        adapter.setItemClickListener(new HistoryAdapter.IOnItemClick() {
            @Override
            public void onClick(QCQuestionModel question) {
                Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                intent.putExtra(Constant.QUESTION_ID, question.question_id);
                startActivityForResult(intent, REQUEST_DELETE);
            }
        });
        rvData.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 123 equals HomeQAFragment.RESULT_CODE_HIDE. The first question whose id matches the
        // returned id is removed, and returning right away keeps the loop from indexing past the
        // shortened list.
        if (requestCode == REQUEST_DELETE && resultCode == 123) {
            String question_id = data.getStringExtra(Constant.QUESTION_ID);
            int count = this.data.size();
            for (int i = 0; i < count; i++) {
                if (this.data.get(i).question_id.equals(question_id)) {
                    this.data.remove(i);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    protected void loadData(int page) {
        if (!isRefreshing) {
            data.add(null);
            adapter.notifyDataSetChanged();
        }
        final int generation = refreshGeneration;
        MyQCUserManager.getQuestionHistory(page, new QCMeQuestionListAction() {
            @Override
            public void success(final ArrayList<QCQuestionModel> response) {
                super.success(response);
                srlData.setRefreshing(false);
                // Results are applied on the UI thread and only while the fragment is attached;
                // otherwise the response is dropped, although the spinner has already been stopped
                // above.
                if (isAdded()) getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A response to a request made before the latest refresh is ignored.
                        if (generation != refreshGeneration) return;
                        // The placeholder is removed before the page is appended, so it never sits
                        // between pages; an empty page adds nothing.
                        if (!isRefreshing) {
                            ((HistoryQuestionAdapter) adapter).removeLoading();
                            adapter.notifyDataSetChanged();
                        }
                        isRefreshing = false;

                        if (response.size() != 0) {
                            data.addAll(response);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void failure(QCErrorResponseModel responseModel) {
                // Failure clears the refresh flag and any trailing placeholder regardless of
                // generation; the toast shows only the first user message, and only while the
                // fragment is attached.
                super.failure(responseModel);
                srlData.setRefreshing(false);
                isRefreshing = false;
                ((HistoryQuestionAdapter) adapter).removeLoading();
                adapter.notifyDataSetChanged();
                if (isAdded() && responseModel.user_messages != null && responseModel.user_messages.size() > 0) {
                    Toast.makeText(getActivity(), responseModel.user_messages.get(0), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onSwipeRefresh() {
        isRefreshing = true;
        refreshGeneration++;
        data.clear();
    }
}
