/*
 * Shows the rounds of one tournament event in a list and opens a match screen for the tapped
 * round. onCreate reads the event and tournament name from the launching intent, builds a
 * RoundAdapter for that event, and wires up the list, swipe gestures, pull-to-refresh and ads.
 * Between onResume and onStop the activity is registered as a listener on the injected
 * RoundRepository and asks it to refresh the rounds. Model changes reload the adapter through
 * modelChanged, and errors show a dialog through errorOccurred; both stop the refresh spinner.
 */
package net.zenrabex.controller.tournament;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.gesture.SwipeGestureListener;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.framework.tracker.TrackerUtils;
import net.zenrabex.framework.utils.AdmobUtils;
import net.zenrabex.framework.utils.IMobileAdsController;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.model.Event;
import net.zenrabex.model.Round;
import net.zenrabex.model.RoundRepository;

public class RoundActivity extends Activity implements ModelChangeListener<Round>, SwipeRefreshLayout.OnRefreshListener {

	/** リソースID */
	private final static int RESOURCE = R.layout.activity_round;

	/** リポジトリ */
	@Inject
	RoundRepository roundRepository;

	/** アダプタ */
	RoundAdapter adapter;

	/** スワイプジェスチャ */
	GestureDetector gestureDetector;

	/** 大会種類 */
	private Event event;

	/** 大会名 */
	private String tournamentName;

	/** Admobコントローラ */
	private IMobileAdsController adsController;

	/** All Draws未登録注釈 */
	private LinearLayout noRoundLayout;

	/** スワイプ更新 */
	private SwipeRefreshLayout swipeRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		long startTime = System.currentTimeMillis();
		// The try/finally logs the elapsed time even when setup throws.
		try {
			super.onCreate(savedInstanceState);

			MLog.d("tournament/RoundActivity");
			((ApplicationContext) getApplicationContext()).inject(this);

			ActionBar actionBar = this.getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);

			// This must run before any findViewById below, because until the layout is set those
			// lookups return null.
			this.setContentView(RESOURCE);

			// A final reference to this, so the anonymous click listener below can start the next
			// activity from it.
			final Activity activity = this;

			// スワイプ処理
			gestureDetector = new GestureDetector(this, new SwipeGestureListener(activity));

			// オブジェクト取得
			noRoundLayout = (LinearLayout) this.findViewById(R.id.noRoundLayout);
			swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeRefreshLayout);
			// A pull on the list calls onRefresh on this activity.
			swipeRefreshLayout.setOnRefreshListener(this);
			swipeRefreshLayout.setColorSchemeResources(R.color.swipe_refresh_1, R.color.swipe_refresh_2, R.color.swipe_refresh_3, R.color.swipe_refresh_4);

			// 大会種類取得
			this.event = (Event) this.getIntent().getSerializableExtra(this.getResources().getString(R.string.intent_extra_key_event));
			// The tournament name is only read by createMatchName.
			this.tournamentName = (String) this.getIntent().getSerializableExtra(this.getResources().getString(R.string.intent_extra_key_tournament_name));

			// The launching intent must carry the event extra; without it event is null and this
			// call throws a NullPointerException.
			actionBar.setTitle(event.getEventType().getValue());

			// アダプタ設定
			adapter = new RoundAdapter(this, event.getEventId());
			// Fills the list from the repository's current rounds before the list is shown;
			// onResume then asks the repository for a fresh fetch.
			adapter.refreshRound();

			// リスト設定
			ListView listView = (ListView) this.findViewById(R.id.roundListView);
			listView.setDividerHeight(0);

			// フッタ追加
			View footer = new View(this);
			AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			footer.setLayoutParams(footerParams);
			// An empty, full-width footer row placed after the adapter's items; the same view is
			// also handed to the ads controller below.
			listView.addFooterView(footer);

			listView.setAdapter(adapter);

			// タップ処理
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A tap on the footer reports a position equal to getCount(), for example 3
					// when there are three rounds, so it returns here instead of reaching getItem
					// with an index out of range.
					if (adapter.getCount() <= position) {
						return;
					}
					Round round = (Round) adapter.getItem(position);

					// サブアクティビティの呼び出し
					Intent intent = new Intent();
					intent.setClass(activity, MatchFlashActivity.class);
					intent.putExtra(activity.getResources().getString(R.string.intent_extra_key_round), round);
					// The match screen gets the round and a title built from the tournament, event
					// and round names.
					intent.putExtra(activity.getResources().getString(R.string.intent_extra_key_match_name), createMatchName(round));
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});

			listView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The list consumes the touch only when the swipe detector handles it;
					// otherwise the event falls through, so scrolling and item taps still work.
					if (gestureDetector.onTouchEvent(event)) {
						return true;
					} else {
						return false;
					}
				}
			});

			// Admob広告設定
			adsController = new IMobileAdsController(this, this.findViewById(R.id.contentListDetail), listView, footer, this.findViewById(R.id.btnHome));

			//ヘッダ全面Adsを追加
			AdmobUtils.addAdsToContent(this, (LinearLayout)this.findViewById(R.id.llContentHeaderAds), AdmobUtils.ADS_TYPE.HEADER);
		} finally {
			logElapsedTime("onCreate", startTime);
		}
	}

	/**
	 * 表示名作成
	 */
	final String createMatchName(Round round) {
		StringBuilder builder = new StringBuilder();
		builder.append(tournamentName).append(" ").append(event.getEventType().getValue()).append(" ").append(round.getRoundType().getValue());
		return builder.toString();
	}

	@Override
	protected void onResume() {
		long startTime = System.currentTimeMillis();
		try {
			super.onResume();
			// Registered before the refresh request so that changes can reach modelChanged, and
			// removed again in onStop, so callbacks arrive only while the activity is between
			// these two calls.
			roundRepository.addModelChangedListener(this);
			// 最新の試合結果を取得し画面描画
			roundRepository.refreshRounds(this.event.getEventId(), true);
		} finally {
			logElapsedTime("onResume", startTime);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Google Tracker
		TrackerUtils.sendScreenName(getResources().getString(R.string.ga_screen_name_tournament_round), (ApplicationContext) getApplicationContext());
	}

	@Override
	protected void onStop() {
		long startTime = System.currentTimeMillis();
		try {
			super.onStop();
			roundRepository.removeModelChangedListener(this);
		} finally {
			logElapsedTime("onStop", startTime);
		}
	}

	@Override
	public void modelChanged(ModelChangeEvent<Round> event) {
		long startTime = System.currentTimeMillis();
		try {
			// Reloads the full list from the repository and then shows the no-round note only when
			// it is empty, for example for an event with zero rounds.
			adapter.refreshRound();
			if (adapter.getCount() == 0) {
				noRoundLayout.setVisibility(LinearLayout.VISIBLE);
			} else {
				noRoundLayout.setVisibility(LinearLayout.GONE);
			}
			// Ends the spinner that a pull-to-refresh may have started.
			swipeRefreshLayout.setRefreshing(false);
		} finally {
			logElapsedTime("modelChanged", startTime);
		}
	}

	@Override
	public void errorOccurred(ApplicationException ae) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog shows the exception's message, and its single OK button only dismisses it.
		builder.setMessage(ae.getMessage()).setTitle(this.getResources().getString(R.string.error_dialog_title)).setPositiveButton(this.getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
		swipeRefreshLayout.setRefreshing(false);
	}

	@Override
	public void onRefresh() {
		long startTime = System.currentTimeMillis();
		try {
			roundRepository.refreshRounds(this.event.getEventId(), false);
			// The spinner is cleared as soon as the request call returns; modelChanged and
			// errorOccurred clear it again.
			swipeRefreshLayout.setRefreshing(false);
		} finally {
			logElapsedTime("onRefresh", startTime);
		}
	}

	/** ActionBar のアイテムが選択された時の処理を行う */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			// Plays the reverse of the slide used when an item opens the match screen.
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The back key closes the screen with the same reverse slide as the Up button.
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches outside the list also go to the swipe detector.
		return gestureDetector.onTouchEvent(event);
	}

	/** 処理時間をログ出力する */
	private void logElapsedTime(String methodName, long startTime) {
		// Logs under the class's simple name, for example "onResume: 12ms".
		long elapsed = System.currentTimeMillis() - startTime;
		Log.i(getClass().getSimpleName(), methodName + ": " + elapsed + "ms");
	}

}
