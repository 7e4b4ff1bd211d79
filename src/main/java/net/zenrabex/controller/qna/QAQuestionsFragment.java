/*
 * Shows a scrolling list of questions fetched through MyQCQuestionManager, either the category's
 * question list or the merged results of one search per keyword passed in the arguments. Both
 * paths share the list in data, which the adapter also displays: a null entry is added as a
 * loading row before a request, and removeLoadingItem is called when the answer arrives.
 * onViewCreated, onLoadMore and onRefresh each choose the path the same way, by whether
 * searchQuery is empty. Pull-to-refresh clears data and starts again from page 1.
 */
package net.zenrabex.controller.qna;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.ne.gallenor.oshiete.qaconnectsdk.constant.QCQuestionStatus;
import jp.ne.gallenor.oshiete.qaconnectsdk.constant.QCSearchSort;
import jp.ne.gallenor.oshiete.qaconnectsdk.constant.QCSearchStatus;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCQuestionListAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCQuestionModel;

import net.zenrabex.R;
import net.zenrabex.controller.custom.MyRecyclerView;
import net.zenrabex.controller.custom.OnBackPressListener;
import net.zenrabex.framework.config.Config;
import net.zenrabex.framework.utils.MLog;

public class QAQuestionsFragment extends Fragment implements MyRecyclerView.OnLoadMoreListener, OnBackPressListener, SwipeRefreshLayout.OnRefreshListener {
    public final static String KEY_SEARCH_QUERY = "search_query";
    /**
     * The same list object is handed to the adapter, so changes here reach the screen after
     * notifyDataSetChanged.
     */
    private List<QCQuestionModel> data;
    private QAQuestionsAdapter adapter;

    @BindView(R.id.srl_history)
    SwipeRefreshLayout srlHome;
    @BindView(R.id.rv_history)
    MyRecyclerView rvHome;
    @BindView(R.id.tv_qa_home_title)
    TextView tvTitle;

    /**
     * Stays an empty list unless arguments are present, in which case it is replaced in
     * onViewCreated.
     */
    private ArrayList<String> searchQuery = new ArrayList<>();

    /**
     * Arguments are set only for a non-null list, so a fragment built with null has none and loads
     * the plain question list.
     */
    public static QAQuestionsFragment newInstance(ArrayList<String> searchKey) {
        QAQuestionsFragment fragment = new QAQuestionsFragment();
        if (searchKey != null && !searchKey.equals("")) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList(KEY_SEARCH_QUERY, searchKey);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qahome, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            searchQuery = getArguments().getStringArrayList(KEY_SEARCH_QUERY);
        }

        // Keywords are joined with no separator, so ["a", "b"] gives the title "ab" followed by
        // the fixed suffix.
        String query = TextUtils.join("", searchQuery);

        tvTitle.setText(query + "の検索結果一覧");

        // The list and adapter are rebuilt here, before the first request, so the callbacks below
        // always find them.
        data = new ArrayList<>();
        adapter = new QAQuestionsAdapter(getActivity(), data);
        rvHome.setAdapter(adapter);
        rvHome.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvHome.setOnLoadMoreListener(this);
        srlHome.setOnRefreshListener(this);

        // An empty or absent keyword list means the plain category list; otherwise the search path
        // runs, both starting at page 1.
        if (searchQuery == null || searchQuery.isEmpty()) {
            getData(1);
        } else {
            searchData(searchQuery, 1);
        }
    }

    /**
     * Requests one page of the category's questions with status All, appends them to the adapter's
     * items, then inserts ad slots across the whole list.
     */
    private void getData(int page) {
        // A null entry stands for the loading row until the callback calls removeLoadingItem.
        data.add(null);
        adapter.notifyDataSetChanged();
        MyQCQuestionManager.getQuestionList(QCQuestionStatus.All, Config.CATEGORY_ID_KEY, page, new QCQuestionListAction() {
            @Override
            public void success(ArrayList<QCQuestionModel> qcQuestionModels) {
                super.success(qcQuestionModels);
                srlHome.setRefreshing(false);
                adapter.removeLoadingItem();
                adapter.addAll(qcQuestionModels);
                // Runs over every item the adapter holds, not only the new page.
                addNendAds(adapter.getAll());
                MLog.d("devlog", String.valueOf(adapter.getAll().size()));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(QCErrorResponseModel qcErrorResponseModel) {
                super.failure(qcErrorResponseModel);
                srlHome.setRefreshing(false);
                adapter.removeLoadingItem();
                adapter.notifyDataSetChanged();
                // A toast is shown only when the fragment is still attached and the error carries
                // at least one user message; only the first message is shown.
                if (getActivity() != null && qcErrorResponseModel.user_messages != null && qcErrorResponseModel.user_messages.size() > 0) {
                    Toast.makeText(QAQuestionsFragment.this.getActivity(), qcErrorResponseModel.user_messages.get(0), Toast.LENGTH_SHORT).show();
                }
                srlHome.setRefreshing(false);
            }
        });
    }

    // Inserts an empty model as an ad slot before every fourth item
    private void addNendAds(List questions) {
        int i = 0;
        while (i < questions.size()) {
            // Inserting at i shifts the current item to i + 1, and the next step moves on to it.
            // With 8 items, slots land at indices 3 and 7.
            if ((i + 1) % 4 == 0 && !((QCQuestionModel) questions.get(i)).question_id.equals("")) {
                questions.add(i, new QCQuestionModel());
            }
            i++;
        }
    }

    /**
     * Sends one search request per keyword, all for the same page and sorted by GoodnessOrder.
     * Results are merged by question_id, and the list is built once the last request has answered.
     */
    private void searchData(final ArrayList<String> keywords, int page) {
        data.add(null);
        adapter.notifyDataSetChanged();

        // Keyed by question_id, so a question returned for several keywords is kept once, as the
        // copy from whichever answer came first.
        final HashMap<String, QCQuestionModel> qcQuestionHashMap = new HashMap<>();
        // A one-element array, because the anonymous callbacks can only capture effectively final
        // locals yet must share a counter.
        final int[] count = new int[1];
        count[0] = 0;
        for (int i = 0; i < keywords.size(); i++) {
            MyQCQuestionManager.searchQuestionList(keywords.get(i), Config.CATEGORY_ID_KEY, QCSearchStatus.All, page, QCSearchSort.GoodnessOrder, new QCQuestionListAction() {
                @Override
                public void success(ArrayList<QCQuestionModel> qcQuestionModels) {
                    super.success(qcQuestionModels);
                    srlHome.setRefreshing(false);
                    count[0] = count[0] + 1;
                    if (qcQuestionModels.size() > 0) {
                        for (QCQuestionModel questionModel :
                                qcQuestionModels) {
                            if (!qcQuestionHashMap.containsKey(questionModel.question_id)) {
                                qcQuestionHashMap.put(questionModel.question_id, questionModel);
                            }
                        }
                    }

                    // Successes and failures both raise the count, so with 3 keywords the third
                    // answer, in any order, finishes the merge even if some requests failed.
                    if (count[0] == keywords.size()) {
                        removeLoading();
                        sortData(qcQuestionHashMap);
                    }
                }

                @Override
                public void failure(QCErrorResponseModel qcErrorResponseModel) {
                    super.failure(qcErrorResponseModel);
                    srlHome.setRefreshing(false);
                    count[0] = count[0] + 1;
                    if (count[0] == keywords.size()) {
                        removeLoading();
                        sortData(qcQuestionHashMap);
                    }

                    if (getActivity() != null && qcErrorResponseModel.user_messages != null && qcErrorResponseModel.user_messages.size() > 0) {
                        Toast.makeText(QAQuestionsFragment.this.getActivity(), qcErrorResponseModel.user_messages.get(0), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    /**
     * Puts the merged search results into data and refreshes the adapter.
     */
    private void sortData(HashMap<String, QCQuestionModel> qcQuestionModelHashMap) {
        List<QCQuestionModel> questionModelList = new ArrayList<>();
        questionModelList.addAll(qcQuestionModelHashMap.values());
        Collections.sort(questionModelList, new Comparator<QCQuestionModel>() {
            @Override
            public int compare(QCQuestionModel o1, QCQuestionModel o2) {
                // Later public_date first: of two questions, the one with the greater value is
                // placed before the other.
                return o2.public_date.compareTo(o1.public_date);
            }
        });

        data.addAll(questionModelList);
        // Passing through a HashSet collapses entries equal under the model's equals, including
        // ones already in data from earlier pages.
        Set<QCQuestionModel> questionModels = new HashSet<>(data);
        data.clear();
        data.addAll(questionModels);
        adapter.notifyDataSetChanged();
    }

    private void removeLoading() {
        adapter.removeLoadingItem();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore(int currentPage) {
        if (searchQuery == null || searchQuery.isEmpty()) {
            getData(currentPage);
        } else {
            searchData(searchQuery, currentPage);
        }
    }

    @Override
    public void onCanNotLoadMore() {

    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onRefresh() {
        // data is cleared before the reload, so page 1 replaces the old items instead of being
        // added to them.
        rvHome.onRefresh();
        data.clear();
        if (searchQuery == null || searchQuery.isEmpty()) {
            getData(1);
        } else {
            searchData(searchQuery, 1);
        }
    }
}
