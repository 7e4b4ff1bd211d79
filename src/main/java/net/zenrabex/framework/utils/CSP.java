/*
 * A process-wide singleton wrapper around the default SharedPreferences. init(Context) must be
 * called first, because getInt, setInt, getBoolean and setBoolean use the preferences field with
 * no null check. Only getString and setString fetch the preferences lazily from the stored
 * context. The preferences field is static, so every caller shares it. Writes use commit, which
 * blocks until the write is on disk.
 */
package net.zenrabex.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class CSP {

	/**
	 * The field is volatile so the double-checked lock in getInstance publishes a fully built
	 * instance to other threads.
	 */
	private volatile static CSP instance;

	public static CSP getInstance() {
        if (instance == null) {
            synchronized (CSP.class) {
                if (instance == null) {
                    instance = new CSP();
                }
            }
        }
        return instance;
    }

	private Context mContext;
	private static SharedPreferences mSharedPreferences;

	protected CSP() {

	}

	/**
	 * Calling this again replaces both the context and the shared preferences handle.
	 */
	public synchronized void init(Context mContext) {
		this.mContext = mContext;
		mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	/**
	 * A missing key reads as an empty string.
	 */
	public String getString(String key) {
		return getString(key, "");
	}

	public String getString(String key, String defaultValue) {
		if (mSharedPreferences == null) {
			mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		}
		return mSharedPreferences.getString(key, defaultValue);
	}

	/**
	 * A missing key reads as 0.
	 */
	public int getInt(String key) {
		return mSharedPreferences.getInt(key, 0);
	}

	public int getInt(String key, int defaultValue) {
		return mSharedPreferences.getInt(key, defaultValue);
	}

	public void setString(String key, String value) {
		if (mSharedPreferences == null) {
			mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		}
		SharedPreferences.Editor edit = mSharedPreferences.edit();
		edit.putString(key, value);
		edit.commit();
	}



	public void setInt(String key, int value) {
		SharedPreferences.Editor edit = mSharedPreferences.edit();
		edit.putInt(key, value);
		edit.commit();

	}
	
	public boolean getBoolean(String key, boolean defaultValue) {
		return mSharedPreferences.getBoolean(key, defaultValue);

	}

	public void setBoolean(String key, boolean value) {
		SharedPreferences.Editor edit = mSharedPreferences.edit();
		edit.putBoolean(key, value);
		edit.commit();

	}
}
