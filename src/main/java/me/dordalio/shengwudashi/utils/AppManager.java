/*
 * Tracks open activities in the order they were added, so that one screen can finish all open
 * activities of a given class. Callers must pair addActivity with removeActivity, or a destroyed
 * activity stays referenced in the list.
 */
package me.dordalio.shengwudashi.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The activities that are open (MyBaseActivity adds each one in onCreate and removes it in
 * onDestroy), so that a screen can close others by their class.
 */
public class AppManager {
	private static AppManager instance;
	private final List<Activity> activityStack = new ArrayList<Activity>();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * Finishes every open activity of class cls.
	 */
	public void finishActivity(Class<?> cls) {
		// Removing through the iterator avoids a ConcurrentModificationException while the loop is
		// still walking the list.
		Iterator<Activity> it = activityStack.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			// Only an exact class match counts, so subclasses of cls stay open.
			if (activity.getClass().equals(cls)) {
				it.remove();
				activity.finish();
			}
		}
	}
}
