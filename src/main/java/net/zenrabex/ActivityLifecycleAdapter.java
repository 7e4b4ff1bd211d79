/*
 * Registered as activity lifecycle callbacks, it writes one debug line per callback through a
 * shared helper that puts the activity's simple class name before the step name.
 */
package net.zenrabex;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import net.zenrabex.framework.utils.MLog;

/**
 * 画面遷移のログ取得
 * Logs each lifecycle step of every activity under the tag "ScreenTransition", e.g.
 * "MainActivity onResume".
 */
public class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "ScreenTransition";

    private static void log(Activity activity, String step) {
        MLog.d(TAG, activity.getClass().getSimpleName() + " " + step);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        log(activity, "onCreate");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        log(activity, "onStart");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        log(activity, "onResume");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        log(activity, "onPause");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        log(activity, "onStop");
    }

    /**
     * Saving instance state is the one callback here that writes nothing.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        log(activity, "onDestroy");
    }
}
