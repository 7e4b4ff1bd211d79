// Stand-in for PublisherAdView of Google Mobile Ads' DoubleClick part (play-services-ads), which
// no registry serves. Written from AdmobUtils and GenieeAdsController: a banner view that never
// gets an ad (see BaseAdView).
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public class PublisherAdView extends BaseAdView {

    private AdSize[] adSizes;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    public void loadAd(PublisherAdRequest adRequest) {
        reportNoFill();
    }
}
