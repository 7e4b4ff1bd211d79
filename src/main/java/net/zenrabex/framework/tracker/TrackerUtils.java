/*
 * Reports a screen view to Google Analytics by setting the screen name on the tracker held by the
 * application context and then sending an app-view hit. If the context has no tracker, the call
 * does nothing.
 */
package net.zenrabex.framework.tracker;

import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import net.zenrabex.ApplicationContext;

public class TrackerUtils {

	public static void sendScreenName(String text, ApplicationContext mApplicationContext) {

		Tracker mTracker = mApplicationContext.getTracker();

		// A null tracker means analytics is off, so nothing is sent or logged. The name is set
		// before the hit is built so that the hit carries it.
		if (mTracker != null) {
			
			// Set screen name.
			mTracker.setScreenName(text);
			// Send a screen view.
			mTracker.send(new HitBuilders.AppViewBuilder().build());
			Log.e("GoogleAnalytics", "sendScreenName: " + text);
		}
	}
}
