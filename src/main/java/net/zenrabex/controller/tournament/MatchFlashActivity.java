/*
 * Shows the matches of one round in a pull-to-refresh list, using a singles or doubles adapter
 * chosen from the round's event type. onCreate reads the Round and match name from the Intent and
 * builds the list, ads and gesture handling; onResume registers with the injected MatchRepository
 * and asks it to refresh that round. The repository then calls modelChanged, which reloads the
 * adapter and the last-update text, or errorOccurred, which shows a dialog; both stop the refresh
 * spinner. onStop unregisters, and the refresh button and pull gesture request new data for the
 * same round id.
 */
package net.zenrabex.controller.tournament;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.gesture.SwipeGestureListener;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.framework.tracker.TrackerUtils;
import net.zenrabex.framework.utils.AdmobUtils;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.framework.utils.NendAdUtils;
import net.zenrabex.framework.utils.PoppyViewHelper;
import net.zenrabex.framework.utils.StringUtils;
import net.zenrabex.model.MatchRepository;
import net.zenrabex.model.Round;

public class MatchFlashActivity extends Activity implements ModelChangeListener<Round>, SwipeRefreshLayout.OnRefreshListener {

    private static final int RESOURCE = R.layout.activity_match_flash;

    /**
     * Package-private so the Dagger inject adapter can assign it; it stays null until inject(this)
     * runs in onCreate, before onResume first uses it.
     */
    @Inject
    MatchRepository matchRepository;

    /**
     * アダプター
     */
    private MatchFlashAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Taken from the Intent in onCreate; its round id keys every refresh request.
     */
    private Round round;
    /**
     * Shared by the list's touch listener, onTouchEvent and both adapters, so swipes are
     * recognised wherever they start.
     */
    GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long start = System.currentTimeMillis();
        try {
        super.onCreate(savedInstanceState);

        MLog.d("tournament/MatchFlashActivity");

        ((ApplicationContext) getApplicationContext()).inject(this);

        ActionBar bar = getActionBar();
        bar.setDisplayHomeAsUpEnabled(true);

        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(RESOURCE);

        gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(
                R.color.swipe_refresh_1,
                R.color.swipe_refresh_2,
                R.color.swipe_refresh_3,
                R.color.swipe_refresh_4
        );

        // 選択されたRoundはIntentからとる
        round = (Round) getIntent().getSerializableExtra(getResources().getString(R.string.intent_extra_key_round));
        // 大会名は、Intentから
        String tournamentName = (String) getIntent().getSerializableExtra(getResources().getString(R.string.intent_extra_key_match_name));

        bar.setTitle(round.getRoundType().getValue());

        ListView listView = (ListView) findViewById(R.id.matchListView);
        listView.setDividerHeight(0);

        // ヘッダー（広告）
        NendAdUtils.addGenieeAdsToHeader(getApplicationContext(),
                this.getLayoutInflater(), listView, AdmobUtils.ADS_TYPE.HEADER);

        // フッターのビューを追加して体裁を取る
        View view = new View(this);
        view.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT
        ));
        // The footer is added before setAdapter, which older Android versions require for
        // addFooterView.
        listView.addFooterView(view);

        // シングルスかダブルスかで画面を変える
        if (round.getEventType().isSingles()) {
            adapter = new SinglesMatchFlashAdapter(this, round.getRoundId(), tournamentName, gestureDetector);
            MLog.d("tournament/MatchFlashActivity/single");
            String screenName = getResources().getString(R.string.ga_screen_name_tournament_match_flash_single);
            TrackerUtils.sendScreenName(screenName, (ApplicationContext) getApplicationContext());
        } else {
            adapter = new DoublesMatchFlashAdapter(this, round.getRoundId(), tournamentName, gestureDetector);
            MLog.d("tournament/MatchFlashActivity/double");
            String screenName = getResources().getString(R.string.ga_screen_name_tournament_match_flash_double);
            TrackerUtils.sendScreenName(screenName, (ApplicationContext) getApplicationContext());
        }


        listView.setAdapter(adapter);

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true consumes a touch the detector recognised as a gesture; false lets
                // the ListView scroll and handle item clicks.
                if (gestureDetector.onTouchEvent(motionEvent)) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        PoppyViewHelper helper = new PoppyViewHelper(this);
        // The helper receives the list, the footer ad container and the home button; the same
        // container later gets the footer ad.
        helper.createPoppyViewOnListView(listView, findViewById(R.id.llContentFooterAds));
        helper.addHomeView(findViewById(R.id.btnHome));

        // フッター（広告）
        LinearLayout ll = (LinearLayout) findViewById(R.id.llContentFooterAds);
        AdmobUtils.addAdsToContent(this, ll, AdmobUtils.ADS_TYPE.FOOTER);
        } finally {
            logElapsed("onCreate", start);
        }
    }

	/**
	 * ModelChangeListenerのcallback
	 * <p/>
	 * 最終更新日のテキストなどを更新
	 */
    @Override
    public void modelChanged(ModelChangeEvent<Round> event) {
        long start = System.currentTimeMillis();
        try {
        // Runs after the repository has new data: the adapter reloads its matches, then the
        // timestamp text follows.
        adapter.refreshMatches();
        this.updateLastUpdateText();

        // 非同期処理が終わったら回転停止
        this.swipeRefreshLayout.setRefreshing(false);
        } finally {
            logElapsed("modelChanged", start);
        }
    }

    /**
     * 開始時の処理
     */
    @Override
    protected void onResume() {
        long start = System.currentTimeMillis();
        try {
        super.onResume();

        // The listener is registered before refreshing so the result reaches modelChanged or
        // errorOccurred; onStop removes it so a stopped screen gets no callbacks.
        matchRepository.addModelChangedListener(this);
        // onResume passes true here, while pull-to-refresh and the menu action pass false.
        matchRepository.refreshMatches(this.round.getRoundId(), true);
        } finally {
            logElapsed("onResume", start);
        }
    }

    /**
     * 停止時の処理
     */
    @Override
    protected void onStop() {
        long start = System.currentTimeMillis();
        try {
        super.onStop();

        matchRepository.removeModelChangedListener(this);
        } finally {
            logElapsed("onStop", start);
        }
    }

    /**
     * 引っ張って更新された時の処理
     */
    @Override
    public void onRefresh() {
        long start = System.currentTimeMillis();
        try {
        matchRepository.refreshMatches(this.round.getRoundId(), false);
        // The spinner is cleared right after the request; modelChanged and errorOccurred clear it
        // again when the repository answers.
        this.swipeRefreshLayout.setRefreshing(false);
        } finally {
            logElapsed("onRefresh", start);
        }
    }

    /**
	 * エラーが発生した時
	 */
	@Override
	public void errorOccurred(ApplicationException e) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(e.getMessage())
			.setTitle(getResources().getString(R.string.error_dialog_title))
			.setPositiveButton(
				getResources().getString(R.string.button_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss(); // ダイアログを閉じる
					}
				}
			);

		AlertDialog alertDialog = builder.create();
		alertDialog.show();

        // 非同期処理に何か起きたら回転停止
        this.swipeRefreshLayout.setRefreshing(false);
	}

    /**
	 * 最終更新日テキスト更新
	 */
	private void updateLastUpdateText(){
		TextView view = (TextView) findViewById(R.id.lastUpdateTextView);
		// The text is the repository's checkedAt value as formatted by StringUtils, not a time
		// kept by this screen.
		view.setText(StringUtils.convertLastUpdate(this.matchRepository.getCheckedAt()));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.refresh, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.action_refresh:
				// Same request as a pull-to-refresh, but without touching the spinner.
				this.matchRepository.refreshMatches(this.round.getRoundId(), false);
				break;
			case android.R.id.home:// 左上の戻るを選択した場合
				finish();// 画面を閉じる
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				break;
		}
		// Both handled cases fall through to the superclass, whose result is returned.
		return super.onOptionsItemSelected(item);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK: // 前へボタンを押した場合
			finish();// 画面を閉じる
			// Back closes the screen with a left-to-right slide, and the key still goes on to the
			// default handling.
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return super.onKeyDown(keyCode, event);
		default :
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Touches not consumed by child views reach the activity here and go to the same gesture
		// detector.
		return gestureDetector.onTouchEvent(event);
	}

    /**
     * 実行時間をログ出力する
     */
    private void logElapsed(String methodName, long startMillis) {
        // Logs elapsed milliseconds under the runtime class's simple name.
        Log.i(getClass().getSimpleName(), methodName + ": " + (System.currentTimeMillis() - startMillis) + "ms");
    }

}
