/*
 * Checks connectivity through ConnectivityManager and passes string storage through to
 * SharePrefUtil, so values saved here and there share one store.
 */
package me.dordalio.shengwudashi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

	/**
	 * True when a network connection is up.
	 */
	public static boolean checkNetWork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, and a network that exists but is still connecting gives
		// false.
		return info != null && info.isConnected();
	}

	// version numbers and flags, kept with SharePrefUtil's strings
	public static String getString(Context context, String key, String defValue) {
		return SharePrefUtil.getString(context, key, defValue);
	}

	public static void saveString(Context context, String key, String value) {
		SharePrefUtil.saveString(context, key, value);
	}
}
