// Stand-in for the Umeng analytics SDK: events are accepted and dropped (nothing is sent anywhere).
package com.umeng.analytics;

import java.util.Map;

import android.content.Context;

public class MobclickAgent {

	/**
	 * Both overloads have empty bodies, so the event and its attribute map are never recorded or
	 * uploaded, unlike the real analytics agent.
	 */
	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
	}
}
