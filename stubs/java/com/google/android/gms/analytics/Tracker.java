// Stand-in for Tracker of play-services-analytics (com.google.android.gms.analytics).
// Written from the app's calls only: setScreenName and send. A sent hit gets the current screen
// name under "&cd" and is kept by the GoogleAnalytics instance (GoogleAnalytics.getHits()).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final GoogleAnalytics analytics;
    private String screenName;

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        analytics.addHit(hit);
    }
}
