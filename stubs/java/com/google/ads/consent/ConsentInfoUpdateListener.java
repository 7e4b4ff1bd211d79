// Stand-in for ConsentInfoUpdateListener of Google's ads consent library
// (com.google.android.ads.consent), which no registry serves. Written from SplashActivity's
// anonymous implementation.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
