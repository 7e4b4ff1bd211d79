// Stand-in for OneSignal's push SDK (com.onesignal:OneSignal), which no registry serves.
// Written from the app's calls only: the startInit builder chain and sendTag. Nothing is sent
// anywhere; the tags are kept in memory so that a test can read them through getTags().
package com.onesignal;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class OneSignal {

    /** How a notification that arrives while the app is in front is shown. */
    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    private static final Map<String, String> tags = new LinkedHashMap<>();
    private static boolean initialized;
    private static OSInFocusDisplayOption inFocusDisplayOption = OSInFocusDisplayOption.InAppAlert;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /** Keeps the tag; a later value for the same key replaces the earlier one. */
    public static synchronized void sendTag(String key, String value) {
        tags.put(key, value);
    }

    /** The tags sent so far, in the order they were first sent. */
    public static synchronized Map<String, String> getTags() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(tags));
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static OSInFocusDisplayOption getInFocusDisplayOption() {
        return inFocusDisplayOption;
    }

    public static class Builder {
        private OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;

        Builder(Context context) {
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public void init() {
            initialized = true;
            inFocusDisplayOption = displayOption;
        }
    }
}
