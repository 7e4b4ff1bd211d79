/*
 * Shows search results for one keyword, sorted by contribution or by goodness, with more pages
 * loaded as the nested scroll view reaches its end. Choosing a sort clears the list, resets to
 * page 1, loads it and installs a load-more listener that asks for the next page in that sort. A
 * new keyword, from the keyboard's search action or the search icon, goes through the same
 * contribution-order path. Each request takes a new requestId, and answers arriving after a newer
 * request are dropped.
 */
package net.zenrabex.controller.qna;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import jp.ne.gallenor.oshiete.qaconnectsdk.constant.QCSearchSort;
import jp.ne.gallenor.oshiete.qaconnectsdk.constant.QCSearchStatus;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCQuestionListAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCQuestionModel;

import net.zenrabex.R;
import net.zenrabex.framework.config.Config;
import net.zenrabex.framework.utils.AdmobUtils;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.framework.utils.NendAdUtils;
import net.zenrabex.framework.utils.NestedScrollLoadMoreView;
import net.zenrabex.framework.utils.Utils;

public class QASearchResultsFragment extends Fragment implements INavigationQAOnClick, TextView.OnEditorActionListener {

    private final static int RESOURCE = R.layout.fragment_qa_search;
    @BindView(R.id.rvSearchResults)
    RecyclerView rvSearchResults;
    @BindView(R.id.qa_search_title_results)
    TextView tvTitleResults;
    @BindView(R.id.nav)
    CustomQANavigationBar navigationBar;

    @BindView(R.id.nested_sv)
    NestedScrollLoadMoreView nestedScrollView;

    @BindView(R.id.bt_sort_default)
    Button btSortDefault;

    @BindView(R.id.bt_sort_contribute)
    Button btSortContribute;

    @BindView(R.id.etSearch)
    EditText etSearch;

    /**
     * Shared with the adapter; a null entry marks the loading row while a request runs.
     */
    private List<QCQuestionModel> qcQuestionModels = new ArrayList<>();
    private QAQuestionsAdapter qaSearchAdapter;

    private String key = "";
    /**
     * The page for the next request; load-more raises it first, and a failed request lowers it
     * back.
     */
    private int curPage = 1;
    /**
     * Set while a request is outstanding, so load-more events during that time do nothing.
     */
    private boolean isLoading = false;

    /**
     * Tells which request is current. Answers to older requests are ignored.
     */
    private int requestId = 0;

    /**
     * The query goes into the arguments bundle, so an instance re-created by the system from its
     * arguments keeps the keyword.
     */
    public static QASearchResultsFragment newInstance(String query) {
        QASearchResultsFragment fragment = new QASearchResultsFragment();
        Bundle args = new Bundle();
        args.putString("query", query);
        fragment.setArguments(args);
        fragment.key = query;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reads the keyword back from the arguments, defaulting to an empty string if none is
            // stored.
            key = getArguments().getString("query", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(RESOURCE, container, false);

        ButterKnife.bind(this, view);
        navigationBar.setINavigationOnClick(this);
        navigationBar.setShowLeft();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSearchResults.setLayoutManager(linearLayoutManager);
        qaSearchAdapter = new QAQuestionsAdapter(getActivity(), qcQuestionModels);
        rvSearchResults.setAdapter(qaSearchAdapter);
        // Starts the first load in contribution order and marks that button as the current sort.
        onClickSortContribute();

        tvTitleResults.setText(key);
        etSearch.setOnEditorActionListener(this);

        LinearLayout llAdsHeader = (LinearLayout) view.findViewById(R.id.llContentHeaderAds);
        AdmobUtils.addAdsToContent(getActivity(), llAdsHeader, AdmobUtils.ADS_TYPE.HEADER);

        return view;
    }

    /**
     * Adds the loading row and asks for page curPage of the keyword's results in the given sort.
     * Callbacks do their work on the UI thread and only if the fragment is still attached.
     */
    private void loadData(QCSearchSort sort) {
        isLoading = true;
        // Local copy of the new id, compared in the callbacks: if a sort switch or new search has
        // run since, requestId has moved on and this answer is dropped.
        final int request = ++requestId;
        qcQuestionModels.add(null);
        qaSearchAdapter.notifyDataSetChanged();

        MyQCQuestionManager.searchQuestionList(key, Config.CATEGORY_ID_KEY, QCSearchStatus.All, curPage,
                sort, new QCQuestionListAction() {
                    @Override
                    public void success(final ArrayList<QCQuestionModel> models) {
                        super.success(models);
                        if (QASearchResultsFragment.this.isAdded()) {
                            QASearchResultsFragment.this.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (request != requestId) {
                                        return;
                                    }
                                    isLoading = false;
                                    removeLoading();
                                    qcQuestionModels.addAll(models);
                                    // Ad slots are added over the whole list after each page, not
                                    // only over the new items.
                                    NendAdUtils.addAdsToQuestionList(qcQuestionModels);
                                    qaSearchAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(final QCErrorResponseModel qcErrorResponseModel) {
                        super.failure(qcErrorResponseModel);
                        if (QASearchResultsFragment.this.isAdded()) {
                            QASearchResultsFragment.this.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (request != requestId) {
                                        return;
                                    }
                                    isLoading = false;
                                    // Undoes the increment made by load-more, so after a failed
                                    // page 3 curPage is back to 2 and the next scroll asks for 3
                                    // again.
                                    curPage--;
                                    removeLoading();
                                    qaSearchAdapter.notifyDataSetChanged();
                                    if (isAdded() && qcErrorResponseModel.user_messages != null && qcErrorResponseModel.user_messages.size() > 0) {
                                        Toast.makeText(getActivity(), qcErrorResponseModel.user_messages.get(0), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                });
    }

    private void removeLoading() {
        qaSearchAdapter.removeLoadingItem();
    }

    @Override
    public void onLeftClick() {
        // Leaves the screen by popping the fragment back stack.
        getActivity().getFragmentManager().popBackStack();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Despite its name, this makes the button orange and clickable, marking the sort that is not
     * current.
     */
    public void setDisableButton(Button button) {
        button.setBackgroundResource(R.drawable.bg_orange_rectangle);
        button.setTextColor(getResources().getColor(R.color.text_white));
        button.setClickable(true);
    }

    /**
     * Makes the button gray and unclickable, marking the sort currently shown, so it cannot be
     * chosen again.
     */
    public void setEnableButton(Button button) {
        button.setBackgroundResource(R.drawable.bg_bt_gray);
        button.setTextColor(getResources().getColor(R.color.text_white));
        button.setClickable(false);
    }

    @OnClick(R.id.bt_sort_contribute)
    void onClickSortContribute() {
        // Clearing first and restarting at page 1 means results of the two sorts never mix in one
        // list.
        qcQuestionModels.clear();
        setEnableButton(btSortContribute);
        setDisableButton(btSortDefault);
        curPage = 1;
        loadData(QCSearchSort.ContributionOrder);
        // Replaces any earlier listener, so load-more always fetches in the sort chosen last.
        nestedScrollView.setOnNestedScrollLoadMoreListener(new NestedScrollLoadMoreView.OnNestedScrollLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!isLoading) {
                    curPage++;
                    loadData(QCSearchSort.ContributionOrder);
                }
            }

            @Override
            public void onCanNotLoadMore() {
                MLog.d("onCanNotLoadMore");
            }
        });
    }

    @OnClick(R.id.bt_sort_default)
    void onClickSortDefault() {
        // Same steps as the contribution sort, but ordered by goodness.
        qcQuestionModels.clear();
        setEnableButton(btSortDefault);
        setDisableButton(btSortContribute);
        curPage = 1;
        loadData(QCSearchSort.GoodnessOrder);
        nestedScrollView.setOnNestedScrollLoadMoreListener(new NestedScrollLoadMoreView.OnNestedScrollLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!isLoading) {
                    curPage++;
                    loadData(QCSearchSort.GoodnessOrder);
                }
            }

            @Override
            public void onCanNotLoadMore() {
                MLog.d("onCanNotLoadMore");
            }
        });
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // && binds tighter than ||, so this reads as (an Enter key-down event) or the search action. An
        // empty field still searches with an empty key.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN || actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The keyword is read from the field only here and in onClickSearch; editing the field
            // alone starts no search.
            Utils.hideSoftKeyboard(getActivity());
            key = etSearch.getText().toString();
            onClickSortContribute();
            tvTitleResults.setText(key);
        }
        // Returns true for every action, so the editor treats each one as handled.
        return true;
    }

    @OnClick(R.id.ivSearch)
    void onClickSearch() {
        Utils.hideSoftKeyboard(getActivity());
        // The title is set before the load here, the reverse of onEditorAction; both reach the
        // same state.
        key = etSearch.getText().toString();
        tvTitleResults.setText(key);
        onClickSortContribute();
    }
}
