// Stand-in for MobileAds of Google Mobile Ads (com.google.android.gms:play-services-ads), which no
// registry serves. A plain stand-in, not an ad service: there is nothing to initialize.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
