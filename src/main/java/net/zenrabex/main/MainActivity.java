/*
 * Hosts the main screen: a ViewPager of topic pages under a scrollable row of tab labels, and a
 * navigation drawer whose icons turn pages on or off and whose rows open settings screens.
 * onCreate must run first: it binds views, injects the repository and request manager, loads the
 * saved toggles, builds the pager, and then builds the tab row. Toggle edits stay in newToggles
 * until the drawer closes. They then become toggleData, rebuild the tabs and are saved as a JSON
 * array. The activity also counts launches for a rating prompt, keeps a rotating cache of native
 * ads for fragments, and forwards network changes to the current page.
 */
package net.zenrabex.main;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import jp.ne.gallenor.oshiete.qaconnectsdk.manager.QCCommonManager;

import net.zenrabex.ApplicationContext;
import net.zenrabex.R;
import net.zenrabex.controller.bookmark.BookmarkHeadlineActivity;
import net.zenrabex.controller.menus.HelpActivity;
import net.zenrabex.controller.menus.NotificationActivity;
import net.zenrabex.controller.menus.PrivacyPolicyActivity;
import net.zenrabex.controller.menus.PushSettingsActivity;
import net.zenrabex.controller.menus.TermsOfServiceActivity;
import net.zenrabex.framework.config.Config;
import net.zenrabex.framework.config.Constant;
import net.zenrabex.framework.net.HttpRequestManager;
import net.zenrabex.framework.net.NetworkChangeReceiver;
import net.zenrabex.framework.net.OnNetwordChanged;
import net.zenrabex.framework.tracker.TrackerUtils;
import net.zenrabex.framework.utils.DataPreferences;
import net.zenrabex.framework.utils.DialogUtils;
import net.zenrabex.framework.utils.FileUtils;
import net.zenrabex.framework.utils.FragmentLifecycle;
import net.zenrabex.framework.utils.MLog;
import net.zenrabex.framework.utils.NetworkUtil;
import net.zenrabex.framework.utils.ResourceUtils;
import net.zenrabex.framework.utils.StringUtils;
import net.zenrabex.model.TabDefaultType;
import net.zenrabex.model.Topic;
import net.zenrabex.model.TopicRepository;

import org.json.JSONArray;
import org.json.JSONException;

/*
 * ヘッダー付きナビゲーションドロワー. ActionBarDrawerToggleを使う
 */
public class MainActivity extends AppCompatActivity implements OnNetwordChanged, View.OnClickListener,
		DrawerLayout.DrawerListener {
	/**
	 * Tab scroll inset in dp; onCreate turns it into indicatorOffset in pixels.
	 */
	private static final int INDICATOR_OFFSET = 48;
	private NetworkChangeReceiver networkChangeReceiver;
	/**
	 * True between onResume and onPause; network and page callbacks reach the fragment only while
	 * it is set.
	 */
	private boolean isActivityAlive = true;

	private Toolbar toolbar;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle toggle;
	private Intent intent;
	// app-indexing
	private GoogleApiClient mClient;
	private AlertDialog dialogRating;
	/**
	 * Editor of the activity's own preferences, shared by the rating counter and the saved
	 * toggles.
	 */
	SharedPreferences.Editor editor;

	private boolean isShowAlertNetWork = false;
	/**
	 * Native ads handed out in rotation by getAdEntity; onCreate creates the list, so it is null
	 * before then.
	 */
	private List<UnifiedNativeAd> loadedAds;
	/**
	 * Index of the ad returned last; it starts at -1 so the first call yields index 0.
	 */
	private int adPos = -1;

	private int indicatorOffset;

	@Inject
	TopicRepository topicRepository;

	@Inject
	HttpRequestManager requestManager;

	@BindView(R.id.iv_setting_breaking_score)
	ImageView ivSettingBreakingScore;

	@BindView(R.id.iv_setting_ranking)
	ImageView ivSettingRanking;

	@BindView(R.id.iv_setting_player_search)
	ImageView ivSettingPlayerSearch;

	@BindView(R.id.iv_setting_qa)
	ImageView ivSettingQA;

	@BindView(R.id.iv_setting_topic)
	ImageView ivSettingTopic;

	@BindView(R.id.tv_version)
	TextView tvVersion;

	/**
	 * Asks the adapter for the fragment at the pager's current page instead of keeping separate
	 * references; FragmentPagerAdapter returns the fragment already attached under its tag when
	 * there is one.
	 */
	public static Fragment getCurrentFragment(ViewPager pager, FragmentPagerAdapter adapter) {
		return (Fragment) adapter.instantiateItem(pager, pager.getCurrentItem());
	}

	/**
	 * Same lookup for a state adapter, which reuses the fragment it keeps for that position.
	 */
	public static Fragment getCurrentFragment(ViewPager pager, FragmentStatePagerAdapter adapter) {
		return (Fragment) adapter.instantiateItem(pager, pager.getCurrentItem());
	}

	/**
	 * Applied visibility of the five pages, indexed by position; it drives the tabs and is what
	 * gets saved. Arrays.asList gives a fixed-size list, so entries can be set but not added.
	 */
	private List<Boolean> toggleData = Arrays.asList(true, true, true, true, true);
	/**
	 * Pending toggles edited in the drawer; they can differ from toggleData until the drawer
	 * closes.
	 */
	private List<Boolean> newToggles = Arrays.asList(true, true, true, true, true);

	private HorizontalScrollView tabScroller;
	// viewpager
	private ViewPager viewPager;
	private ViewGroup tabHeader;
	private PageChangeListener pageChangeListener;
	private MainViewPagerAdapter viewPagerAdapter;
	private SharedPreferences sharedPreferences;
	private boolean isFirstRun = false;

	public boolean isFirstRun() {
		return isFirstRun;
	}

	public void setFirstRun(boolean isFirstRun) {
		this.isFirstRun = isFirstRun;
	}

	/**
	 * Flips only the pending toggle and its icon; the tabs change later, in onDrawerClosed.
	 */
	private void onToglleClicked(ImageView imageView, int position) {
		newToggles.set(position, !newToggles.get(position));
		updateToggle(newToggles, imageView, position);
	}

	private void updateToggle(List<Boolean> toggles, ImageView imageView, int pos) {
		if (toggles.get(pos)) {
			imageView.setImageResource(R.drawable.ic_menu_selected);
		} else {
			imageView.setImageResource(R.drawable.ic_menu_unselected);
		}
	}

	/**
	 * Loads the saved JSON array into both lists in place, so they start out equal. With no saved
	 * value, both stay all true. A malformed or short array throws JSONException partway through,
	 * and the entries set before that point keep their new values.
	 */
	private List<Boolean> getToggleFromCache() {
		String settings = sharedPreferences.getString(Constant.TOGGLE_SETTINGS, null);
		if (settings != null) {
			try {
				JSONArray jsonObject = new JSONArray(settings);
				for (int i = 0; i < toggleData.size(); i++) {
					toggleData.set(i, jsonObject.getBoolean(i));
					newToggles.set(i, jsonObject.getBoolean(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return toggleData;
	}

	private void updateToggle(List<Boolean> toggles) {
		// Each array index must match the position that the icon's click handler passes, with the
		// topic icon at 0. The loop runs over toggles.size(), which is five, the array length.
		ImageView[] imageViews = {ivSettingTopic,
				ivSettingBreakingScore,
				ivSettingRanking,
				ivSettingPlayerSearch,
				ivSettingQA
		};
		for (int i = 0; i < toggles.size(); i++) {
			updateToggle(toggles, imageViews[i], i);
		}
	}

	@OnClick(R.id.ll_push_settings)
	void onClickSettingPush() {
		intent = new Intent(MainActivity.this, PushSettingsActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.ll_setting_notification_list)
	void onSettingNotification() {
		intent = new Intent(this, NotificationActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.ll_setting_help)
	void onSettingHelp() {
		intent = new Intent(this, PrivacyPolicyActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.ll_setting_privacy)
	void onSettingPrivacy() {
		intent = new Intent(this, TermsOfServiceActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.ll_check_list)
	void onClickCheckList() {
		intent = new Intent(this, BookmarkHeadlineActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.ll_app_info)
	void onClickAppInfo() {
		intent = new Intent(this, HelpActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.iv_setting_topic)
	void onClickSettingTopic() {
		onToglleClicked(ivSettingTopic, 0);
	}

	@OnClick(R.id.iv_setting_breaking_score)
	void onClickSettingBreakingScore() {
		onToglleClicked(ivSettingBreakingScore, TabDefaultType.BREAKING_SCORE.getPosition());
	}

	@OnClick(R.id.iv_setting_ranking)
	void onClickSettingRanking() {
		onToglleClicked(ivSettingRanking, TabDefaultType.RANKING.getPosition());
	}

	@OnClick(R.id.iv_setting_player_search)
	void onClickSettingPlayerSearch() {
		onToglleClicked(ivSettingPlayerSearch, TabDefaultType.PLAYER_SEARCH.getPosition());
	}

	@OnClick(R.id.iv_setting_qa)
	void onClickSettingQA() {
		onToglleClicked(ivSettingQA, TabDefaultType.QA.getPosition());
	}

	/**
	 * Appends to the cache created in onCreate.
	 */
	public void addAdEntity(UnifiedNativeAd adEntity) {
		loadedAds.add(adEntity);
	}

	/**
	 * Rotates through the cache: with three ads, successive calls return indexes 0, 1, 2, 0. The
	 * modulo after the increment keeps the index in range when ads are added between calls.
	 * Returns null when nothing is cached.
	 */
	public UnifiedNativeAd getAdEntity() {
		if (loadedAds.size() == 0) {
			return null;
		}
		adPos++;
		adPos %= loadedAds.size();
		return loadedAds.get(adPos);
	}

	public boolean canLoadMoreAds() {
		// Caps the cache at six ads.
		return loadedAds.size() < 6;
	}

	/**
	 * Also returns true before onCreate has created the list.
	 */
	public boolean isLoadedNendAdsEmpty() {
		return loadedAds == null || loadedAds.size() == 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);
		MobileAds.initialize(this, getString(R.string.adUnitId));
		// ToolBar
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Toolbarをアクションバーとしてセット
		setSupportActionBar(toolbar);
		// ActionBarDrawerToggleのインスタンス生成
		toggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open,
				R.string.navigation_drawer_close);
		// The activity itself is the drawer listener, so closing the drawer applies toggle
		// changes.
		mDrawerLayout.setDrawerListener(this);

		toolbar.setNavigationIcon(R.drawable.ic_menu);

		toggle.syncState();
		// native ad cache
		loadedAds = new ArrayList<>();

		QCCommonManager.initialize(this, Config.QA_CLIENT_ID, Config.QA_CLIENT_SECRET,
				Config.QA_CLIENT_NAME, true);

		mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
		MLog.d("MAIN Activity Create.");
		((ApplicationContext) getApplication()).inject(this);
		networkChangeReceiver = NetworkChangeReceiver.getInstant(this);
		// Converts dp to pixels: at density 2.0, 48 becomes 96.
		indicatorOffset = (int) (INDICATOR_OFFSET * getResources().getDisplayMetrics().density);
		sharedPreferences = getSharedPreferences(MainActivity.class.getSimpleName(),
				MODE_PRIVATE);
		editor = sharedPreferences.edit();
		tabScroller = (HorizontalScrollView) findViewById(R.id.tab_scroller);
		tabHeader = (ViewGroup) findViewById(R.id.header);

		// Launch counter for the rating prompt. -1 means the user rated or declined, and the
		// counter is never advanced again. Each launch stores the value read plus one, and the
		// prompt shows when the value read is 30 or more. From the default of 1, it first appears
		// on the 30th launch.
		Integer rValue = sharedPreferences.getInt("Rating_Key", 1);
		if (rValue != -1) setRatingCount(rValue + 1);
		// When offline, only the network alert is shown; the rating prompt waits for a later
		// connected launch, whose counter will be higher.
		if (NetworkUtil.getConnectivityStatusString(this) == 0 && !isShowAlertNetWork) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getResources().getString(R.string.network_not_connect))
					.setTitle(getString(R.string.error_dialog_title))
					.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
			isShowAlertNetWork = true;
		} else {
			if (rValue >= 30) {
				AlertDialog.Builder ratingAlert = new AlertDialog.Builder(this);
				ratingAlert.setTitle(getString(R.string.rating_title));
				View contentDialog = getLayoutInflater().inflate(R.layout.dialog_rating, null);
				Button btnRating = (Button) contentDialog.findViewById(R.id.btn_rating);
				Button btnLater = (Button) contentDialog.findViewById(R.id.btn_rating_later);
				Button btnNo = (Button) contentDialog.findViewById(R.id.btn_rating_cancel);
				// The activity's onClick handles all three buttons. The dialog cannot be
				// cancelled, so one of them must be pressed.
				btnRating.setOnClickListener(this);
				btnLater.setOnClickListener(this);
				btnNo.setOnClickListener(this);
				ratingAlert.setView(contentDialog);
				ratingAlert.setCancelable(false);
				dialogRating = ratingAlert.create();
				dialogRating.show();
			}
		}
		// setting viewpager
		settingViewpager();
		getToggleFromCache();
		updateToggle(toggleData);
		settingTabs();
		tvVersion.setText(ResourceUtils.getVersionName(this));

	}

	/**
	 * Builds the adapter from the repository's topics and the current toggle list, and installs
	 * the listener that recolors tabs and scrolls the header.
	 */
	private void settingViewpager() {
		List<Topic> topics = topicRepository.getTopics();
		viewPagerAdapter = new MainViewPagerAdapter(getFragmentManager(), topics, toggleData);
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(viewPagerAdapter);
		pageChangeListener = new PageChangeListener();
		viewPager.setOnPageChangeListener(pageChangeListener);

	}

	/**
	 * Rebuilds the tab row from scratch: pushes toggleData into the adapter, then inflates one
	 * label per page. Page 0 gets the adapter's tab color with white text, and the rest get white
	 * with black text. Tapping a label moves the pager to that label's page.
	 */
	private void settingTabs() {
		viewPagerAdapter.setData(toggleData);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		tabHeader.removeAllViews();
		for (int i = 0; i < viewPagerAdapter.getCount(); i++) {

			TextView tv = (TextView) layoutInflater.inflate(R.layout.tab_header_title, tabHeader, false);
			if (i == 0) {
				tv.setBackgroundColor(viewPagerAdapter.getTabColor(i));
				tv.setTextColor(getResources().getColor(R.color.text_white));
			} else {
				tv.setBackgroundColor(getResources().getColor(R.color.back_white));
				tv.setTextColor(getResources().getColor(R.color.text_black));
			}
			tv.setText(viewPagerAdapter.getPageTitle(i));

			// Copied into a final local so the anonymous listener can capture it.
			final int position = i;
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					viewPager.setCurrentItem(position);
				}
			});
			tabHeader.addView(tv);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// App indexing starts here; onStop ends it and disconnects.
		mClient.connect();
		AppIndex.AppIndexApi.start(mClient, getAction());
	}

	private void saveToggleToCache() {
		// Stores the applied toggles as a JSON array such as [true,false,true,true,true], the
		// format getToggleFromCache reads back.
		editor.putString(Constant.TOGGLE_SETTINGS, new JSONArray(toggleData).toString());
		editor.commit();
	}

	private void setRatingCount(int rValue) {
		editor.putInt("Rating_Key", rValue);
		editor.commit();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// ネットワーク状態監視
		LocalBroadcastManager.getInstance(this).registerReceiver(networkChangeReceiver,
				new IntentFilter(NetworkChangeReceiver.class.getName()));
		networkChangeReceiver.setOnNetwordChanged(this);
		// 画面の表示状態をセット
		isActivityAlive = true;
		requestManager.setOpenGooglePlay(false);
		// ホーム画面の表示ログ 他はFragmentで送る
		if (viewPager.getCurrentItem() == 0) {
			TrackerUtils.sendScreenName(getResources().getString(R.string.ga_screen_name_headline_tab),
					(ApplicationContext) getApplicationContext());
		} else {
			((FragmentLifecycle) getCurrentFragment(viewPager, viewPagerAdapter)).onSendScreenName();
		}
	}

	@Override
	public void onLostConnect() {
		// Forwards the loss to the current page, which must implement OnNetwordChanged; nothing is
		// forwarded while the activity is paused.
		OnNetwordChanged onNetwordChanged = (OnNetwordChanged) getCurrentFragment(viewPager, viewPagerAdapter);
		if (onNetwordChanged != null && isActivityAlive) {
			// Fragmentへネットワーク状態切断を通知
			onNetwordChanged.onLostConnect();
		}
	}

	@Override
	public void onConnect() {
		// Same forwarding as onLostConnect, but any exception, such as a failed cast, is only
		// logged.
		try {
			OnNetwordChanged onNetwordChanged = (OnNetwordChanged) getCurrentFragment(viewPager, viewPagerAdapter);
			if (onNetwordChanged != null && isActivityAlive) {
				// Fragmentへネットワーク状態接続を通知
				onNetwordChanged.onConnect();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View view) {
		// Rating dialog buttons. Rating and cancel store -1, which stops future prompts. Later
		// stores 1, so counting restarts and the prompt returns on the 30th launch after that.
		switch (view.getId()) {
			case R.id.btn_rating:
				if (dialogRating != null) dialogRating.dismiss();
				setRatingCount(-1);
				final Uri uri = Uri.parse("market://details?id=" + ResourceUtils.getAppId(getApplicationContext()));
				final Intent intentMK = new Intent(Intent.ACTION_VIEW, uri);
				// Opens the store listing only if some activity can handle the market URI, so
				// startActivity is not called when none can.
				if (getPackageManager().queryIntentActivities(intentMK, 0).size() > 0) {
					startActivity(intentMK);
				}
				break;
			case R.id.btn_rating_cancel:
				if (dialogRating != null) dialogRating.dismiss();
				setRatingCount(-1);
				break;
			case R.id.btn_rating_later:
				if (dialogRating != null) dialogRating.dismiss();
				setRatingCount(1);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onPause() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(networkChangeReceiver);

		isActivityAlive = false;
		super.onPause();
	}

	/**
	 * ViewPagerの切替を検知
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Page selected last, whose label is reset to the unselected colors.
		 */
		private int prePosition;

		/**
		 * Last scroll state reported by the pager. It starts as dragging, so a selection before
		 * any state change also moves the header.
		 */
		private int mScrollingState = ViewPager.SCROLL_STATE_DRAGGING;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			try {
				// Moves the header along with the swipe. Exceptions, such as from a missing label
				// for the position, are only logged.
				updateIndicatorPosition(position, positionOffset);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPageSelected(int position) {

			// Reaching the last page without having agreed shows the terms dialog, loaded from a
			// bundled asset. Only its button saves the agreement, so the dialog returns on each
			// later visit until then.
			if (position == viewPagerAdapter.getCount() - 1
					&& !DataPreferences.getAgreeTerms(getApplicationContext())) {
				String content = FileUtils.getInstance().getAssetsJson("termsofservice.txt");
				Spannable termsService = StringUtils.colorText(MainActivity.this,
						new String[]{"投稿ガイドライン"},
						new String[]{"http://blog.gallenor.ne.jp/oshietegoo/c/2fd47a0436464f7e861d622ad803e8ab"},
						content, getResources().getColor(R.color.back_green));
				DialogUtils.generalDialogWithHyperlinks(MainActivity.this, termsService, "同意する", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DataPreferences.saveAgreeTerms(getApplicationContext(), true);
					}
				});
			}
            // Unselects the previous label, then highlights the new one with the adapter's color
            // for that page.
            TextView preTV = (TextView) tabHeader.getChildAt(prePosition);
            if (preTV != null) {
                preTV.setBackgroundColor(getResources().getColor(R.color.back_white));
                preTV.setTextColor(getResources().getColor(R.color.text_black));
            }
            TextView selectedTV = (TextView) tabHeader.getChildAt(position);
			selectedTV.setBackgroundColor(viewPagerAdapter.getTabColor(position));
			selectedTV.setTextColor(getResources().getColor(R.color.text_white));
			FragmentLifecycle fragmentToShow = (FragmentLifecycle) getCurrentFragment(viewPager, viewPagerAdapter);
			// The newly shown page reports its screen name and refreshes, but only while the
			// activity is resumed.
			if (fragmentToShow != null && isActivityAlive) {
				fragmentToShow.onSendScreenName();
				fragmentToShow.onResumeFragment();
			}
			prePosition = position;
			// Only when the last reported state is dragging, including before any state change,
			// does the header jump straight to the selected tab.
			if (mScrollingState == ViewPager.SCROLL_STATE_DRAGGING) updateIndicatorPosition(position, 0);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			mScrollingState = state;
		}

		/**
		 * Scrolls the header so the tab sits indicatorOffset pixels from its left edge, shifted by
		 * the swipe fraction. Example: a tab at left 300 px, width 200 px, offset 0.5 and
		 * indicatorOffset 96 give scrollTo(304, 0).
		 */
		private void updateIndicatorPosition(int position, float positionOffset) {
			View targetView = tabHeader.getChildAt(position);

			int left = (int) (targetView.getLeft() + positionOffset * targetView.getWidth());
			tabScroller.scrollTo(left - indicatorOffset, 0);
		}
	}

	/**
	 * Builds the app-indexing view action from the app name and description; onStart and onStop
	 * each build a fresh one.
	 */
	public Action getAction() {
		Thing object = new Thing.Builder()
				.setName(getResources().getString(R.string.app_name))
				.setDescription(getResources().getString(R.string.appindex_description))
				.setUrl(Uri.parse("android-app://com.example.newsreader/http/newsreader.example"))
				.build();
		return new Action.Builder(Action.TYPE_VIEW)
				.setObject(object)
				.setActionStatus(Action.STATUS_TYPE_COMPLETED)
				.build();
	}

	@Override
	protected void onStop() {
		// Ends indexing and disconnects only if the client reached the connected state.
		if (mClient != null && mClient.isConnected()) {
			AppIndex.AppIndexApi.end(mClient, getAction());
			mClient.disconnect();
		}
		super.onStop();
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {

	}

	@Override
	public void onDrawerOpened(View drawerView) {
		// Repaints the icons from the pending toggles whenever they differ from the applied ones.
		if (isChange()) {
			updateToggle(newToggles);
		}
	}

	/**
	 * Reports whether any pending toggle differs from the applied one at the same position.
	 */
	private boolean isChange() {
		for (int i = 0; i < toggleData.size(); i++) {
			if (toggleData.get(i) != newToggles.get(i)) return true;
		}
		return false;
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		if (isChange()) {
			// Applies the changes: the pending toggles become a new list, the tabs are rebuilt,
			// and the pager returns to page 0 to match the highlighted first label. The result is
			// then saved. A fresh ArrayList keeps later drawer edits from changing the applied
			// list.
			toggleData = new ArrayList<>(newToggles);
			settingTabs();
			if (viewPager != null) {
				viewPager.setCurrentItem(0);
			}
			saveToggleToCache();
		}
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}

}
