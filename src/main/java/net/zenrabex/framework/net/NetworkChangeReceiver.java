/*
 * Broadcast receiver that checks connectivity on every broadcast and calls a single static
 * listener's onConnect or onLostConnect. Boot-completed broadcasts are ignored. The instance and
 * the listener live in static fields, so every registration shares one callback.
 */
package net.zenrabex.framework.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.zenrabex.framework.utils.NetworkUtil;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public static NetworkChangeReceiver networkChangeReceiver;
    public static OnNetwordChanged mOnNetwordChanged;
    public final static String ACTION_BROADCAST = "net.zenrabex.framework.net.NetworkChangeReceiver";

    /**
     * Only the first call creates the instance and stores the listener. Later calls return that
     * instance and ignore their argument, so use setOnNetwordChanged to replace the listener.
     */
    public static NetworkChangeReceiver getInstant(OnNetwordChanged mOnNetwordChanged){
        if(networkChangeReceiver == null) {
            networkChangeReceiver = new NetworkChangeReceiver();
            NetworkChangeReceiver.mOnNetwordChanged = mOnNetwordChanged;
            return networkChangeReceiver;
        }
        return networkChangeReceiver;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // A status of 0 is treated as no connection, and any other value as connected.
        int status = NetworkUtil.getConnectivityStatusString(context);
        if("android.intent.action.BOOT_COMPLETED".equals(intent.getAction()) == false) {
            if(status == 0) {
                if(mOnNetwordChanged != null)
                    mOnNetwordChanged.onLostConnect();
            }else {
                if(mOnNetwordChanged != null)
                    mOnNetwordChanged.onConnect();
            }
        }
    }

    /**
     * Writes the static field, so the change applies to every instance and to later broadcasts.
     */
    public void setOnNetwordChanged(OnNetwordChanged mOnNetwordChanged) {
        NetworkChangeReceiver.mOnNetwordChanged = mOnNetwordChanged;
    }
}
