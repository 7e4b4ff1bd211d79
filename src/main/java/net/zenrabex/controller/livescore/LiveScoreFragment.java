/*
 * Shows live tournament scores in a pull-to-refresh list and opens a match-event screen when a
 * tournament row is tapped. The repository is injected in onCreateView, after onCreate has built
 * the adapter, so both exist before onResume registers this fragment as a model listener and, when
 * the adapter holds no tournaments, asks the repository for live data. Results come back through
 * modelChanged, which rebinds the adapter, or through errorOccurred, which shows a dialog. Both of
 * these, like onRefresh, clear the refresh spinner, and the listener is removed again in onStop.
 */
package net.zenrabex.controller.livescore;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.controller.tournament.LiveMatchEventActivity;
import net.zenrabex.controller.tournament.TournamentAdapter;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.framework.net.OnNetwordChanged;
import net.zenrabex.framework.tracker.TrackerUtils;
import net.zenrabex.framework.utils.AdmobUtils;
import net.zenrabex.framework.utils.FragmentLifecycle;
import net.zenrabex.framework.utils.IMobileAdsController;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.framework.utils.NetworkUtil;
import net.zenrabex.model.Tournament;
import net.zenrabex.model.TournamentRepository;

public class LiveScoreFragment extends Fragment implements
        ModelChangeListener<Tournament>,
        SwipeRefreshLayout.OnRefreshListener,
        OnNetwordChanged,
        FragmentLifecycle {

    /**
     * Layout inflated in onCreateView; it must contain the swipe layout, the list view and the
     * header ad container that are looked up there.
     */
    private static final int RESOURCE = R.layout.fragment_live_score;

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView tournamentListView;
    private IMobileAdsController adsController;
    private TournamentAdapter adapter;
    /**
     * Package-visible rather than private so the generated inject adapter can assign it; it stays
     * null until onCreateView runs the injection.
     */
    @Inject TournamentRepository tournamentRepository;

    /**
     * 試合結果リフレッシュ
     */
    @Override
    public void onRefresh() {
        // Elapsed time is logged in the finally block, so a duration is written even when the
        // refresh call throws.
        long startTime = System.currentTimeMillis();
        try {
            // データ更新
            tournamentRepository.refreshLiveTournament(false);
            // The spinner is cleared as soon as the refresh call returns; modelChanged and
            // errorOccurred also clear it.
            swipeRefreshLayout.setRefreshing(false);
        } finally {
            logExecutionTime("onRefresh", startTime);
        }
    }

    /**
     * ライフサイクル / onResume
     */
    @Override
    public void onResume() {
        long startTime = System.currentTimeMillis();
        try {
            super.onResume();
            // Registering here and removing in onStop limits repository callbacks to the span
            // between these two lifecycle steps.
            tournamentRepository.addModelChangedListener(this);
            List<Tournament> tournaments = adapter.getTournaments();
            // A fetch starts only when nothing is loaded yet (null or empty list), so returning to
            // a fragment that already shows data does not reload it; manual reloads go through
            // onRefresh, which passes false instead of true.
            if(tournaments == null || tournaments.size() == 0){
                tournamentRepository.refreshLiveTournament(true);
            }
        } finally {
            logExecutionTime("onResume", startTime);
        }
    }

    /**
     * ライフサイクル / onStop
     */
    @Override
    public void onStop() {
        super.onStop();
        tournamentRepository.removeModelChangedListener(this);
    }

    /**
     * インスタンス生成
     *
     * @return LiveScoreFragment
     */
    public static LiveScoreFragment newInstance() {
        LiveScoreFragment liveScoreFragment = new LiveScoreFragment();
        Bundle bundle = new Bundle();
        // The arguments Bundle is empty, and this class reads nothing back from it.
        liveScoreFragment.setArguments(bundle);
        return liveScoreFragment;
    }

    /**
     * ライフサイクル / onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built once per fragment instance, before onCreateView attaches it to the
        // list, so tournaments already loaded stay in it when the view is recreated.
        adapter = new TournamentAdapter(getActivity());
    }

    /**
     * ライフサイクル / 画面表示
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The injection just below runs on every view creation and must happen before onResume,
        // the first place tournamentRepository is used.
        MLog.d("LiveScoreFragment");
        ((ApplicationContext) getActivity().getApplicationContext()).inject(this);
        View rootView = inflater.inflate(RESOURCE, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
        tournamentListView = (ListView)rootView.findViewById(R.id.tournamentListView);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_1, R.color.swipe_refresh_2,
                R.color.swipe_refresh_3,  R.color.swipe_refresh_4);

        // Footerを追加(ListView用)
        View footerView = new View(getActivity());
        footerView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
                ListView.LayoutParams.WRAP_CONTENT));
        // An empty full-width footer with wrap-content height is added before setAdapter, which
        // older ListView versions require for footer views.
        tournamentListView.addFooterView(footerView);

        // Adapterの設定
        tournamentListView.setAdapter(adapter);

        tournamentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header views, so these are subtracted to get the adapter
                // index; with no headers a tap on row 3 maps to index 3, and a negative result
                // means a header was tapped and is ignored.
                int adapterPostion = position - tournamentListView.getHeaderViewsCount();
                if(adapterPostion < 0) return;

                // Taps do nothing until the adapter holds at least one tournament.
                if(adapter.getTournaments() != null && adapter.getTournaments().size() > 0){
                    Tournament tournament = (Tournament) adapter.getItem(adapterPostion);
                    // 大会詳細へ
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LiveMatchEventActivity.class);
                    // The tapped tournament travels to the detail screen as an intent extra keyed
                    // by a string resource.
                    intent.putExtra(getResources().getString(R.string.intent_extra_key_tournament), tournament);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });

        /*
         * 広告を設定.
         */
        adsController = new IMobileAdsController(getActivity(),
                rootView,
                tournamentListView,
                null);

        // AdMobを設定
        AdmobUtils.addAdsToContent(getActivity(),
                (LinearLayout) rootView.findViewById(R.id.llContentHeaderAds),
                AdmobUtils.ADS_TYPE.HEADER);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Google Analytics Tracker送信
        TrackerUtils.sendScreenName(getResources().getString(R.string.ga_screen_name_live_tab), (ApplicationContext) getActivity().getApplicationContext());
    }

    @Override
    public void modelChanged(ModelChangeEvent<Tournament> changeEvent) {
        long startTime = System.currentTimeMillis();
        try {
            // 試合結果バインド
            adapter.refreshLiveScore();
            // Stops the spinner whether the update followed a pull-to-refresh or the initial load
            // started in onResume.
            swipeRefreshLayout.setRefreshing(false);
        } finally {
            logExecutionTime("modelChanged", startTime);
        }
    }

    @Override
    public void errorOccurred(ApplicationException e) {
        // The dialog appears only while the fragment is visible, but the spinner below is cleared
        // in every case, so a failed load does not leave it spinning.
        if(isVisible()){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(e.getMessage())
            .setTitle(getResources().getString(R.string.error_dialog_title))
            .setPositiveButton(getResources().getString(R.string.button_ok),
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

        // 処理完了
        swipeRefreshLayout.setRefreshing(false);

    }

    /* (非 Javadoc)
     * @see net.zenrabex.framework.net.OnNetwordChanged#onConnect()
     */
    @Override
    public void onConnect() {
    }

    /* (非 Javadoc)
     * @see net.zenrabex.framework.net.OnNetwordChanged#onLostConnect()
     */
    @Override
    public void onLostConnect() {
    }

    /*
     * (非 Javadoc)
     * @see net.zenrabex.framework.utils.FragmentLifecycle#onResumeFragment()
     */
    @Override
    public void onResumeFragment() {
        // ネットワークへの接続状況を取得.
        NetworkUtil.getConnectivityStatusString(getActivity());
    }

    /*
     * (非 Javadoc)
     * @see net.zenrabex.framework.utils.FragmentLifecycle#onPauseFragment()
     */
    @Override
    public void onPauseFragment() {
    }

    /**
     * 処理時間をログ出力
     */
    private void logExecutionTime(String methodName, long startTime) {
        long elapsed = System.currentTimeMillis() - startTime;
        // Logs at info level under the class's simple name, for example "onResume: 12ms" when 12
        // ms passed since startTime.
        Log.i(getClass().getSimpleName(), methodName + ": " + elapsed + "ms");
    }
}
