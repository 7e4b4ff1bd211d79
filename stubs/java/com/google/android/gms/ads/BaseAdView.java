// Stand-in for the banner view base of Google Mobile Ads (play-services-ads), which no registry
// serves; shared by AdView and PublisherAdView. A plain FrameLayout, not an ad service: a load
// shows nothing and tells the listener set at that moment, on the main looper, that there was no
// fill (AdRequest.ERROR_CODE_NO_FILL). The listener may be set after loadAd, as the app does.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    // No ad ever shows, so pausing and resuming have nothing to hold; destroy drops the listener.
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        adListener = null;
    }

    protected void reportNoFill() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
