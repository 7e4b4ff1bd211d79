// Stand-in for PublisherAdRequest of Google Mobile Ads' DoubleClick part (play-services-ads),
// which no registry serves. Written from AdmobUtils: a Builder taking test device ids, which
// matter only to a real ad server.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    private PublisherAdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
