/*
 * Keeps the float windows in step with whether the app named by gamePackageName is in the
 * foreground, by polling the running tasks on a main-thread Handler. onCreate sets up
 * MyFloatServes and MyWindowManager and posts the listen Runnable. That Runnable re-posts itself
 * after each check until the game has been seen and has then vanished. onStartCommand clears
 * gameStarted, so a new start waits for the game again. isGame compares against the static
 * gamePackageName on every tick.
 */
package me.dordalio.shengwudashi.listener;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.List;

import me.dordalio.shengwudashi.manager.MyFloatServes;
import me.dordalio.shengwudashi.manager.MyWindowManager;

/**
 * Started by the main screen's quick-start popup after it sets gamePackageName. Every second it
 * looks at the running tasks (GET_TASKS): while the game is in front the small float button is
 * shown, otherwise every float window is removed; once the game has run and no task of it is left,
 * the service stops.
 */
public class ListenGameStateService extends Service {

	/**
	 * Read on every tick, so changing it while the service runs switches the watched app from the
	 * next check on.
	 */
	public static String gamePackageName;

	private static final long INTERVAL = 1000;

	private ActivityManager am;
	private Handler handler = new Handler();
	/** Set once a task of the game has been seen, so the service waits while the game starts. */
	private boolean gameStarted;

	private Runnable listen = new Runnable() {

		@Override
		public void run() {
			// Most recent task first, so index 0 below is taken as the foreground task.
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
			boolean running = false;
			for (ActivityManager.RunningTaskInfo task : tasks) {
				// A task counts if the game is its base or its top activity, so a game task that
				// sits behind another app still keeps running true.
				if (isGame(task.baseActivity) || isGame(task.topActivity)) {
					running = true;
				}
			}
			// Only the front task decides whether the button shows; an empty list counts as the
			// game not being in front.
			if (!tasks.isEmpty() && isGame(tasks.get(0).topActivity)) {
				// 游戏在前台：显示悬浮按钮（菜单打开时按钮已移除，不再添加）
				if (MyWindowManager.mSetFloatView == null && MyWindowManager.mMenu_List_view == null) {
					MyWindowManager.addSetFloatView();
				}
			} else {
				removeAllFloatViews();
			}
			// Example: the game appears on the third tick, so gameStarted turns true; on a later
			// tick with no game task left, the service stops and does not re-post.
			if (running) {
				gameStarted = true;
			} else if (gameStarted) {
				// 游戏已退出
				stopSelf();
				return;
			}
			// Posting again only at the end keeps a single pending callback at a time.
			handler.postDelayed(this, INTERVAL);
		}
	};

	private static boolean isGame(ComponentName component) {
		return component != null && component.getPackageName().equals(gamePackageName);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		new MyFloatServes(this);
		// Called before the first tick, which uses MyWindowManager's static methods.
		MyWindowManager.getInstance(this);
		am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Posted rather than run directly, so the first check happens after onCreate has returned.
		handler.post(listen);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// another game may have been picked
		gameStarted = false;
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// The pending tick is removed first, so no later tick can add the float button back after
		// the windows are cleared.
		handler.removeCallbacks(listen);
		removeAllFloatViews();
		super.onDestroy();
	}

	private void removeAllFloatViews() {
		MyWindowManager.remove_SetFloat_layout_View();
		MyWindowManager.remove_Menu_List_View();
		MyWindowManager.remove_Answer_layout_View();
		MyWindowManager.remove_Hide_layout_View();
		MyWindowManager.remove_Baby_List_layout_View();
		MyWindowManager.remove_Baby_Info_layout_View();
		MyWindowManager.remove_help_parner_view();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
