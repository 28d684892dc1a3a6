/*
 * Reads and writes strings in one app-private SharedPreferences file, which is looked up again on
 * every call.
 */
package me.dordalio.shengwudashi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in the app's SharedPreferences file "config".
 */
public class SharePrefUtil {
	private static final String SP_NAME = "config";

	public static String getString(Context context, String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}

	public static void saveString(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// commit blocks until the write finishes, so a following getString sees the new value.
		sp.edit().putString(key, value).commit();
	}
}
