/*
 * Manages a footer banner that floats over a list: it loads an ad into the llContentAds bar, keeps
 * the bar and a footer spacer at the ad's height, and shows a last-connected time label instead
 * whenever loading fails. A failed load schedules a retry after REFRESH_RATE_IN_SECONDS on a
 * main-thread Handler. The retry is cancelled when the ad view leaves the window and posted again
 * on re-attach while retryPending is set. PoppyViewHelper ties the bar to the list's scrolling.
 * The ad height is measured on the first successful load and cached in shared preferences, so
 * later launches size the bar before any ad arrives.
 */
package net.zenrabex.framework.utils;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.util.Date;

import net.zenrabex.R;

public class AdsController {

	private int REFRESH_RATE_IN_SECONDS = 5;
	private PoppyViewHelper mPoppyViewHelper;
	private TextView		tvTimeLoaded;
	private AdView			adView;
	private LinearLayout	llContentAds;
	/**
	 * Cached ad height in pixels. Zero means no ad has loaded yet on this install, and that is the
	 * only case where it is measured and saved.
	 */
	private int	adsHeight = 0;
	private SharedPreferences sharedPreferences;
	private View		footerView;
	private Date checkedAt;

	private final Handler refreshHandler = new Handler();

	private final Runnable refreshRunnable = new RefreshRunnable();

	/**
	 * True between a failed load and the next retry run. The attach listener reads it to decide
	 * whether to repost the retry.
	 */
	private boolean retryPending = false;

	public AdsController(Activity activity, View parentView, ListView listView, View footerView) {
		init(activity, parentView, listView, footerView, null);
	}

	public AdsController(Activity activity, View parentView, ListView listView, View footerView, View homeView) {
		init(activity, parentView, listView, footerView, homeView);
	}
	
	public AdsController(Activity activity, View parentView, View listView, View footerView, View homeView) {
		init(activity, parentView, listView, footerView, homeView);
	}

	/**
	 * parentView must contain R.id.llContentAds, and that layout must contain R.id.tvTimeLoaded.
	 * Otherwise findViewById yields null and the calls that follow throw. The ad view is appended
	 * to llContentAds and loaded before the scroll helper is set up on the list.
	 */
	public void init(Activity activity, View parentView, View listView, final View footerView, View homeView) {
		sharedPreferences = activity.getSharedPreferences(AdsController.class.getSimpleName(), 0);
		adsHeight = sharedPreferences.getInt("ads_height", 0);
		llContentAds = (LinearLayout) parentView.findViewById(R.id.llContentAds);
		mPoppyViewHelper = new PoppyViewHelper(activity);
		tvTimeLoaded = (TextView) llContentAds.findViewById(R.id.tvTimeLoaded);
		adView = AdmobUtils.createAdsView(activity, llContentAds, AdmobUtils.ADS_TYPE.FOOTER);
		adView.loadAd(AdmobUtils.getAdrequest());
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// The height is measured from the first loaded ad only. Later loads reuse the
				// stored value, so the bar keeps one fixed height.
				if (adsHeight == 0) {
					adsHeight = adView.getHeight();

					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putInt("ads_height", adsHeight);
					editor.commit();

				}
				adView.setVisibility(View.VISIBLE);
				tvTimeLoaded.setVisibility(View.GONE);
				// The spacer and the ad bar get the same height so the list's last rows can scroll
				// clear of the floating ad.
				footerView.getLayoutParams().height = adsHeight;
				llContentAds.getLayoutParams().height = adsHeight;
				// Cancel any pending refresh
				refreshHandler.removeCallbacks(refreshRunnable);
				retryPending = false;
				super.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				tvTimeLoaded.setVisibility(View.VISIBLE);
				adView.setVisibility(View.GONE);
				// On a fresh install the height is still 0 after a failure, so the sizes are left
				// as they are rather than collapsed to zero.
				if (adsHeight != 0) {
					llContentAds.getLayoutParams().height = adsHeight;
					footerView.getLayoutParams().height = adsHeight;
				}

				// Cancel any pending refresh and schedule a new one
				refreshHandler.removeCallbacks(refreshRunnable);
				refreshHandler.postDelayed(refreshRunnable, REFRESH_RATE_IN_SECONDS * 1000L);
				retryPending = true;
				super.onAdFailedToLoad(errorCode);
			}
		});
		adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				if (retryPending) {
					refreshHandler.removeCallbacks(refreshRunnable);
					refreshHandler.postDelayed(refreshRunnable, REFRESH_RATE_IN_SECONDS * 1000L);
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				// Stops retries while the view is off screen. Because retryPending stays true, the
				// retry resumes on re-attach.
				refreshHandler.removeCallbacks(refreshRunnable);
			}
		});

		// The label shows the current time, for example 2012-07-05-09:51:03 after the prefix,
		// until setCheckedAt replaces it.
		tvTimeLoaded.setText("最終接続日時:" + DateUtils.format(new Date(), "yyyy-MM-dd-HH:mm:ss"));
		mPoppyViewHelper.createPoppyViewOnListView(listView, llContentAds);
		if(homeView != null){
			mPoppyViewHelper.addHomeView(homeView);
		}
	}
	
	/**
	 * DateUtils.format returns "" for a null date, so a null leaves only the label prefix.
	 */
	public void setCheckedAt(Date checkedAt){
		this.checkedAt = checkedAt;
		tvTimeLoaded.setText("最終接続日時:" + DateUtils.format(checkedAt, "yyyy-MM-dd-HH:mm:ss"));
	}
	
	/**
	 * Reloads only when the ad is not visible, such as after a failed load. An ad that is already
	 * showing is not requested again.
	 */
	public void onConnect(){
		if(adView.getVisibility() != View.VISIBLE){
			adView.setVisibility(View.VISIBLE);
			tvTimeLoaded.setVisibility(View.GONE);
			adView.loadAd(AdmobUtils.getAdrequest());
		}
	}
	public void onLostConnect(){
	}
	
	/**
	 * Asks the scroll helper to bring the floating ad bar back into view.
	 */
	public void ForceShow(){
		mPoppyViewHelper.showPoppy(true);
	}

	/**
	 * Clears the pending flag before loading, so a detach during the load does not cause a repost.
	 * The next failure sets the flag again.
	 */
	private class RefreshRunnable implements Runnable {
		@Override
		public void run() {
			retryPending = false;
			adView.loadAd(AdmobUtils.getAdrequest());
		}
	}
}
