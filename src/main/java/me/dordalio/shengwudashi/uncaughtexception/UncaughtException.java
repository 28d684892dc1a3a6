/*
 * Holds one process-wide handler. setContext installs it for every thread and keeps the
 * application context used in the log line. A crash logs the thread name, package and throwable,
 * then kills the process rather than passing the throwable on.
 */
package me.dordalio.shengwudashi.uncaughtexception;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * The app's crash catcher: setContext installs it as the default handler of uncaught
 * exceptions; a crash is logged and the process ends.
 */
public class UncaughtException implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "UncaughtException";
	private static UncaughtException instance;
	private Context mContext;

	private UncaughtException() {
	}

	public static synchronized UncaughtException getInstance() {
		if (instance == null) {
			instance = new UncaughtException();
		}
		return instance;
	}

	public void setContext(Context context, Activity activity) {
		// Only the application context is kept, so the handler holds no reference to the calling
		// activity.
		mContext = context.getApplicationContext();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "crash in thread " + thread.getName() + " of "
				+ (mContext != null ? mContext.getPackageName() : "?"), ex);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
