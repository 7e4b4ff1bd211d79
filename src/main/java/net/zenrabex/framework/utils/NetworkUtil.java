package net.zenrabex.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import okhttp3.OkHttpClient;

/**
 * 通信状態の判定
 */
public class NetworkUtil {

	public static final int NETWORK_STATUS_NOT_CONNECTED = 0;
	public static final int NETWORK_STATUS_WIFI = 1;
	public static final int NETWORK_STATUS_MOBILE = 2;

	private NetworkUtil() {
	}

	/**
	 * 0 when there is no connected network, 1 for Wi-Fi and 2 for any other connection.
	 */
	public static int getConnectivityStatusString(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork == null || !activeNetwork.isConnected()) {
			return NETWORK_STATUS_NOT_CONNECTED;
		}
		if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETWORK_STATUS_WIFI;
		}
		return NETWORK_STATUS_MOBILE;
	}

	/**
	 * The image client for Fresco. It keeps OkHttp's standard certificate and host name checks.
	 */
	public static OkHttpClient getAllPassClient(Context context) {
		return new OkHttpClient();
	}
}
