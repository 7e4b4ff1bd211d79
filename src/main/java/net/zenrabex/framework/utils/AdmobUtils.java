/*
 * Builds AdMob banner views and maps each ad slot type to an ad unit id string resource. The
 * create methods size a view by type, give it its unit id and append it to the given container,
 * but leave loading to the caller. addAdsToContent does the whole job: it replaces the container's
 * contents, starts a load, and on success resizes an optional spacer view to the ad's height.
 * Requests from both builders register the same two devices through addTestDevice.
 */
package net.zenrabex.framework.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import net.zenrabex.R;

public class AdmobUtils {
	/**
	 * Slot kinds used to choose the ad size and unit id. Only ARTICLE_REC gets its own size.
	 * TOPIC, HEADLINE and FOOTER share the footer unit.
	 */
	public static enum ADS_TYPE{TOPIC, HEADER, HEADLINE, FOOTER, ARTICLE_REC};

	public static AdRequest getAdrequest() {
		return new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice("DC1F9AEE965CACB9150B27877B6DC777").build();

	}

	public static PublisherAdRequest getPublisherAdRequest() {
		return new PublisherAdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				.addTestDevice("DC1F9AEE965CACB9150B27877B6DC777").build();
	}

	/**
	 * Returns a view that is attached but not yet loaded. The caller must call loadAd, as
	 * AdsController does with getAdrequest(). ARTICLE_REC gives a 300x250 medium rectangle and
	 * every other type gives a 320x50 banner.
	 */
	public static AdView createAdsView(Context context, LinearLayout llcotainer, ADS_TYPE type) {
		// container ads
		AdView adsView = new AdView(context);
		if (type == ADS_TYPE.ARTICLE_REC) {
			adsView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		} else {
			adsView.setAdSize(AdSize.BANNER);
		}

		adsView.setAdUnitId(context.getString(getAdsId(type)));
		llcotainer.addView(adsView);

		return adsView;
	}

	/**
	 * The publisher (DoubleClick) form of createAdsView, with the same size and unit rules. It is
	 * meant to be paired with getPublisherAdRequest() when loading.
	 */
	public static PublisherAdView createPublisherAdsView(Context context, LinearLayout llcotainer, ADS_TYPE type) {
		// container ads
		PublisherAdView adsView = new PublisherAdView(context);
		if (type == ADS_TYPE.ARTICLE_REC) {
			adsView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
		} else {
			adsView.setAdSizes(AdSize.BANNER);
		}

		adsView.setAdUnitId(context.getString(getAdsId(type)));
		llcotainer.addView(adsView);
		return adsView;
	}

	public static void addAdsToContent(final Context context, LinearLayout llcotainer, ADS_TYPE type) {
		addAdsToContent(context, llcotainer, type, null);
	}

	/**
	 * Returns at once when there is no container. Otherwise any earlier ad in the container is
	 * cleared, so calling this again swaps the ad instead of stacking a second one.
	 */
	public static void addAdsToContent(final Context context, LinearLayout llcotainer, ADS_TYPE type, final View vForspace) {
		if (llcotainer == null) {
			return;
		}
		// container ads
		final AdView adView = new AdView(context);
		if (type == ADS_TYPE.ARTICLE_REC) {
			adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
		} else {
			adView.setAdSize(AdSize.BANNER);
		}

		adView.setAdUnitId(context.getString(getAdsId(type)));
		llcotainer.removeAllViews();
		llcotainer.addView(adView);

		adView.loadAd(getAdrequest());
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// Once the ad has loaded, its measured height is known, so the spacer gets full
				// width and that height and reserves room equal to the ad. Errors from setting the
				// layout are printed and ignored.
				if (vForspace != null) {
					try {
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
								adView.getHeight());
						vForspace.setLayoutParams(params);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Maps a slot type to a string resource id holding the ad unit id. For example, HEADER gives
	 * R.string.adUnitId_banner_header, while FOOTER, TOPIC and HEADLINE all fall through to
	 * R.string.adUnitId_footer.
	 */
	public static int getAdsId(ADS_TYPE type) {
		if (type == ADS_TYPE.HEADLINE) {
			return R.string.adUnitId_footer;
		} else if (type == ADS_TYPE.HEADER) {
			return R.string.adUnitId_banner_header;
		} else if (type == ADS_TYPE.ARTICLE_REC) {
			return R.string.adUnitId_article_rectagle;
		}
		return R.string.adUnitId_footer;
	}

	/**
	 * Resolves the same mapping into the actual unit id text.
	 */
	public static String getAdsId(Context context, ADS_TYPE type) {
		return context.getResources().getString(getAdsId(type));
	}
}
