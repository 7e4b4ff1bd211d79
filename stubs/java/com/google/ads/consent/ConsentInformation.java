// Stand-in for ConsentInformation of Google's ads consent library (com.google.android.ads.consent),
// which no registry serves. Written from SplashActivity's calls. Nothing is asked of a server:
// the user counts as outside the EEA (no consent form needed) unless setInEea(true) says
// otherwise. The status the consent form sets is kept for the process in memory.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ConsentInformation {

    private static ConsentInformation instance;

    private boolean inEea;
    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;
    private final List<String> testDevices = new ArrayList<>();

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }

    /** Reports the current status to the listener on the main looper. */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(getConsentStatus());
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return inEea;
    }

    /** Lets a test play a user in the EEA, who must answer the consent form. */
    public void setInEea(boolean inEea) {
        this.inEea = inEea;
    }

    public synchronized ConsentStatus getConsentStatus() {
        return consentStatus;
    }

    public synchronized void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }
}
