package net.zenrabex.framework.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import java.util.Date;

/**
 * The footer ad of a list screen. With an ADS_TYPE the ad is a GenieeAdsController (publisher
 * ad of that type), otherwise an AdsController (AdMob footer ad); calls go to whichever was made.
 * The root view must hold llContentAds with tvTimeLoaded inside it.
 */
public class IMobileAdsController {

	private AdsController adsController;
	private GenieeAdsController genieeAdsController;

	public IMobileAdsController(Activity activity, View parentView, ListView listView, View footerView) {
		adsController = new AdsController(activity, parentView, listView, footerView);
	}

	public IMobileAdsController(Activity activity, View parentView, ListView listView, View footerView,
			AdmobUtils.ADS_TYPE adsType) {
		genieeAdsController = new GenieeAdsController(activity, parentView, listView, footerView, adsType);
	}

	/**
	 * listView may be a ListView or a MyScrollView; homeView is the button back to MainActivity.
	 */
	public IMobileAdsController(Activity activity, View parentView, View listView, View footerView, View homeView) {
		adsController = new AdsController(activity, parentView, listView, footerView, homeView);
	}

	public void setCheckedAt(Date checkedAt) {
		if (adsController != null) {
			adsController.setCheckedAt(checkedAt);
		} else {
			genieeAdsController.setCheckedAt(checkedAt);
		}
	}

	public void onConnect() {
		if (adsController != null) {
			adsController.onConnect();
		} else {
			genieeAdsController.onConnect();
		}
	}

	public void onLostConnect() {
		if (adsController != null) {
			adsController.onLostConnect();
		} else {
			genieeAdsController.onLostConnect();
		}
	}
}
