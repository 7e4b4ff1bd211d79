// Stand-in for AdRequest of Google Mobile Ads (play-services-ads), which no registry serves.
// Written from AdmobUtils: a Builder taking test device ids, which matter only to a real ad
// server. ERROR_CODE_NO_FILL is the code the stand-in views and loaders report, as no ad is ever
// served.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
