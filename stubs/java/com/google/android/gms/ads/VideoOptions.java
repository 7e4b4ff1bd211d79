// Stand-in for VideoOptions of Google Mobile Ads (play-services-ads), which no registry serves.
// Written from the native ad adapters: a Builder with setStartMuted. No video is ever played.
package com.google.android.gms.ads;

public final class VideoOptions {

    private final boolean startMuted;

    private VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static final class Builder {
        private boolean startMuted = true;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(startMuted);
        }
    }
}
