/*
 * Puts a publisher ad view into a list header and sizes both the header slot and the list footer
 * to the ad's height. The first successful load saves that height in SharedPreferences as
 * "ads_height", so later sessions can reserve the space even when a load fails. On failure a
 * timestamp label replaces the ad and a Handler schedules RefreshRunnable, which requests a new ad
 * whose result comes back to the same listener. A success cancels any pending retry.
 * PoppyViewHelper ties the ad container to the ListView.
 */
package net.zenrabex.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.Date;

import net.zenrabex.R;

/**
 * Shows one ad in the header's llContentAds. A failed load is retried every
 * REFRESH_RATE_IN_SECONDS until one succeeds or the activity is finishing.
 */
public class GenieeAdsController {

    private LinearLayout llContentAds;
    private PublisherAdView adView;
    private TextView tvTimeLoaded;
    private PoppyViewHelper mPoppyViewHelper;
    private SharedPreferences sharedPreferences;
    /**
     * In seconds; it is multiplied by 1000 for postDelayed, so the default retry comes after 5000
     * ms.
     */
    private int REFRESH_RATE_IN_SECONDS = 5;
    /**
     * 0 means no ad height has been measured or stored yet.
     */
    private int adsHeight = 0;
    private View footerView;
    private ListView listView;
    private Date checkedAt;

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the controller, so
     * retries run on that thread.
     */
    private final Handler refreshHandler = new Handler();
    private final Runnable refreshRunnable = new RefreshRunnable();

    public GenieeAdsController(Activity activity, View headerView, ListView listView, View footerView,
                               AdmobUtils.ADS_TYPE adsType) {
        init(activity, headerView, listView, footerView, adsType, null);
    }

    public GenieeAdsController(Activity activity, View headerView, ListView listView, View footerView,
                               AdmobUtils.ADS_TYPE adsType, View v) {
        init(activity, headerView, listView, footerView, adsType, v);
    }

    /**
     * Both constructors run this; v is an optional extra view handed to PoppyViewHelper.
     */
    public void init(final Activity activity, View headerView, ListView listView, final View footerView, AdmobUtils.ADS_TYPE adsType, View v) {

        sharedPreferences = activity.getSharedPreferences(GenieeAdsController.class.getSimpleName(),
                Context.MODE_PRIVATE);
        adsHeight = sharedPreferences.getInt("ads_height", 0);

        llContentAds = (LinearLayout) headerView.findViewById(R.id.llContentAds);
        mPoppyViewHelper = new PoppyViewHelper(activity);
        tvTimeLoaded = (TextView) llContentAds.findViewById(R.id.tvTimeLoaded);
        // On a repeated init the existing ad view is reused and only a new request is made.
        if (adView == null) {
            adView = AdmobUtils.createPublisherAdsView(activity, llContentAds, adsType);
        }
        adView.loadAd(AdmobUtils.getPublisherAdRequest());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Only the first successful load measures and stores the height; later loads reuse
                // it, so the header keeps one size.
                if (adsHeight == 0) {
                    adsHeight = adView.getHeight();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("ads_height", adsHeight);
                    editor.commit();
                }
                adView.setVisibility(View.VISIBLE);
                tvTimeLoaded.setVisibility(View.GONE);
                // The footer gets the same height as the ad slot, keeping the two layouts equal.
                footerView.getLayoutParams().height = adsHeight;
                llContentAds.getLayoutParams().height = adsHeight;
                // A success cancels any retry that a failure queued earlier.
                refreshHandler.removeCallbacks(refreshRunnable);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                MLog.d("onAdFailedToLoad:" + errorCode);
                tvTimeLoaded.setVisibility(View.VISIBLE);
                adView.setVisibility(View.GONE);
                // Before any height is known, a failure leaves the layout sizes as they are.
                if (adsHeight != 0) {
                    llContentAds.getLayoutParams().height = adsHeight;
                    footerView.getLayoutParams().height = adsHeight;
                }
                // Removing first keeps at most one retry pending, even after repeated failures.
                refreshHandler.removeCallbacks(refreshRunnable);
                // No retry is queued once the activity is finishing, which ends the retry loop.
                if (!activity.isFinishing()) {
                    refreshHandler.postDelayed(refreshRunnable, REFRESH_RATE_IN_SECONDS * 1000L);
                }
                super.onAdFailedToLoad(errorCode);
            }
        });
        // The label shows the current time in the yyyy-MM-dd-HH:mm:ss pattern until an ad is
        // shown.
        tvTimeLoaded.setText("\u6700\u7d42\u63a5\u7d9a\u65e5\u6642:" + DateUtils.format(new Date(), "yyyy-MM-dd-HH:mm:ss"));
        mPoppyViewHelper.createPoppyViewOnListView(listView, llContentAds);
        if (v != null) {
            mPoppyViewHelper.addHomeView(v);
        }
    }

    /**
     * Keeps the given time and shows it in the label, using the same pattern as init.
     */
    public void setCheckedAt(Date checkedAt) {
        this.checkedAt = checkedAt;
        tvTimeLoaded.setText("\u6700\u7d42\u63a5\u7d9a\u65e5\u6642:" + DateUtils.format(checkedAt, "yyyy-MM-dd-HH:mm:ss"));
    }

    /**
     * Shows the ad view again and hides the label; it does not request a new ad.
     */
    public void onConnect() {
        if (adView.getVisibility() != View.VISIBLE) {
            adView.setVisibility(View.VISIBLE);
            tvTimeLoaded.setVisibility(View.GONE);
        }
    }

    public void onLostConnect() {
    }

    /**
     * Requests a new ad into the existing view; success or failure is handled by the listener set
     * in init.
     */
    private class RefreshRunnable implements Runnable {

        @Override
        public void run() {
            if (adView != null) {
                adView.loadAd(AdmobUtils.getPublisherAdRequest());
            }
        }
    }

    /**
     * Asks PoppyViewHelper to show the ad header.
     */
    public void ForceShow(){
        mPoppyViewHelper.showPoppy(true);

    }
}
