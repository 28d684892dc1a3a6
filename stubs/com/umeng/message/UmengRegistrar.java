// Stand-in for the Umeng push SDK's UmengRegistrar: the device is never registered, so its id is the empty string.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	/**
	 * The context is never read.
	 */
	public static String getRegistrationId(Context context) {
		return "";
	}
}
