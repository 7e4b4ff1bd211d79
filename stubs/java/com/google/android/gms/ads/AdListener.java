// Stand-in for AdListener of Google Mobile Ads (play-services-ads), which no registry serves.
// Written from the app's anonymous subclasses: every callback does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
