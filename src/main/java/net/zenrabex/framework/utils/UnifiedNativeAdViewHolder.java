/*
 * Wires the asset views of a native ad layout into a UnifiedNativeAdView once, then fills them
 * from a UnifiedNativeAd each time binData is called. The constructor must run first: it registers
 * the headline, body, call-to-action, icon, price, star rating, store and advertiser views and
 * sizes the media view. binData later reads those views back through the ad view's getters, so the
 * layout must contain every id used here.
 */
package net.zenrabex.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import net.zenrabex.R;

/**
 * Holds a {@link UnifiedNativeAdView} and binds a {@link UnifiedNativeAd} to its asset views.
 */
public class UnifiedNativeAdViewHolder {

    /**
     * Ad view whose asset views were registered in the constructor; binData works only through
     * this view.
     */
    UnifiedNativeAdView mAdView;

    public UnifiedNativeAdViewHolder(Context context, UnifiedNativeAdView adView) {

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // The context is cast to Activity, so any other kind of Context throws ClassCastException;
        // the media height comes from Utils.getMediaAdsHeight, not from the layout.
        mediaView.getLayoutParams().height = Utils.getMediaAdsHeight((Activity) context);
        adView.setMediaView(mediaView);

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        mAdView = adView;

    }

    public void binData(UnifiedNativeAd nativeAd) {

        // Set the ad assets.
        ((TextView) mAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        // INVISIBLE rather than GONE keeps the body's space in the layout, so an ad without body
        // text does not shift the views around it.
        if (nativeAd.getBody() == null) {
            mAdView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            mAdView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) mAdView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            mAdView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            mAdView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) mAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // Icon, price, store, rating and advertiser are hidden whatever the ad holds, so only the
        // headline, body, call to action and media are shown.
        mAdView.getIconView().setVisibility(View.GONE);
        mAdView.getPriceView().setVisibility(View.GONE);
        mAdView.getStoreView().setVisibility(View.GONE);
        mAdView.getStarRatingView().setVisibility(View.GONE);
        mAdView.getAdvertiserView().setVisibility(View.GONE);
        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        mAdView.setNativeAd(nativeAd);


    }
}
