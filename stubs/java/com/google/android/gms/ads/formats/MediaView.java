// Stand-in for MediaView of Google Mobile Ads (play-services-ads), which no registry serves.
// A plain FrameLayout for a native ad's image or video, inflatable from the ad layouts.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
