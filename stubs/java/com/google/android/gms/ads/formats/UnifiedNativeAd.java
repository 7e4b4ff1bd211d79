// Stand-in for UnifiedNativeAd of Google Mobile Ads (play-services-ads), which no registry serves.
// Written from the app's native ad holders: the text assets they bind and the load listener the
// adapters implement. The stand-in AdLoader never delivers one.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
