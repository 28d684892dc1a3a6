/*
 * Keeps one lazily created list of activities with no duplicates: addActivity skips an activity
 * that is already present, and removeActivity drops it.
 */
package me.dordalio.shengwudashi.uncaughtexception;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * The list of open activities (MyBaseActivity adds each one in onCreate).
 */
public class SysApplication {
	private static SysApplication instance;
	private final List<Activity> mList = new LinkedList<Activity>();

	private SysApplication() {
	}

	/**
	 * The method is synchronized, so threads calling it at first use all get the same instance.
	 */
	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (!mList.contains(activity)) {
			mList.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		mList.remove(activity);
	}
}
