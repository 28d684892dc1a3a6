// Stand-in for the Umeng push SDK's PushAgent: starting and enabling push do nothing; no messages ever arrive.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static final PushAgent INSTANCE = new PushAgent();

	/**
	 * The context is never read; every caller gets the same shared object.
	 */
	public static PushAgent getInstance(Context context) {
		return INSTANCE;
	}

	public void onAppStart() {
	}

	public void enable() {
	}
}
