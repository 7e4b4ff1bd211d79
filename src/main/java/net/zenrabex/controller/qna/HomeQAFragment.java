/*
 * Builds the Q&A home screen: a search box and a grid of popular keywords that open a search
 * results fragment, and a recent-questions list filled page by page from MyQCQuestionManager.
 * Paging is driven by the outer NestedScrollLoadMoreView, and both swipe refresh and view creation
 * restart at page 1. curPage, isLoading and loadGeneration together keep one current request and
 * discard answers to superseded ones. A trailing null in the shared list is the loading
 * placeholder, and results from the detail screen can remove a hidden question. onRefresh runs
 * through refreshAdvice, which times the reset and logs it.
 */
package net.zenrabex.controller.qna;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.ne.gallenor.oshiete.qaconnectsdk.constant.QCQuestionStatus;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCQuestionListAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCQuestionModel;

import net.zenrabex.R;
import net.zenrabex.aspect.LoggingAspect;
import net.zenrabex.controller.custom.ExpandableHeightGridView;
import net.zenrabex.framework.config.Config;
import net.zenrabex.framework.config.Constant;
import net.zenrabex.framework.utils.AdmobUtils;
import net.zenrabex.framework.utils.FragmentLifecycle;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.framework.utils.NendAdUtils;
import net.zenrabex.framework.utils.NestedScrollLoadMoreView;
import net.zenrabex.framework.utils.Utils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.runtime.reflect.Factory;

public class HomeQAFragment extends Fragment implements FragmentLifecycle, SwipeRefreshLayout.OnRefreshListener,
        TextView.OnEditorActionListener {
    /**
     * Called at most once, during the next onCreateView after it is set, and then cleared.
     */
    public interface IOnOpenQuestionDetails {
        void openQuestionDetails();
    }

    /**
     * Result code from the detail screen that makes onActivityResult remove the returned question
     * from the recent list.
     */
    public static final int RESULT_CODE_HIDE = 123;
    public static final int RESULT_CODE_DELETE = 124;
    private static final int RESOURCE = R.layout.fragment_qa_home;
    /**
     * Describes the execution of onRefresh; it is built once by the static initializer and turned
     * into a fresh join point on every refresh.
     */
    private static JoinPoint.StaticPart refreshJoinPoint;
    @BindView(R.id.gv_popular_keyword)
    ExpandableHeightGridView gvPopularKeyWord;
    @BindView(R.id.swipe_home)
    SwipeRefreshLayout swipe;
    @BindView(R.id.rv_recent_qa)
    RecyclerView rvRecentQA;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.nested_sv)
    NestedScrollLoadMoreView nestedScrollView;

    private PopularKeywordAdapter popularKeywordAdapter;
    private QAQuestionsAdapter recentQAAdapter;
    /**
     * Shared with recentQAAdapter; it holds questions, whatever NendAdUtils inserts, and a
     * trailing null while a page loads.
     */
    private List<QCQuestionModel> qcQuestionModels = new ArrayList<>();
    private List<String> popularKeys = new ArrayList<>();
    /**
     * The 1-based page requested next; onLoadMore increments it, and both onCreateView and
     * refreshBody reset it to 1.
     */
    private int curPage = 1;
    /**
     * Set when a request starts and cleared only by a callback of the current generation, so
     * scrolling cannot start a second page request in the meantime.
     */
    private boolean isLoading = false;
    /**
     * Incremented for each request; a callback whose captured value differs returns at once.
     * Example: page 3 is requested as generation 3, a swipe refresh starts generation 4, and the
     * late page 3 answer sees 3 != 4 and is dropped.
     */
    private int loadGeneration = 0;
    private IOnOpenQuestionDetails openQuestionDetailsListener;

    public HomeQAFragment() {

    }

    public static HomeQAFragment newInstance() {
        HomeQAFragment fragment = new HomeQAFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOpenQuestionDetailsListener(IOnOpenQuestionDetails listener) {
        openQuestionDetailsListener = listener;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Searches on an Enter key event or the IME search action; the method returns true for
        // every action, so the editor never handles one itself.
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                || actionId == EditorInfo.IME_ACTION_SEARCH) {
            Utils.hideSoftKeyboard(getActivity());
            search(etSearch.getText().toString());
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(RESOURCE, container, false);
        ButterKnife.bind(this, rootView);

        etSearch.setOnEditorActionListener(this);
        swipe.setOnRefreshListener(this);

        //setting for popular keyword
        popularKeys = Arrays.asList(getResources().getStringArray(R.array.popular_keys));
        popularKeywordAdapter = new PopularKeywordAdapter(getActivity(), popularKeys);
        gvPopularKeyWord.setAdapter(popularKeywordAdapter);
        gvPopularKeyWord.setExpanded(true);

        //setting for recent qa
        rvRecentQA.setNestedScrollingEnabled(false);
        recentQAAdapter = new QAQuestionsAdapter(getActivity(), qcQuestionModels);
        recentQAAdapter.setOnQuestionClickListener(new QAQuestionsAdapter.OnQuestionClick() {
            @Override
            public void onQuestionClick(QCQuestionModel question) {
                Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                intent.putExtra(Constant.QUESTION_ID, question.question_id);
                startActivityForResult(intent, 100);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRecentQA.setLayoutManager(layoutManager);
        rvRecentQA.setAdapter(recentQAAdapter);
        // A new view (Home shown again) starts from page 1 with an empty list, as onRefresh does.
        curPage = 1;
        qcQuestionModels.clear();
        setDataRecentQA();
        nestedScrollView.setOnNestedScrollLoadMoreListener(new NestedScrollLoadMoreView.OnNestedScrollLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // While a request is in flight this callback does nothing, so curPage is not
                // advanced and no page is skipped.
                if (!isLoading) {
                    curPage++;
                    setDataRecentQA();
                }
            }

            @Override
            public void onCanNotLoadMore() {
                MLog.d("onCanNotLoadMore");
            }
        });

        // The listener is cleared after use so a later onCreateView does not open details again.
        if (openQuestionDetailsListener != null) {
            openQuestionDetailsListener.openQuestionDetails();
            openQuestionDetailsListener = null;
        }
        //Set up of advertisement
        LinearLayout mContentHeader = (LinearLayout) rootView.findViewById(R.id.llContentHeaderAds);
        AdmobUtils.addAdsToContent(getActivity(), mContentHeader, AdmobUtils.ADS_TYPE.HEADER);
        return rootView;
    }

    @Override
    public void onPauseFragment() {

    }

    @Override
    public void onResumeFragment() {

    }

    @OnItemClick(R.id.gv_popular_keyword)
    void onItemCategoryClick(int position) {
        search(popularKeys.get(position));
    }

    private void setDataRecentQA() {
        isLoading = true;
        // The captured generation ties both callbacks to this request; any later call to this
        // method makes them stale.
        final int generation = ++loadGeneration;

        // A placeholder is appended only if the list is empty or does not already end in null, so
        // two placeholders never stack.
        if (qcQuestionModels.size() == 0 || qcQuestionModels.get(qcQuestionModels.size() - 1) != null) {
            qcQuestionModels.add(null);
            recentQAAdapter.notifyDataSetChanged();
        }
        MyQCQuestionManager.getQuestionList(QCQuestionStatus.All, Config.CATEGORY_ID_KEY, curPage, new QCQuestionListAction() {
            @Override
            public void success(ArrayList<QCQuestionModel> response) {
                super.success(response);
                if (generation != loadGeneration) {
                    return;
                }
                // The placeholder is removed before the page is appended; then ads are inserted
                // across the whole list and the adapter is notified once.
                swipe.setRefreshing(false);
                isLoading = false;
                recentQAAdapter.removeLoadingItem();
                qcQuestionModels.addAll(response);
                //Insert NEND advertisements into the question list
                NendAdUtils.addAdsToQuestionList(qcQuestionModels);
                recentQAAdapter.notifyDataSetChanged();
            }

            @Override
            public void failure(QCErrorResponseModel responseModel) {
                super.failure(responseModel);
                if (generation != loadGeneration) {
                    return;
                }
                swipe.setRefreshing(false);
                isLoading = false;
                recentQAAdapter.removeLoadingItem();
                recentQAAdapter.notifyDataSetChanged();
                if (responseModel.user_messages != null && responseModel.user_messages.size() > 0) {
                    Toast.makeText(getActivity(), responseModel.user_messages.get(0), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @OnClick(R.id.ivSearch)
    void onClickSearch() {
        Utils.hideSoftKeyboard(getActivity());
        search(etSearch.getText().toString());
    }

    private void search(String keywords) {
        // Null or empty keywords only show a toast. Otherwise the results fragment replaces
        // main_view and is put on the back stack, so Back returns to this screen.
        if (!TextUtils.isEmpty(keywords)) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            Fragment fragment = QASearchResultsFragment.newInstance(keywords);
            transaction.addToBackStack(fragment.getTag());
            transaction.replace(R.id.main_view, fragment);
            transaction.commit();
        } else {
            Toast.makeText(getActivity(), "Empty search", Toast.LENGTH_SHORT).show();
        }
    }

    private static final void refreshBody(HomeQAFragment fragment, JoinPoint thisJoinPoint) {
        // Same reset as onCreateView. Clearing also drops any placeholder, so setDataRecentQA adds
        // a fresh one and bumps loadGeneration, which discards answers to earlier pages.
        fragment.curPage = 1;
        fragment.qcQuestionModels.clear();
        fragment.setDataRecentQA();
    }

    // Logs how long onRefresh took
    private static final void refreshAdvice(HomeQAFragment fragment, JoinPoint joinPoint, LoggingAspect aspect, ProceedingJoinPoint thisJoinPoint) {
        // The elapsed time is logged in finally, so it is written even if refreshBody throws. It
        // covers only the work done before setDataRecentQA returns, for example tag HomeQAFragment
        // with message "onRefresh: 12ms".
        long startTimeMillis = System.currentTimeMillis();
        try {
            refreshBody(fragment, thisJoinPoint);
        } finally {
            Signature signature = thisJoinPoint.getSignature();
            Class cls = thisJoinPoint.getTarget().getClass();
            long endTimeMillis = System.currentTimeMillis() - startTimeMillis;
            Log.i(cls.getSimpleName(), new StringBuilder(String.valueOf(signature.getName())).append(": ").append(endTimeMillis).append("ms").toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only answers to request 100 with a non-OK result are examined, and only RESULT_CODE_HIDE
        // changes the list. The null check skips the loading placeholder, and the loop returns
        // after the first match.
        if (requestCode == 100 && resultCode != Activity.RESULT_OK) {
            if (resultCode == RESULT_CODE_HIDE) {
                String questionId = data.getStringExtra(Constant.QUESTION_ID);
                Toast.makeText(getActivity(), questionId, Toast.LENGTH_SHORT).show();
                int size = qcQuestionModels.size();
                for (int i = 0; i < size; i++) {
                    if (qcQuestionModels.get(i) != null && qcQuestionModels.get(i).question_id.equals(questionId)) {
                        qcQuestionModels.remove(i);
                        recentQAAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    private static void refreshJoinPointClassSetup() {
        // The static part names the onRefresh method of this class with a void return; onRefresh
        // reuses it for every join point.
        Factory factory = new Factory("HomeQAFragment.java", HomeQAFragment.class);
        refreshJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onRefresh", "net.zenrabex.controller.qna.HomeQAFragment", "", "", "", "void"), 98);
    }

    static {
        refreshJoinPointClassSetup();
    }

    @Override
    public void onRefresh() {
        // Each swipe refresh builds a join point for this fragment and hands it, with the
        // LoggingAspect instance, to refreshAdvice, which runs the reset.
        JoinPoint joinPoint = Factory.makeJP(refreshJoinPoint, this, this);
        refreshAdvice(this, joinPoint, LoggingAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }
}
