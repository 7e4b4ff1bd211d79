package net.zenrabex.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.UUID;

import net.zenrabex.R;

/**
 * 設定値・リソースの取得
 * The API host is the one string resource host_name, which ends with "/".
 */
public class ResourceUtils {

	private static final String KEY_DEVICE_ID = "device_id";

	private ResourceUtils() {
	}

	/**
	 * host_name without its trailing "/", e.g. "http://127.0.0.1:18080"; API methods start with
	 * "/".
	 */
	public static String getHost(Context context) {
		String domain = getDomain(context);
		return domain.substring(0, domain.length() - 1);
	}

	/**
	 * host_name as it is, ending with "/".
	 */
	public static String getDomain(Context context) {
		return context.getString(R.string.host_name);
	}

	/**
	 * A random UUID made on the first call and kept in this class's preferences, so it stays
	 * the same until the app data is cleared.
	 */
	public static synchronized String getDeviceId(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(ResourceUtils.class.getSimpleName(), Context.MODE_PRIVATE);
		String deviceId = sharedPreferences.getString(KEY_DEVICE_ID, null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			sharedPreferences.edit().putString(KEY_DEVICE_ID, deviceId).commit();
		}
		return deviceId;
	}

	public static String getServerVersion(Context context) {
		return context.getString(R.string.server_version);
	}

	/**
	 * versionName from the manifest, or "" when the package cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			MLog.e(e.toString());
			return "";
		}
	}

	public static String getAppId(Context context) {
		return context.getPackageName();
	}

	/**
	 * Decodes the drawable of that name, e.g. "flag_jpn"; null when there is no such drawable.
	 */
	public static Bitmap loadBitmapResource(String drawableName, Context context) {
		Resources resources = context.getResources();
		int id = resources.getIdentifier(drawableName, "drawable", context.getPackageName());
		if (id == 0) {
			return null;
		}
		return BitmapFactory.decodeResource(resources, id);
	}
}
