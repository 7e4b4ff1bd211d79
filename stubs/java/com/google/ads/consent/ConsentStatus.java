// Stand-in for ConsentStatus of Google's ads consent library (com.google.android.ads.consent),
// which no registry serves. UNKNOWN until the user has answered the consent form.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
