package net.zenrabex.framework.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * RecyclerView holder for an ad row. itemView must be the root {@link UnifiedNativeAdView} of the
 * ad_unified_rc layout; registering and binding the asset views is left to
 * {@link UnifiedNativeAdViewHolder}, so the same Activity-context rule applies.
 */
public class UnifiedNativeAdRCViewHolder extends RecyclerView.ViewHolder {

    private UnifiedNativeAdViewHolder adViewHolder;

    public UnifiedNativeAdRCViewHolder(View itemView) {
        super(itemView);
        adViewHolder = new UnifiedNativeAdViewHolder(itemView.getContext(), (UnifiedNativeAdView) itemView);
    }

    public void binData(UnifiedNativeAd nativeAd) {
        adViewHolder.binData(nativeAd);
    }
}
