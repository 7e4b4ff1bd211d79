package net.zenrabex.framework.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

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
	 * The image client for Fresco. As its name says, it accepts every server certificate and
	 * host name, so images load from hosts with self-signed or mismatched certificates.
	 */
	@SuppressLint("TrustAllX509TrustManager")
	public static OkHttpClient getAllPassClient(Context context) {
		X509TrustManager trustManager = new X509TrustManager() {
			@Override
			public void checkClientTrusted(X509Certificate[] chain, String authType) {
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chain, String authType) {
			}

			@Override
			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		};
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, new TrustManager[] { trustManager }, null);
			return new OkHttpClient.Builder()
					.sslSocketFactory(sslContext.getSocketFactory(), trustManager)
					.hostnameVerifier(new HostnameVerifier() {
						@Override
						public boolean verify(String hostname, SSLSession session) {
							return true;
						}
					})
					.build();
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}
}
