/*
 * Shows one topic's headlines in a pull-to-refresh list and keeps them in step with
 * TopicRepository. The fragment registers as the repository's headline listener in onResume and
 * unregisters in onStop. Repository changes arrive in modelChanged, which makes the
 * TopicViewAdapter rebuild its rows, while a swipe asks the repository to reload. onResume,
 * onPause, onRefresh and modelChanged each run their real work through a matching advice method
 * that times it and logs the duration, using join-point parts built once in the static
 * initializer. Network changes and tab switches are passed on to the ad controller.
 */
package net.zenrabex.controller.topics;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.aspect.LoggingAspect;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.framework.net.OnNetwordChanged;
import net.zenrabex.framework.tracker.TrackerUtils;
import net.zenrabex.framework.utils.AdmobUtils;
import net.zenrabex.framework.utils.FragmentLifecycle;
import net.zenrabex.framework.utils.IMobileAdsController;
import net.zenrabex.framework.utils.NetworkUtil;
import net.zenrabex.model.Headline;
import net.zenrabex.model.Topic;
import net.zenrabex.model.TopicRepository;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/** トピックタブのFragment。 */
public class TopicViewFragment extends Fragment
        implements ModelChangeListener<Headline>, SwipeRefreshLayout.OnRefreshListener, OnNetwordChanged, FragmentLifecycle {

    private static final int RESOURCE = R.layout.fragment_topic_view;

    /**
     * Null until onCreateView runs the injection.
     */
    @Inject
    TopicRepository topicRepository;
    private int topicId;

    /** Headlineリストを表示するListViewアダプター。 */
    private TopicViewAdapter adapter;
    /** リストを引っ張って更新するためのレイアウト。 */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Null until onCreateView runs; onLostConnect and onConnect skip the call while it is null.
     */
    private IMobileAdsController adsController;

    /**
     * topicId is kept in the field and in the arguments Bundle, so it survives recreation.
     */
    public static TopicViewFragment newInstance(int topicId) {
        TopicViewFragment fragment = new TopicViewFragment();
        fragment.topicId = topicId;
        Bundle args = new Bundle();
        args.putInt("topicId", topicId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInst) {
        super.onCreate(savedInst);
        // The Bundle value wins, and the field set by newInstance is only the fallback when the
        // key is missing. getArguments must not be null here, so the fragment needs an arguments
        // Bundle as newInstance provides.
        topicId = getArguments().getInt("topicId", topicId);
        // The adapter is built once per fragment instance and kept when the view is recreated, so
        // resumeBody's empty check reflects rows loaded earlier.
        adapter = new TopicViewAdapter(getActivity(), 0,
                topicId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((ApplicationContext) getActivity().getApplicationContext()).inject(this);
        View rootView = inflater.inflate(RESOURCE, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_1,
                R.color.swipe_refresh_2, R.color.swipe_refresh_3, R.color.swipe_refresh_4);

        ListView headlineListView = (ListView) rootView.findViewById(R.id.topicHeadlineListView);

        headlineListView.setDividerHeight(0);
        // An empty full-width footer is added and also handed to the ad controller along with the
        // root view and the list. It is added before setAdapter, which older Android versions
        // require for footers.
        View footerView = new View(getActivity());
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        headlineListView.addFooterView(footerView);
        headlineListView.setAdapter(adapter);

        adsController = new IMobileAdsController(getActivity(), rootView, headlineListView, footerView);

        // A header-type ad is added to the llContentHeaderAds layout.
        AdmobUtils.addAdsToContent(getActivity(),
                (LinearLayout) rootView.findViewById(R.id.llContentHeaderAds),
                AdmobUtils.ADS_TYPE.HEADER);
        return rootView;
    }

    /** トピックのヘッドラインリストが変更された場合に走る。 */
    @Override
    public void modelChanged(ModelChangeEvent<Headline> event) {
        // Builds the join point from the static part for modelChanged, then runs the timed advice
        // around modelChangedBody.
        JoinPoint joinPoint = Factory.makeJP(modelChangedJoinPoint, this, this, event);
        modelChangedAdvice(event, joinPoint, LoggingAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Override
    public void onResume() {
        JoinPoint joinPoint = Factory.makeJP(resumeJoinPoint, this, this);
        resumeAdvice(joinPoint, LoggingAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Override
    public void onPause() {
        JoinPoint joinPoint = Factory.makeJP(pauseJoinPoint, this, this);
        pauseAdvice(joinPoint, LoggingAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Override
    public void onStop() {
        // Unregistering here pairs with the registration in resumeBody, so a stopped fragment
        // receives no more model changes; a later onResume registers it again.
        super.onStop();
        topicRepository.removeHeadlineModelChangedListener(this);
    }

    /** スワイプをすると呼ばれる。 */
    @Override
    public void onRefresh() {
        JoinPoint joinPoint = Factory.makeJP(refreshJoinPoint, this, this);
        refreshHeadlinesAdvice(joinPoint, LoggingAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    @Override
    public void errorOccurred(final ApplicationException exception) {
        // The dialog is shown only when the fragment is visible, but the refresh indicator is
        // always stopped, so a failed reload does not leave the spinner running.
        if (this.isVisible()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    getActivity());
            builder.setMessage(exception.getMessage())
                    .setTitle(getString(R.string.error_dialog_title))
                    .setPositiveButton(getString(R.string.button_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
            builder.create().show();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onSendScreenName() {
        // Scans every topic without stopping early, so if two topics share the id, the last one
        // wins; an unknown id leaves the tab name empty. The result is the screen-name string,
        // then -タブ名：, then the topic name.
        Topic topic = null;
        for (Topic currentTopic : topicRepository.getTopics()) {
            if (currentTopic.getTopicId() == topicId) {
                topic = currentTopic;
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(getResources().getString(R.string.ga_screen_name_topic_tab));
        sb.append("-タブ名：");
        if (topic != null) {
            sb.append(topic.getName());
        }
        TrackerUtils.sendScreenName(sb.toString(), (ApplicationContext)getActivity().getApplicationContext());
    }

    @Override
    public void onLostConnect() {
        if (adsController != null) {
            adsController.onLostConnect();
        }
    }

    @Override
    public void onConnect() {
        if (adsController != null) {
            adsController.onConnect();
        }
    }

    static {
        initJoinPoints();
    }

    // 実行時間ログ用のジョインポイントを生成する。
    private static void initJoinPoints() {
        // The static parts carry each method's name and signature, which the advice methods read
        // back for the log tag and message. The fields declared further down have no initializers,
        // so these assignments are not overwritten later in class initialization.
        Factory factory = new Factory("TopicViewFragment.java", TopicViewFragment.class);
        refreshJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onRefresh", "net.zenrabex.controller.topics.TopicViewFragment", "", "", "", "void"), 100);
        modelChangedJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "modelChanged", "net.zenrabex.controller.topics.TopicViewFragment", "net.zenrabex.framework.model.ModelChangeEvent", "event", "", "void"), 107);
        resumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "net.zenrabex.controller.topics.TopicViewFragment", "", "", "", "void"), 132);
        pauseJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onPause", "net.zenrabex.controller.topics.TopicViewFragment", "", "", "", "void"), 163);
    }

    @Override
    public void onResumeFragment() {
        // Tells the ad controller about a connection only when the status value is nonzero.
        if (NetworkUtil.getConnectivityStatusString(getActivity()) != 0) {
            adsController.onConnect();
        }
    }

    @Override
    public void onPauseFragment() {

    }

    /**
     * Asks the repository to reload with false as the second argument, unlike the true passed in
     * resumeBody, and stops the swipe indicator right away. Any new rows reach the list through
     * modelChanged.
     */
    static final void refreshHeadlinesBody(TopicViewFragment topicViewFragment, JoinPoint joinPoint) {
        topicViewFragment.topicRepository.refreshTopicHeadlines(topicViewFragment.topicId, false);
        topicViewFragment.swipeRefreshLayout.setRefreshing(false);
    }

    private void pauseBody(JoinPoint joinPoint) {
        super.onPause();
    }

    /**
     * A null event leaves the rows as they are, and in every case the swipe indicator is switched
     * off. After each real change, checkedAt is copied from the repository to the ad controller.
     */
    static final void modelChangedBody(TopicViewFragment topicViewFragment,
            ModelChangeEvent event, JoinPoint joinPoint) {
        if (event != null) {
            topicViewFragment.adapter.refreshTopicHeadline();
            topicViewFragment.adsController.setCheckedAt(topicViewFragment.topicRepository.getCheckedAt());
        }

        // スワイプ更新ボタンのローディング表示を終了。
        topicViewFragment.swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * super.onResume runs first, and the listener is registered before any reload is requested, so
     * a change fired by that reload is not missed. The reload with true happens only while the
     * adapter has no rows.
     */
    private void resumeBody(JoinPoint joinPoint) {
        super.onResume();
        topicRepository.addHeadlineModelChangedListener(this);
        if (adapter.getCount() == 0) {
            topicRepository.refreshTopicHeadlines(topicId, true);
        }
        if (adsController != null && topicRepository != null) {
            adsController.setCheckedAt(topicRepository.getCheckedAt());
        }
    }

    /**
     * Times refreshHeadlinesBody and logs the result under the fragment's simple class name; for
     * example, a start of 1000 and an end of 1042 logs onRefresh: 42ms. The log call sits in
     * finally, so it is written even when the body throws.
     */
    private void refreshHeadlinesAdvice(JoinPoint joinPoint, LoggingAspect aspect,
            ProceedingJoinPoint proceedingJoinPoint) {
        long startTime;
        startTime = System.currentTimeMillis();
        try {
            refreshHeadlinesBody(this, proceedingJoinPoint);
        } finally {
            long endTime = System.currentTimeMillis();
            Log.i(proceedingJoinPoint.getTarget().getClass().getSimpleName(),
                    new StringBuilder(String.valueOf(proceedingJoinPoint.getSignature().getName())).append(": ").append(endTime - startTime)
                    .append("ms").toString());
        }
    }
    private static JoinPoint.StaticPart refreshJoinPoint;

    /**
     * Same timing wrapper around modelChangedBody, logged as modelChanged.
     */
    private void modelChangedAdvice(ModelChangeEvent event, JoinPoint joinPoint, LoggingAspect aspect,
            ProceedingJoinPoint proceedingJoinPoint) {
        long startTime;
        startTime = System.currentTimeMillis();
        try {
            modelChangedBody(this, event, proceedingJoinPoint);
        } finally {
            long endTime = System.currentTimeMillis();
            Log.i(proceedingJoinPoint.getTarget().getClass().getSimpleName(),
                    new StringBuilder(String.valueOf(proceedingJoinPoint.getSignature().getName())).append(": ").append(endTime - startTime)
                    .append("ms").toString());
        }
    }
    private static JoinPoint.StaticPart modelChangedJoinPoint;

    /**
     * Same timing wrapper around resumeBody, logged as onResume.
     */
    private void resumeAdvice(JoinPoint joinPoint, LoggingAspect aspect,
            ProceedingJoinPoint proceedingJoinPoint) {
        long startTime;
        startTime = System.currentTimeMillis();
        try {
            resumeBody(proceedingJoinPoint);
        } finally {
            long endTime = System.currentTimeMillis();
            Log.i(proceedingJoinPoint.getTarget().getClass().getSimpleName(),
                    new StringBuilder(String.valueOf(proceedingJoinPoint.getSignature().getName())).append(": ").append(endTime - startTime)
                    .append("ms").toString());
        }
    }
    private static JoinPoint.StaticPart resumeJoinPoint;

    /**
     * Same timing wrapper around pauseBody, which only calls super.onPause.
     */
    private void pauseAdvice(JoinPoint joinPoint, LoggingAspect aspect,
            ProceedingJoinPoint proceedingJoinPoint) {
        long startTime;
        startTime = System.currentTimeMillis();
        try {
            pauseBody(proceedingJoinPoint);
        } finally {
            long endTime = System.currentTimeMillis();
            Log.i(proceedingJoinPoint.getTarget().getClass().getSimpleName(),
                    new StringBuilder(String.valueOf(proceedingJoinPoint.getSignature().getName())).append(": ").append(endTime - startTime)
                    .append("ms").toString());
        }
    }
    private static JoinPoint.StaticPart pauseJoinPoint;
}
