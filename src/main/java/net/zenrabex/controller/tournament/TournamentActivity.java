/*
 * Shows one month's tournaments as a list and opens a tournament's event record when a row is
 * tapped. onCreate injects the repository, reads the month from the launching intent, fills a
 * TournamentAdapter for that month and wires up list clicks, swipe gestures and ad views. onResume
 * registers this activity as a repository listener and asks the repository to refresh the month;
 * onStop unregisters it. While it is registered, modelChanged reloads the adapter for the same
 * month and errorOccurred shows the error in a dialog. The back key and the action bar's home
 * button both finish with a reverse slide.
 */
package net.zenrabex.controller.tournament;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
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
import net.zenrabex.framework.utils.AdmobUtils;
import net.zenrabex.framework.utils.DateUtils;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.framework.utils.NendAdUtils;
import net.zenrabex.framework.utils.PoppyViewHelper;
import net.zenrabex.model.Tournament;
import net.zenrabex.model.TournamentRepository;

public class TournamentActivity extends Activity implements ModelChangeListener<Tournament> {
	private final static int RESOURCE = R.layout.activity_tournament;
	TournamentAdapter adapter;
	/**
	 * Read from the intent in onCreate and never reassigned, so every adapter reload and
	 * repository refresh uses the same month.
	 */
	private Integer month;
	/**
	 * Shared by the list's touch listener and onTouchEvent, so touches over the list and elsewhere
	 * reach the same swipe listener.
	 */
	GestureDetector gestureDetector;

	@Inject
	TournamentRepository tournamentRepository;

	/**
	 * Logs how long the named method took since the given start time.
	 */
	private void logElapsed(String methodName, long startMillis) {
		long elapsed = System.currentTimeMillis() - startMillis;
		Log.i(getClass().getSimpleName(), methodName + ": " + elapsed + "ms");
	}

	@Override
	public void modelChanged(ModelChangeEvent<Tournament> tournament) {
		// The event argument is not read; the adapter reloads the whole month from the repository
		// instead.
		long start = System.currentTimeMillis();
		try {
			adapter.refreshMonth(month);
		} finally {
			logElapsed("modelChanged", start);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		long start = System.currentTimeMillis();
		try {
			super.onCreate(savedInstanceState);
			MLog.d("tournament/TournamentActivity");
			((ApplicationContext) this.getApplicationContext()).inject(this);

			final ActionBar mActionBar = getActionBar();
			mActionBar.setDisplayHomeAsUpEnabled(true);

			// Must come before every findViewById below, which would otherwise find no views and
			// return null.
			setContentView(RESOURCE);
			gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));

			// Month to show
			month = (Integer) getIntent().getSerializableExtra(getResources().getString(R.string.intent_extra_key_month));
			// The extra is read as a Serializable and cast to Integer, and the title shows that
			// month's English name.
			mActionBar.setTitle(DateUtils.getMonthEnglish(month));

			adapter = new TournamentAdapter(this);
			// Initial fill, so the list has rows before onResume asks the repository to refresh.
			adapter.refreshMonth(month);

			final ListView tournamentListView = (ListView) findViewById(R.id.tournamentListView);

			// Add blank view
			View view = new View(this);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			// Header views, including the ad header added next, come before the items and shift
			// the positions seen by the click handler.
			tournamentListView.addFooterView(view);
			NendAdUtils.addGenieeAdsToHeader(this.getApplicationContext(), getLayoutInflater(), tournamentListView,
					AdmobUtils.ADS_TYPE.HEADER);

			tournamentListView.setAdapter(adapter);
			tournamentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View view, int index, long arg3) {
					// List positions count headers first: with one header, tapping position 3
					// selects adapter item 2.
					int indexOfHeader = index - tournamentListView.getHeaderViewsCount();

					// When clicking on Header of adapter
					if (indexOfHeader < 0) {
						// Taps on a header row open nothing.
						return;
					}

					Tournament tournament = (Tournament) adapter.getItem(indexOfHeader);
					Intent intent = new Intent();
					intent.setClass(TournamentActivity.this, RecordEventActivity.class);
					// The tournament is passed as an extra under the same string key the next
					// screen reads.
					intent.putExtra(getResources().getString(R.string.intent_extra_key_tournament), tournament);
					startActivity(intent);

					// Called right after startActivity so the slide applies to this transition.
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			});

			tournamentListView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (gestureDetector.onTouchEvent(event)) {
						return true;
					}
					// Returning false when no gesture is recognised leaves scrolling and item
					// clicks to the ListView.
					return false; // Touch event will be handled by ListView
				}
			});

			PoppyViewHelper poppyHelper = new PoppyViewHelper(this);
			poppyHelper.createPoppyViewOnListView(tournamentListView, findViewById(R.id.imobile_ads_banner));
			poppyHelper.addHomeView(findViewById(R.id.btnHome));

			AdmobUtils.addAdsToContent(this, (LinearLayout) findViewById(R.id.llContentFooterAds),
					AdmobUtils.ADS_TYPE.FOOTER);
		} finally {
			logElapsed("onCreate", start);
		}
	}

	@Override
	public void onResume() {
		long start = System.currentTimeMillis();
		try {
			super.onResume();
			// Registering here and removing in onStop means changes reach the activity only while
			// it is started; registering before the refresh means any change reported during it is
			// received.
			tournamentRepository.addModelChangedListener(this);
			tournamentRepository.refreshTournament(month);
		} finally {
			logElapsed("onResume", start);
		}
	}

	@Override
	public void onStop() {
		long start = System.currentTimeMillis();
		try {
			super.onStop();
			tournamentRepository.removeModelChangedListener(this);
		} finally {
			logElapsed("onStop", start);
		}
	}

	@Override
	public void errorOccurred(ApplicationException e) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog shows the exception's own message, and OK only dismisses it.
		builder.setMessage(e.getMessage()).setTitle(getResources().getString(R.string.error_dialog_title))
				.setPositiveButton(getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				// Reverse of the slide used when opening a tournament, so going back animates the
				// other way.
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				break;
			default:
				break;
		}
		// Super still runs after finishing, so the framework sees the item as well.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes explicitly so the reverse slide can be attached; super then decides
		// whether the key counts as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handle touch screen events.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes arrive here and go to the same gesture detector.
		return gestureDetector.onTouchEvent(event);
	}

}
