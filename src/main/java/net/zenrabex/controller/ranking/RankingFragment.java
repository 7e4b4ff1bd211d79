/*
 * Shows a player ranking list for one of four ranking types. The type is chosen by four toggle
 * buttons in a radio group, or by left and right arrows that step through the order ATP, WTA,
 * JPN_ATP, JPN_WTA. onCreateView injects playerRepository and builds the adapter, views, listeners
 * and ads controller; most other callbacks depend on it having run. The adapter's current ranking
 * type is the shared state that the title, arrows and click handlers read and change.
 * Pull-to-refresh starts a background repository refresh, and the repository's modelChanged and
 * errorOccurred callbacks reach the fragment only between onResume and onPause. Tapping a row
 * opens a player screen with the player id and ranking type.
 */
package net.zenrabex.controller.ranking;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.framework.net.OnNetwordChanged;
import net.zenrabex.framework.tracker.TrackerUtils;
import net.zenrabex.framework.utils.AdmobUtils;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.framework.utils.FragmentLifecycle;
import net.zenrabex.framework.utils.IMobileAdsController;
import net.zenrabex.framework.utils.NetworkUtil;
import net.zenrabex.model.Player;
import net.zenrabex.model.PlayerRepository;
import net.zenrabex.model.RankingType;

public class RankingFragment extends Fragment implements
        ModelChangeListener<Player>,
        SwipeRefreshLayout.OnRefreshListener,
        OnNetwordChanged,
        FragmentLifecycle {

    private static final int RESOURCE = R.layout.fragment_ranking;
    /**
     * Binds one toggle button to its title and ranking type. A click keeps the button checked and
     * passes its id to the shared radio group, whose listener in onCreateView does the actual
     * switch.
     */
    static class RankingSelector {
        String title;
        RankingType rankingType;
        ToggleButton button;
        RadioGroup radioGroup;
        RankingSelector(String title, RankingType rankingType, ToggleButton button, RadioGroup radioGroup) {
            this.title = title;
            this.rankingType = rankingType;
            this.button = button;
            this.radioGroup = radioGroup;
            this.button.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View btn) {
                    // ToggleButton flips its own state before onClick runs, so a tap on the
                    // already selected button arrives here unchecked; re-checking it stops the
                    // current tab from being switched off.
                    if (!RankingSelector.this.button.isChecked()) {
                        RankingSelector.this.button.setChecked(true);
                    }
                    // RadioGroup.check fires the change listener only when the id differs from the
                    // current one, so re-tapping the current tab sends no extra tracking event.
                    RankingSelector.this.radioGroup.check(btn.getId());
                }
                
            });
        }
    }
    /**
     * Holds the four selectors, compared by identity. Iteration order is not fixed, so every loop
     * over the set acts on each selector by its ranking type, never by position.
     */
    private Set<RankingSelector> toggleGroup = new HashSet<RankingSelector>();
    private ListView rankingListView;
    private RankingAdapter adapter;
    private TextView rankingTitleView;
    private TextView rankingSubTitleView;
    private TextView leftArrowTextView;
    private TextView rightArrowTextView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private IMobileAdsController adsController;
    /**
     * Package-private so the inject adapter can assign it; null until context.inject(this) in
     * onCreateView.
     */
    @Inject
    PlayerRepository playerRepository;

    /**
     * Attaches an empty argument Bundle; this class never reads the arguments.
     */
    public static RankingFragment newInstance() {
        RankingFragment f = new RankingFragment();

        Bundle args = new Bundle();
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The cast requires the application object to be an ApplicationContext; injection here
        // makes playerRepository usable by everything that follows, including updateSubtitle
        // below.
        ApplicationContext context = (ApplicationContext) getActivity().getApplicationContext();
        context.inject(this);
        adapter = new RankingAdapter(getActivity());
        // Set Fragment UI
        adapter.setRankingType(RankingType.ATP);
        View v = inflater.inflate(RESOURCE, container, false);
        
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_1, R.color.swipe_refresh_2,
                R.color.swipe_refresh_3, R.color.swipe_refresh_4);
        
        rankingTitleView = (TextView) v.findViewById(R.id.rankingTitleView);
        rankingSubTitleView = (TextView) v.findViewById(R.id.rankingSubTitleView);
        rankingListView = (ListView) v.findViewById(R.id.rankingListView);
        RadioGroup rankingSelectView = (RadioGroup) v.findViewById(R.id.rankingSelectView);
        // setup ToggleButton group
        toggleGroup.clear();
        toggleGroup.add(new RankingSelector(getString(R.string.ranking_title_male), RankingType.ATP,
                (ToggleButton) v.findViewById(R.id.atpButton), rankingSelectView));
        toggleGroup.add(new RankingSelector(getString(R.string.ranking_title_female), RankingType.WTA,
                (ToggleButton) v.findViewById(R.id.wtaButton), rankingSelectView));
        toggleGroup.add(new RankingSelector(getString(R.string.ranking_title_jpn_male), RankingType.JPN_ATP,
                (ToggleButton) v.findViewById(R.id.jpnMenButton), rankingSelectView));
        toggleGroup.add(new RankingSelector(getString(R.string.ranking_title_jpn_female), RankingType.JPN_WTA,
                (ToggleButton) v.findViewById(R.id.jpnWomenButton), rankingSelectView));
        leftArrowTextView = (TextView) v.findViewById(R.id.leftArrowTextView);
        rightArrowTextView = (TextView) v.findViewById(R.id.rightArrowTextView);
        
        // default display is Men.
        rankingTitleView.setText(getString(R.string.ranking_title_male));
        adapter.setRankingType(RankingType.ATP);
        updateArrowText(RankingType.ATP);
        updateSubtitle();

        // Admobの記事内広告設定
        Context context2 = getActivity();	
        LinearLayout frameLayout = (LinearLayout)v.findViewById( R.id.llContentHeaderAds );
        AdmobUtils.addAdsToContent(context2, frameLayout, AdmobUtils.ADS_TYPE.HEADER);
        
        // event ToggleButton click
        rankingSelectView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (RankingSelector selector : toggleGroup) {
                    selector.button.setChecked(selector.button.getId() == checkedId);
                    if (selector.button.isChecked()) {
                        rankingTitleView.setText(selector.title);
                        adapter.setRankingType(selector.rankingType);
                        updateArrowText(selector.rankingType);
                        // Tracker 
                        String screenName = getResources().getString(R.string.ga_screen_name_ranking_tab) + "_" + selector.button.getText();
                        ApplicationContext context = (ApplicationContext) getActivity().getApplicationContext();
                        TrackerUtils.sendScreenName(screenName, context);
                    }
                }
                updateSubtitle();
                rankingListView.setSelection(0);
            }
            
        });
        
        // event left/right arrow click
        leftArrowTextView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View textView) {
                RankingType currentType = adapter.getRankingType();
                if (currentType == RankingType.ATP) {
                    return;
                }
                for (RankingSelector selector : toggleGroup) {
                    if (currentType == RankingType.WTA) {
                        if (selector.rankingType == RankingType.WTA) {
                            updateToggleButton(selector, false);
                        } else if (selector.rankingType == RankingType.ATP) {
                            updateToggleButton(selector, true);
                        }
                    } else if (currentType == RankingType.JPN_ATP) {
                        if (selector.rankingType == RankingType.JPN_ATP) {
                            updateToggleButton(selector, false);
                        } else if (selector.rankingType == RankingType.WTA) {
                            updateToggleButton(selector, true);
                        }
                    } else if (currentType == RankingType.JPN_WTA) {
                        if (selector.rankingType == RankingType.JPN_WTA) {
                            updateToggleButton(selector, false);
                        } else if (selector.rankingType == RankingType.JPN_ATP) {
                            updateToggleButton(selector, true);
                        }
                    }
                }
                updateSubtitle();
                rankingListView.setSelection(0);
            }
            
        });
        // Mirror of the left arrow: steps one place forward and does nothing at JPN_WTA. Example:
        // from ATP, the ATP selector is unchecked and the WTA selector is checked.
        rightArrowTextView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View textView) {
                RankingType currentType = adapter.getRankingType();
                if (currentType == RankingType.JPN_WTA) {
                    return;
                }
                for (RankingSelector selector : toggleGroup) {
                    if (currentType == RankingType.ATP) {
                        if (selector.rankingType == RankingType.ATP) {
                            updateToggleButton(selector, false);
                        } else if (selector.rankingType == RankingType.WTA) {
                            updateToggleButton(selector, true);
                        }
                    } else if (currentType == RankingType.WTA) {
                        if (selector.rankingType == RankingType.WTA) {
                            updateToggleButton(selector, false);
                        } else if (selector.rankingType == RankingType.JPN_ATP) {
                            updateToggleButton(selector, true);
                        }
                    } else if (currentType == RankingType.JPN_ATP) {
                        if (selector.rankingType == RankingType.JPN_ATP) {
                            updateToggleButton(selector, false);
                        } else if (selector.rankingType == RankingType.JPN_WTA) {
                            updateToggleButton(selector, true);
                        }
                    }
                }
                updateSubtitle();
                rankingListView.setSelection(0);
            }
            
        });
        
        // ListViewのフッタ用の子ビューを作成
        View footerView = new View(getActivity());
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        rankingListView.addFooterView(footerView);
        
        // bind ListView with ListAdapter
        rankingListView.setAdapter(adapter);
        rankingListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> listView, View v, int position,
                    long id) {
                // Any exception from the item lookup, the Player cast or the activity launch is
                // printed, and the tap is ignored.
                try {
                    Player selectedPlayer = (Player) adapter.getItem(position);
                    RankingType rankingType = adapter.getRankingType();
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), RankingPlayerActivity.class);
                    intent.putExtra(getResources().getString(R.string.intent_extra_key_player_id),
                            selectedPlayer.getPlayerId());
                    // RankingType is an enum, so it travels as a Serializable extra next to the
                    // player id.
                    intent.putExtra(getResources().getString(R.string.intent_extra_key_ranking_type),
                            rankingType);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            
        });
        
        // Adservice Setting
        adsController = new IMobileAdsController(getActivity(), v, rankingListView, footerView);
        return v;
    }    

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The checking path finds the RadioGroup as the button's direct parent, so the buttons must
     * sit directly in that group or the cast fails. Checking through the group fires
     * onCheckedChanged, which also sends the screen name. Title, type and arrows are then set here
     * as well. The unchecking path only clears the button. The arrow handlers call updateSubtitle
     * and reset the scroll themselves afterwards.
     */
    private void updateToggleButton(RankingSelector selector, boolean isChecked) {
        if (isChecked) {
            selector.button.setChecked(true);
            RadioGroup radioGroup = (RadioGroup) selector.button.getParent();
            radioGroup.check(selector.button.getId());
            rankingTitleView.setText(selector.title);
            adapter.setRankingType(selector.rankingType);
            updateArrowText(selector.rankingType);
        } else {
            selector.button.setChecked(false);
        }
    }
    
    /**
     * Blanks the left arrow at the first type, ATP, and the right arrow at the last, JPN_WTA;
     * every other type shows both. The blank text is only visual, because the click handlers
     * return early at those ends themselves.
     */
    private void updateArrowText(RankingType rankingType) {
        if (rankingType == RankingType.ATP) {
            leftArrowTextView.setText("");
            rightArrowTextView.setText("＞");
        } else if (rankingType == RankingType.JPN_WTA) {
            leftArrowTextView.setText("＜");
            rightArrowTextView.setText("");
        } else {
            leftArrowTextView.setText("＜");
            rightArrowTextView.setText("＞");
        }
    }
    
    @Override
    public void onPauseFragment() {
    }

    /**
     * Passes the repository's check time to the ads controller. Ads are activated only when
     * NetworkUtil reports a nonzero connectivity status.
     */
    @Override
    public void onResumeFragment() {
        adsController.setCheckedAt(playerRepository.getCheckAt());
        
        // ネットワークが接続されている場合のみ広告表示
        int conn = NetworkUtil.getConnectivityStatusString(getActivity());
        if (conn != 0) {
            adsController.onConnect();
        }
        
    }

    /**
     * Sends the same screen name as onCheckedChanged for whichever button is currently checked, so
     * re-showing the fragment is tracked even without a tab change.
     */
    @Override
    public void onSendScreenName() {
        // Tracker 
        for (RankingSelector selector : toggleGroup) {
            if (selector.button.isChecked()) {
                String screenName = getResources().getString(R.string.ga_screen_name_ranking_tab) + "_" + selector.button.getText();
                ApplicationContext context = (ApplicationContext) getActivity().getApplicationContext();
                TrackerUtils.sendScreenName(screenName, context);
            }
        }
        
    }

    /**
     * adsController is null until the end of onCreateView, so network events that arrive earlier
     * are dropped.
     */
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
    
    /**
     * Listener registration is paired with onResume, so repository events update the views only
     * while the fragment is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.playerRepository.removeModelChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.playerRepository.addModelChangedListener(this);
    }
    
    /**
     * Formats the repository's rankedOn date with the pattern yyyy/MM/dd into the ranking_subtitle
     * string. If there is no date yet, it shows "---" instead.
     */
    private void updateSubtitle() {
        if (playerRepository.getRankedOn() != null) {
            rankingSubTitleView.setText(getString(R.string.ranking_subtitle,
                    DateUtils.format(playerRepository.getRankedOn(), "yyyy/MM/dd")));
        } else {
            rankingSubTitleView.setText("---");
        }
    }

    /**
     * Runs after the repository data changes: the subtitle date and the adapter's rows are
     * redrawn, and the swipe spinner is stopped.
     */
    @Override
    public void modelChanged(ModelChangeEvent<Player> event) {
        updateSubtitle();
        adapter.refreshRanking();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The dialog is built only while the fragment is visible, since it needs a live activity. The
     * spinner is stopped either way, so an error never leaves it running.
     */
    @Override
    public void errorOccurred(ApplicationException e) {
        // ダイアログの表示
        if(isVisible()){
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(e.getMessage())
                    .setTitle(getResources().getString(R.string.error_dialog_title))
                    .setPositiveButton(getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which){
                            dialog.dismiss();
                        }
                    });
                    
            // 作成したダイアログを表示
            AlertDialog dialog = builder.create();
            dialog.show();
            
            // ロードメッセージ終了
            swipeRefreshLayout.setRefreshing(false);
        }
        // エラーが発生しているのでここで一旦終了
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Runs the repository refresh off the main thread and discards its result. In this class the
     * list is redrawn only through modelChanged.
     */
    private class refreshRankingTask extends AsyncTask<Object, Object, Object> {
        
        @Override
        protected Object doInBackground(Object... arg0) {
            playerRepository.refreshPlayerAndRanking();
            return null;
        }
    }

    /**
     * The spinner is switched off right after the task is queued, before the background refresh
     * finishes.
     */
    @Override
    public void onRefresh() {
        new refreshRankingTask().execute();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    
}
