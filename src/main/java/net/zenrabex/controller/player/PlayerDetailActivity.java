/*
 * Shows one player's detail screen from a serialized Player read out of the launching Intent.
 * onCreate fills the header views (photo, names, male or female ranking title, rank, points, flag)
 * and shows the profile rows from PlayerDetailAdapter in a ListView. The list gets a header ad
 * area and an empty footer, and the footer is also passed to IMobileAdsController. Touches on the
 * list and on the activity both go through one GestureDetector that wraps a SwipeGestureListener.
 * The home button and the back key both finish with a slide transition. The extra must be present,
 * because the header code uses the player without a null check.
 */
package net.zenrabex.controller.player;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.framework.gesture.SwipeGestureListener;
import net.zenrabex.framework.tracker.TrackerUtils;
import net.zenrabex.framework.utils.AdmobUtils;
import net.zenrabex.framework.utils.IMobileAdsController;
import net.zenrabex.model.Player;

public class PlayerDetailActivity extends Activity {
	private static final int RESOURCE = R.layout.activity_player_detail;
	
	private PlayerDetailAdapter adapter;
	private IMobileAdsController adsController;
    
    /**
     * Shared by the list's touch listener and onTouchEvent, so both paths detect swipes with the
     * same SwipeGestureListener.
     */
    GestureDetector gestureDetector;
	
	/*
	 * 初期処理
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		((ApplicationContext) getApplicationContext()).inject(this);
		// Built before the list's touch listener is set up, because that listener reads this field
		// on every touch.
		gestureDetector = new GestureDetector(this, new SwipeGestureListener(this));
		
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
	        actionBar.setDisplayHomeAsUpEnabled(true);
		}
		
        // 遷移元より選手レコードを取得
    	Intent intent = getIntent();
    	// The key comes from a string resource, so whatever starts this activity must put the
    	// Player under that same resource string.
    	Player player = (Player)intent.getSerializableExtra(getResources().getString(R.string.intent_extra_key_player));

		// Every findViewById below depends on this layout being set first; called before it, they
		// would return null.
		setContentView(RESOURCE);
		adapter = new PlayerDetailAdapter(this, 0, player);
		
		// 共通のImageLoader（universal-imageloader）で選手画像を表示
		ImageView playerImageView = (ImageView)findViewById(R.id.playerImageView);
		ImageLoader.getInstance().displayImage(player.getImageUrl(), playerImageView);
		
		TextView nameTextView = (TextView)findViewById(R.id.nameTextView);
		nameTextView.setText(player.getName());

		TextView nameKanaTextView = (TextView)findViewById(R.id.nameKanaTextView);
		nameKanaTextView.setText(player.getNameKana());
		
		TextView orgTextView = (TextView)findViewById(R.id.orgTextView);
		if (player.isMasculine()) {
			orgTextView.setText(R.string.ranking_title_male);	
		} else {
			orgTextView.setText(R.string.ranking_title_female);			
		}
		
		StringBuilder sb = new StringBuilder();
		TextView rankingTextView = (TextView)findViewById(R.id.rankingTextView);
		// A null or zero rank leaves rankingTextView with its layout text; rank 5 shows "5 位".
		if (isDisplay(player.getRank())) {
			sb.append(Integer.toString(player.getRank()));
			sb.append(" 位");
			rankingTextView.setText(sb.toString());
		}
		
		TextView pointTextView = (TextView)findViewById(R.id.pointTextView);
		if (isDisplay(player.getPoint())) {
			// sb still holds the rank text, so it is cleared first; point 1200 then becomes
			// "(1200pt )" rather than being appended after "5 位".
			sb.setLength(0);	// clear
			pointTextView.setText(sb.append("(").append(player.getPoint()).append("pt )").toString());
		}
		
		ImageView nationalImageView = (ImageView)findViewById(R.id.nationalImageView);
		nationalImageView.setImageBitmap(player.getCountryImage(this));

		ListView list = (ListView)findViewById(R.id.playerProfileListView);
		LinearLayout llHead = (LinearLayout) findViewById(R.id.llContentHeaderAds);
		AdmobUtils.addAdsToContent(this, llHead, AdmobUtils.ADS_TYPE.HEADER);

		// add a footer to the list view
		View footer = new View(this);
		// An empty, full-width view; the same instance is handed to IMobileAdsController below.
		footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		list.addFooterView(footer);
		
		list.setAdapter(adapter);
    	list.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// The list only consumes the event when the detector reports it handled; returning
				// false leaves scrolling and taps to the ListView.
				if (gestureDetector.onTouchEvent(event)) {
					// swipe
					return true;
				}
				return false;
			}
    	});

		adsController = new IMobileAdsController(this, findViewById(R.id.contentListDetail), list, footer, findViewById(R.id.btnHome));
    	// The screen name is formatted from a string resource with the player id, so each player
    	// is reported under its own name.
    	TrackerUtils.sendScreenName(getResources().getString(R.string.ga_screen_name_player_detail_single, player.getPlayerId()), (ApplicationContext)getApplicationContext());
    }
	
	/**
	 * True only for a non-null, non-zero value; negative numbers count as displayable.
	 */
	private boolean isDisplay(Integer rank) {
		// nullの場合は表示しない
		if (rank == null) {
			return false;
		}		
		if (rank != 0) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent touchEvent) {
		// Catches touches that no child view consumed, so swipes outside the list are detected
		// too.
		return gestureDetector.onTouchEvent(touchEvent);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		} 
		return super.onOptionsItemSelected(item);
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key gets the same reverse slide as the home button, and the event is still
		// passed to the superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		} 
		return super.onKeyDown(keyCode, event);
    }
}
