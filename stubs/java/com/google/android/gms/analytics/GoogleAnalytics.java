// Stand-in for Google Analytics of play-services-analytics (com.google.android.gms.analytics),
// which no registry serves in its support-library version. Written from the app's calls only:
// getInstance and newTracker. Hits are not sent anywhere; every tracker adds them to the list
// that getHits() returns, so that a test can read them.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final List<Map<String, String>> hits = new ArrayList<>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** configResId names the tracker's XML configuration, which the stand-in does not read. */
    public Tracker newTracker(int configResId) {
        return new Tracker(this);
    }

    synchronized void addHit(Map<String, String> hit) {
        hits.add(hit);
    }

    /** All hits sent through this instance's trackers, oldest first. */
    public synchronized List<Map<String, String>> getHits() {
        return Collections.unmodifiableList(new ArrayList<>(hits));
    }
}
