/*
 * Shows one tournament screen: the header facts of its first term, a list of that term's events,
 * ads, and swipe handling. onCreate reads the Tournament from an intent extra, rejects it when it
 * has no terms, sorts the terms, and binds the first term's grade, prize total, surface, venue,
 * host and draw sizes. The event list is backed by an EventAdapter, which gains draw and schedule
 * entries for live subclasses from 2017 on. Each subclass decides what a tap on an event does
 * through setItemListener. Touches on the list and on the activity itself both go to one gesture
 * detector built around a swipe listener.
 */
package net.zenrabex.controller.tournament;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.zenrabex.R;
import net.zenrabex.controller.custom.NonScrollListView;
import net.zenrabex.framework.gesture.SwipeGestureListener;
import net.zenrabex.framework.utils.AdmobUtils;
import net.zenrabex.framework.utils.IMobileAdsController;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.framework.utils.MyScrollView;
import net.zenrabex.framework.utils.StringUtils;
import net.zenrabex.model.Tournament;
import net.zenrabex.model.TournamentTerm;

/**
 * 大会に紐づくイベント画面のActivity
 *  
 */
public abstract class EventActivity extends Activity {

	private static final int RESOURCE = R.layout.activity_event;

	// ADS
	private IMobileAdsController adsController;

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// 実行時間の計測
		long startTime = System.currentTimeMillis();
		// The try exists only for the finally below, so the elapsed time is logged even when
		// onCreate throws, for example for a tournament without terms.
		try {
			super.onCreate(savedInstanceState);
			// 解析
			MLog.d("tournament/EventActivity");
			ActionBar ab = getActionBar();
			ab.setDisplayHomeAsUpEnabled(true);
			setContentView(RESOURCE);
			
			// Must be assigned before any touch arrives, because onTouchEvent and the list's touch
			// listener both call it without a null check.
			gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));
			NonScrollListView lv = (NonScrollListView) this.findViewById(R.id.eventListView);
			// Forwards each list touch to the gesture detector and reports it as consumed only
			// when the detector recognized a gesture, so ordinary taps still reach the list's item
			// handling.
			lv.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if ( gestureDetector.onTouchEvent(event) ) {
						return true;
					}
					return false;
				}
			});
			// ADS
			AdmobUtils.addAdsToContent(this, (LinearLayout) findViewById(R.id.llContentHeaderAds),
					AdmobUtils.ADS_TYPE.HEADER);

			// listviewのadsフッタ
			View footer= new View(this);
			// An empty full-width footer view; it is added to the list and later handed to the ads
			// controller together with the scroll view and the home button.
			footer.setLayoutParams(new AbsListView.LayoutParams(
			        AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			lv.addFooterView(footer);
			lv.setDividerHeight(0);

			// intentから情報抜き取り
			Intent intent = getIntent();
			// The tournament arrives as a serializable extra under a key read from string
			// resources; the cast assumes the sender stored a Tournament under that key.
			Serializable object = intent.getSerializableExtra(getResources()
					.getString(R.string.intent_extra_key_tournament));
			final Tournament tournament = (Tournament) object;

			List<TournamentTerm> tournamentTerms = tournament.getTournamentTerms();

			// 安全のため下記チェック
			if (tournamentTerms == null || tournamentTerms.size() == 0) {
				// A tournament without terms would make the get(0) below fail, so it is rejected
				// early with the localized term error.
				throw new IllegalArgumentException(getResources().getString(
						R.string.error_tournament_term));
			}
			// Terms are ordered by their own comparison, and both the header and the event list
			// use whichever term comes first after this sort.
			Collections.sort(tournamentTerms);

			// ACTITON BARのタイトル設定
			ab.setTitle(tournament.getTournamentName());

			// 画面項目取得
			final TournamentTerm tournamentTerm = tournamentTerms.get(0);

			EventViewHolder eventViewHolder = new EventViewHolder(getWindow()
					.getDecorView());

			// 種別
			eventViewHolder.gradeTypeTextView.setText(tournamentTerm
					.getTourGradeType().getValue());
			// 賞金総額
			eventViewHolder.totalAmountTextView.setText(StringUtils
					.convertDollar(tournamentTerm.getTotalAmount()));
			// 路面情報
			eventViewHolder.surfaceTextView.setText(tournamentTerm.getSurface());
			// 場所
			eventViewHolder.inOutTextView.setText(tournamentTerm.getInOut());
			// 国
			eventViewHolder.hostCountryTextView.setText(tournamentTerm
					.getHostCountryKanaName());
			// 都市
			eventViewHolder.hostCityTextView.setText(tournamentTerm
					.getHostCityName());
			// シングルス予定ドロー数
			eventViewHolder.singlesDrawsTextView.setText(String
					.valueOf(tournamentTerm.getSinglesDraws()));
			// ダブルス予定ドロー数
			eventViewHolder.doublesDrawsTextView.setText(String
					.valueOf(tournamentTerm.getDoublesDraws()));

			// listviewの設定(一覧はとりあえず一番目のterm内のを割り当てる)
			EventAdapter eventAdapter = new EventAdapter(this,
					tournamentTerm.getEvents());

			// Example: a first term that starts in 2017, shown on a LiveMatchEventActivity with at
			// least one event, gets the extra draw and schedule entries; a term from 2016, another
			// subclass, or an empty event list gets none.
			Date startDate = tournament.getTournamentTerms().get(0)
					.getStartDate();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime( startDate );

			//2017年以降、DRAWタブを追加
			if (calendar.get(Calendar.YEAR) >= 2017 
				&& this instanceof LiveMatchEventActivity) {
				// Skipping the extra entries for an empty adapter keeps its count at zero, so the
				// no-event layout below is shown instead of a list of menu entries only.
				if (eventAdapter.getCount() > 0) {
					eventAdapter.addDrawMenus();
				}
			}
			eventViewHolder.eventListView.setAdapter(eventAdapter);
			// アイテムクリックに応じた処理は各サブクラスに依存する
			setItemListener(eventViewHolder.eventListView, eventAdapter, this,
					tournament);

			// イベントまだない場合
			if (eventAdapter.getCount() == 0) {
				// noeventまだない場合表示のための処理
				eventViewHolder.noEventLayout.setVisibility(View.VISIBLE);
			} else {
				// ない場合の項目を非表示とする
				eventViewHolder.noEventLayout.setVisibility(View.GONE);

			}

			// ADS
			adsController = new IMobileAdsController(this,
					findViewById(R.id.contentListDetail),
					(MyScrollView) findViewById(R.id.content_event_myscroll),
					footer, findViewById(R.id.btnHome));
		} finally {
			long elapsed = System.currentTimeMillis() - startTime;
			Log.i(getClass().getSimpleName(), "onCreate: " + elapsed + "ms");
		}
	}

	/**
	 * The action bar's up arrow closes the screen with the same slide animation as the back key;
	 * every item is then also passed to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The back key finishes the screen with a slide animation before the superclass handles the
	 * key; all other keys go straight to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 戻るボタンの処理
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
	        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	// アイテムリスナーの設定
	protected abstract void setItemListener(ListView eventListView,
			EventAdapter arrayAdapter, Context context, Tournament tournament);

	/**
	 * Holderクラス
	 *  
	 */
	private static class EventViewHolder {

		TextView gradeTypeTextView;
		TextView totalAmountTextView;
		TextView surfaceTextView;
		TextView inOutTextView;
		TextView hostCountryTextView;
		TextView hostCityTextView;
		TextView singlesDrawsTextView;
		TextView doublesDrawsTextView;
		ListView eventListView;
		LinearLayout noEventLayout;

		/**
		 * Looks the header views and the list up from the window's decor view, so all of them must
		 * exist in the activity's layout.
		 */
		EventViewHolder(View view) {
			gradeTypeTextView = (TextView) view
					.findViewById(R.id.gradeTypeTextView);
			totalAmountTextView = (TextView) view
					.findViewById(R.id.totalAmountTextView);
			surfaceTextView = (TextView) view
					.findViewById(R.id.surfaceTextView);
			inOutTextView = (TextView) view.findViewById(R.id.inOutTextView);
			hostCountryTextView = (TextView) view
					.findViewById(R.id.hostCountryTextView);
			hostCityTextView = (TextView) view
					.findViewById(R.id.hostCityTextView);
			singlesDrawsTextView = (TextView) view
					.findViewById(R.id.singlesDrawsTextView);
			doublesDrawsTextView = (TextView) view
					.findViewById(R.id.doublesDrawsTextView);
			eventListView = (ListView) view.findViewById(R.id.eventListView);
			noEventLayout = (LinearLayout) view
					.findViewById(R.id.noEventLayout);
		}
	}

	/**
	 * Shared by the list's touch listener and onTouchEvent; it stays null until onCreate assigns
	 * it.
	 */
	GestureDetector gestureDetector;

	/**
	 * Touches that no child view consumed land here, and the gesture detector's result decides
	 * whether the activity reports them as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
    	return gestureDetector.onTouchEvent(ev);
	}
}
