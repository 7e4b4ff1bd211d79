// Stand-in for ConsentFormListener of Google's ads consent library
// (com.google.android.ads.consent), which no registry serves. Written from SplashActivity's
// anonymous subclass: every callback does nothing unless overridden.
package com.google.ads.consent;

public abstract class ConsentFormListener {
    public void onConsentFormLoaded() {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String errorDescription) {
    }
}
