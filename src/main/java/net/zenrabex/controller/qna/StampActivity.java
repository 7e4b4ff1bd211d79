/*
 * Shows a grid of stamps fetched through QCStampManager and lets the user pick one to hand back to
 * the calling screen. Two tabs switch the stamp type between Qjiro and Ohira. Each fetch uses the
 * status read once from the launching intent. Tapping a cell stores its index in position and
 * flags it in arrStatus, which StampAdapter reads to colour the cells. Either navigation button
 * finishes the screen, and it first sets a RESULT_OK result with the chosen stamp's image URL and
 * ID when a stamp is selected.
 */
package net.zenrabex.controller.qna;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import jp.ne.gallenor.oshiete.qaconnectsdk.constant.QCStampStatus;
import jp.ne.gallenor.oshiete.qaconnectsdk.constant.QCStampType;
import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCStampListAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.manager.QCStampManager;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCStampModel;

import net.zenrabex.R;
import net.zenrabex.framework.config.Constant;
import net.zenrabex.framework.gesture.SwipeGestureListener;

/**
 * スタンプ
 */
public class StampActivity extends Activity implements View.OnClickListener,INavigationQAOnClick {
	private ArrayList<QCStampModel> arr;
	/**
	 * Holds one selection flag per stamp, in the same order as arr; the adapter reads these same
	 * objects.
	 */
	ArrayList<StampStatus> arrStatus;
	private CustomQANavigationBar navigationBar;
	private RelativeLayout rlStamp1, rlStamp2;
	StampAdapter adapter;
	private GridView grvStamp;
	GestureDetector gesture;
	/**
	 * An index into arr, where -1 means nothing is selected; every successful fetch resets it.
	 */
	int position = -1;
	private QCStampStatus status;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Logs how long onCreate took
		long startTime = System.currentTimeMillis();
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_stamp);
			if (getActionBar() != null) {

				getActionBar().setDisplayHomeAsUpEnabled(true);
				getActionBar().setDisplayShowHomeEnabled(false);
			}
			
			// The grid's touch listener feeds this detector, so swipes over the grid reach
			// SwipeGestureListener.
			gesture = new GestureDetector(this, new SwipeGestureListener(this));
			navigationBar = (CustomQANavigationBar) findViewById(R.id.nav_bar_stamp);
			initNavigationBar();
			rlStamp1 = (RelativeLayout) findViewById(R.id.rlStamp1);
			rlStamp2 = (RelativeLayout) findViewById(R.id.rlStamp2);
			arr = new ArrayList<QCStampModel>();
			rlStamp1.setOnClickListener(this);
			rlStamp2.setOnClickListener(this);
			grvStamp = (GridView) findViewById(R.id.gv_stamp);
			grvStamp.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning true when the detector handles the event consumes it, so the grid
					// does not also process that touch.
					return gesture.onTouchEvent(event);
				}
			});
			// Highlights the first tab at start to match the Qjiro fetch below.
			rlStamp1.setBackgroundResource(R.color.text_gray);
			grvStamp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos,
						long id) {
					// Clears every flag before setting the tapped one, so at most one cell shows
					// the gray selected background.
					position = pos;
					for (int i = 0; i < arrStatus.size(); i++) {
						arrStatus.get(i).setIsSelect(false);
					}
					arrStatus.get(pos).setIsSelect(true);
					adapter.notifyDataSetChanged();
				}
			});
			// Read once and reused for both tabs' fetches.
			status = (QCStampStatus) getIntent().getSerializableExtra(Constant.STATUS);
			getStamp(status, QCStampType.Qjiro);
		} finally {
			long elapsed = System.currentTimeMillis() - startTime;
			Log.i(getClass().getSimpleName(), "onCreate: " + elapsed + "ms");
		}
	}
	
	/**
	 * Shows both navigation buttons, labels the right one with the close string and sends their
	 * clicks to this activity.
	 */
	private void initNavigationBar(){
		
		navigationBar.setShowLeft();
		navigationBar.setRightText(getResources().getString(R.string.str_close));
		navigationBar.setShowRight();
		navigationBar.setINavigationOnClick(this);
	}

	private void getStamp(QCStampStatus status, QCStampType stampType) {

		QCStampManager.getStampList(status, stampType,
				new QCStampListAction() {

					@Override
					public void success(ArrayList<QCStampModel> arrStamp) {
						// Builds a fresh flag list sized to the new stamp list, so arrStatus stays
						// index-aligned with arr; the old list is emptied and arr then points to
						// the list from the callback.
						arrStatus = new ArrayList<StampStatus>();
						arr.clear();
						arr = arrStamp;
						// The new list starts with nothing selected
						position = -1;
						for (int i = 0; i < arr.size(); i++) {
							StampStatus stamp = new StampStatus();
							stamp.setIsSelect(false);
							arrStatus.add(stamp);
						}
						// A new adapter is needed because arr and arrStatus are new objects, and
						// an old adapter would still hold the previous lists.
						adapter = new StampAdapter(StampActivity.this, arr,
								arrStatus);
						grvStamp.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void failure(QCErrorResponseModel resp) {
						// On failure the grid keeps its previous stamps and selection.
						Log.d("Stamp", "error");
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Each tab swaps the two highlights and refetches with the same status; the selection
		// reset happens in the success callback.
		switch (v.getId()) {
		case R.id.rlStamp1:
			rlStamp1.setBackgroundResource(R.color.text_gray);
			rlStamp2.setBackgroundResource(R.color.text_white);
			getStamp(status, QCStampType.Qjiro);
			break;

		case R.id.rlStamp2:
			rlStamp2.setBackgroundResource(R.color.text_gray);
			rlStamp1.setBackgroundResource(R.color.text_white);
			getStamp(status, QCStampType.Ohira);
			break;
		default:
			break;
		}
	}
	
	private void setReturnedData() {
		
		// With no selection no result is set, so the caller receives the activity's default
		// cancelled result.
		if (position != -1) {
			
			Intent intent = new Intent();

			intent.putExtra(Constant.STAMP_URL, arr.get(position).stamp_image_url);
			intent.putExtra(Constant.STAMP_ID, arr.get(position).stamp_id);

			setResult(RESULT_OK, intent);
		}
	}
	
	@Override
	public void onLeftClick() {
		// Both buttons behave the same: they return any selection and close.
		setReturnedData();
		finish();
	}

	@Override
	public void onRightClick() {
		setReturnedData();
		finish();
	}
}
