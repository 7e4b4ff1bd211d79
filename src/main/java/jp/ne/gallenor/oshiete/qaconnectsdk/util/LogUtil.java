/*
 * Sends debug messages to Android's log under the shared QACONNECT tag or a caller's tag, only
 * while the LOG switch is true.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.util;

import android.util.Log;

public class LogUtil {
    public static final boolean LOG = true;
    public static final String TAG = "QACONNECT";

    public static void d( String message ) {
        if ( LOG ) {
            Log.d(TAG, message );
        }
    }

    public static void d( String tag, String message ) {
        if ( LOG ) {
            Log.d(tag, message );
        }
    }
}
