// Stand-in for HitBuilders of play-services-analytics (com.google.android.gms.analytics).
// Written from the app's calls only: an AppViewBuilder whose build() gives a screen-view hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class AppViewBuilder {
        private final Map<String, String> params = new HashMap<>();

        public AppViewBuilder() {
            params.put("&t", "screenview");
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }
}
