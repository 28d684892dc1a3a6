/*
 * Detects the system by reading three system properties through reflection; any one non-empty
 * value is enough.
 */
package me.dordalio.shengwudashi.utils;

import java.lang.reflect.Method;

public class MIUIUtils {
	private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
	private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
	private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

	/**
	 * True on Xiaomi's MIUI, which sets its own system properties.
	 */
	public static boolean isMIUI() {
		// The checks short-circuit, so later properties are read only when the earlier ones are
		// empty.
		return !isEmpty(getProp(KEY_MIUI_VERSION_CODE))
				|| !isEmpty(getProp(KEY_MIUI_VERSION_NAME))
				|| !isEmpty(getProp(KEY_MIUI_INTERNAL_STORAGE));
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	// android.os.SystemProperties is not in the public SDK
	private static String getProp(String key) {
		// Any failure, such as a missing class or a changed method, gives null, which isEmpty
		// treats as an absent property.
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			return (String) get.invoke(null, key);
		} catch (Exception e) {
			return null;
		}
	}
}
