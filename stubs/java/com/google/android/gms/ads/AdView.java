// Stand-in for AdView of Google Mobile Ads (play-services-ads), which no registry serves.
// Written from AdmobUtils, AdsController, ArticleFragment and PoppyViewHelper: a banner view that
// never gets an ad (see BaseAdView).
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {

    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest adRequest) {
        reportNoFill();
    }
}
