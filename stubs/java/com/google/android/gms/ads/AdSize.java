// Stand-in for AdSize of Google Mobile Ads (play-services-ads), which no registry serves.
// The two sizes AdmobUtils uses, in dp. An unfilled stand-in view takes no room whatever its size.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
