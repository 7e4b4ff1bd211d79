/*
 * Callbacks NetworkChangeReceiver calls when a connection is found or lost.
 */
package net.zenrabex.framework.net;

public interface OnNetwordChanged {
    public void onConnect();
    public void onLostConnect();
}
