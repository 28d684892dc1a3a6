/*
 * Runs ListenGameStateService under Robolectric and drives the windows it adds to the window
 * manager: the small floating button, its menu, and the answer, pet and team panels. The shadow
 * ActivityManager's task list decides which package is in front; setUp puts GAME there and starts
 * the service, and tests change the list and advance the main looper clock so the service can
 * react. Windows are found by searching the shadow window manager's attached views for an id, so a
 * null result means that window was removed. The pet panel reads the cards database installed in
 * setUp, which one test edits to check how stored values are split.
 */
package me.dordalio.shengwudashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import me.dordalio.shengwudashi.listener.ListenGameStateService;

/** The floating window over the game: button, menu, answers, pets, team recommendations. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
	/**
	 * The package front() puts in front and the service is told to watch.
	 */
	private static final String GAME = "com.netease.my";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Kept so tearDown can destroy the service and remove its windows.
	 */
	private ServiceController<ListenGameStateService> service;

	@Before
	public void setUp() throws IOException {
		TestSupport.host(app);
		TestSupport.installCardsDb(app);
		// Set before the service is created, so its checks compare the front task against GAME.
		ListenGameStateService.gamePackageName = GAME;
		front(GAME);
		service = Robolectric.buildService(ListenGameStateService.class).create().startCommand(0, 1);
		// One second of looper time lets the service's first check show the button.
		idle(1);
	}

	@After
	public void tearDown() {
		service.destroy();
	}

	/** The running tasks, the first one in front. */
	private void front(String... packages) {
		// Each package becomes a task whose base and top activity is "<package>.Main"; the first
		// task in the list is the one in front.
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
		for (String p : packages) {
			ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
			t.baseActivity = t.topActivity = new ComponentName(p, p + ".Main");
			tasks.add(t);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
	}

	private static void idle(int seconds) {
		// Advances the main looper clock by the given seconds, running work posted with delays due
		// in that time; 0 runs only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The float window whose root has, or holds, the id; null when none is shown. */
	private View window(int id) {
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		for (View v : wm.getViews()) {
			// Views that are no longer attached have no parent and are skipped, so removed windows
			// are not found.
			if (v.getParent() != null && v.findViewById(id) != null) {
				return v;
			}
		}
		return null;
	}

	private static void touch(View v, int action, float x) {
		// Dispatches a single-pointer event at y 10, then runs whatever the event posted.
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0));
		idle(0);
	}

	private View openMenu() {
		View button = window(R.id.tz_dtcq_gamespeed_float_window_small_set_linearlayout);
		// A down at x 10 and an up at x 12: the 2 px move counts as a tap, which opens the menu.
		touch(button, MotionEvent.ACTION_DOWN, 10);
		touch(button, MotionEvent.ACTION_UP, 12);
		return window(R.id.flaot_menu_list_root);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void buttonShowsWhileTheGameIsInFrontAndTheServiceStopsWhenItHasGone() {
		int button = R.id.tz_dtcq_gamespeed_float_window_small_set_linearlayout;
		assertNotNull(window(button));
		// With the menu open, the launcher in front must remove both the button and the menu.
		openMenu();
		front("com.android.launcher", GAME);
		idle(2);
		assertNull(window(button));
		assertNull(window(R.id.flaot_menu_list_root));
		front(GAME);
		idle(2);
		assertNotNull(window(button));
		// The game is no longer running at all, so the service removes the button and stops
		// itself.
		front("com.android.launcher");
		idle(2);
		assertNull(window(button));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void buttonDragsToAnEdgeAndATapOpensTheMenuWhichItsBackgroundCloses() {
		View button = window(R.id.tz_dtcq_gamespeed_float_window_small_set_linearlayout);
		touch(button, MotionEvent.ACTION_DOWN, 10);
		// A drag of 50 px is a move, not a tap, so no menu opens.
		touch(button, MotionEvent.ACTION_MOVE, 60);
		touch(button, MotionEvent.ACTION_UP, 60);
		int width = ((android.view.WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// After release the button sits at the screen edge and stores x as minus the display width
		// in the config preferences.
		assertEquals(-width, app.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("paramsx_set", 0));
		assertNull(window(R.id.flaot_menu_list_root));

		View menu = openMenu();
		assertNotNull(menu);
		// While the menu shows, the button window is removed.
		assertNull(window(R.id.tz_dtcq_gamespeed_float_window_small_set_linearlayout));
		// A tap on the menu's background closes it and brings the button back.
		menu.findViewById(R.id.flaot_menu_list_root).performClick();
		assertNull(window(R.id.flaot_menu_list_root));
		assertNotNull(window(R.id.tz_dtcq_gamespeed_float_window_small_set_linearlayout));
	}

	@Test
	public void answersListDecodedPagesSearchesExpandAndClose() {
		openMenu().findViewById(R.id.iv_answer).performClick();
		idle(0);
		View panel = window(R.id.et_search);
		ListView list = (ListView) panel.findViewById(R.id.listview);
		// First page of 20 rows, with the first question and answer shown with their prefixes.
		assertEquals(20, list.getCount());
		assertEquals("问:雨师在哪里捕捉", text(list.getChildAt(0), R.id.answer_list_textwen));
		assertEquals("答:天宫", text(list.getChildAt(0), R.id.answer_list_textda));
		TestSupport.scrollDown(list);
		assertEquals(40, list.getCount()); // a page is 20 rows
		TestSupport.scrollDown(list);
		// Two scrolls load all 50 rows with no question repeated.
		assertEquals(50, new HashSet<String>(TestSupport.questions(list)).size());
		assertEquals(50, list.getCount());
		list.setSelection(40);
		idle(0);
		for (int d = 0; d < 5; d++) { // a finger drags the end into view
			TestSupport.drag(list, list.getHeight() - 5, 5);
		}
		// 49 is the index of the last row, so the end can be dragged into view.
		assertEquals(49, list.getLastVisiblePosition());

		list.performItemClick(list.getChildAt(0), 0, 0);
		// Clicking a row lifts the line limit on its question so the full text shows.
		assertEquals(Integer.MAX_VALUE, ((TextView) list.getChildAt(0).findViewById(R.id.answer_list_textwen)).getMaxLines());

		EditText search = (EditText) panel.findViewById(R.id.et_search);
		// Touching the search field adds a separate window with the hide root.
		touch(search, MotionEvent.ACTION_DOWN, 10);
		View hide = window(R.id.tz_window_hide_root);
		assertNotNull(hide);
		// The list still stands at its end when the search runs, yet a scroll then fetches the
		// remaining 9 matches.
		search.setText("在哪里"); // 29 matches: a page of 20, then the 9 left (the list still stands at its end)
		idle(0);
		TestSupport.scrollDown(list);
		assertEquals(29, new HashSet<String>(TestSupport.questions(list)).size());
		assertEquals(29, list.getCount());
		// Clicking the hide window removes it.
		hide.performClick();
		assertNull(window(R.id.tz_window_hide_root));

		// Closing the panel removes the answer window.
		panel.findViewById(R.id.tz_dtcq_gamespeed_float_tu_do_close).performClick();
		assertNull(window(R.id.et_search));
	}

	@Test
	public void petsGridOpensInfoWithBothRowsAndSkillsThenMoreBackAndClose() {
		openMenu().findViewById(R.id.iv_baby_identification).performClick();
		idle(0);
		GridView grid = (GridView) window(R.id.baby_identification_gridview).findViewById(R.id.baby_identification_gridview);
		// 8 pets from the database, in stored order.
		assertEquals(8, grid.getCount());
		assertEquals("大海龟", text(grid.getChildAt(0), R.id.tv_baby_name));
		assertEquals("雨师", text(grid.getChildAt(7), R.id.tv_baby_name));

		// Opening a pet replaces the grid window with the info window.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		idle(0);
		assertNull(window(R.id.baby_identification_gridview));
		View info = window(R.id.baby_info_more);
		assertEquals("大海龟", text(info, R.id.baby_info_hero_name));
		assertEquals("lv.5", text(info, R.id.baby_info_hero_rank));
		// Attack and growth each show two values, and the second attack row is visible.
		assertEquals("960", text(info, R.id.baby_info_attack_info));
		assertEquals("1110", text(info, R.id.baby_info_attack_info2));
		assertEquals(View.VISIBLE, info.findViewById(R.id.baby_info_attack_layout2).getVisibility());
		assertEquals("1.113", text(info, R.id.baby_info_growing_info2));
		LinearLayout skills = (LinearLayout) info.findViewById(R.id.baby_info_skill_info);
		LinearLayout skills2 = (LinearLayout) info.findViewById(R.id.baby_info_skill_info2);
		// Skills are split into two rows: the first row's second entry is 防御, the second row holds
		// 2 entries starting with 驱鬼.
		assertEquals("防御", ((TextView) skills.getChildAt(1)).getText().toString());
		assertEquals("驱鬼", ((TextView) skills2.getChildAt(0)).getText().toString());
		assertEquals(2, skills2.getChildCount());

		// More starts WebviewActivity with the pet's page and shows no toast.
		info.findViewById(R.id.baby_info_more).performClick();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://guide.example/pets/1.html", page.getStringExtra("url"));
		assertNull(ShadowToast.getLatestToast());

		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getFilesDir() + "/ta/cards.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("update pets set attack='960|', skill='反击#防御|' where id=1"); // nothing after the '|'
		db.close();
		// The top layout closes the info window and opens the grid again.
		info.findViewById(R.id.baby_info_top_layout).performClick();
		idle(0);
		assertNull(window(R.id.baby_info_more));
		View list = window(R.id.baby_identification_gridview);
		grid = (GridView) list.findViewById(R.id.baby_identification_gridview);
		grid.performItemClick(grid.getChildAt(0), 0, 0); // the list read the pets again
		idle(0);
		info = window(R.id.baby_info_more);
		// With nothing after '|', the second attack is empty and the second skill row holds one
		// view.
		assertEquals("960", text(info, R.id.baby_info_attack_info));
		assertEquals("", text(info, R.id.baby_info_attack_info2));
		assertEquals(1, ((LinearLayout) info.findViewById(R.id.baby_info_skill_info2)).getChildCount());
		info.findViewById(R.id.baby_info_top_layout).performClick();
		idle(0);
		list = window(R.id.baby_identification_gridview);
		// The close button removes the grid window.
		list.findViewById(R.id.baby_identification_list_close).performClick();
		assertNull(window(R.id.baby_identification_gridview));
	}

	@Test
	public void teamTabsAreTheSchoolsAndListTheirTeamsWithPartners() {
		openMenu().findViewById(R.id.iv_help_partner).performClick();
		idle(0);
		View panel = window(R.id.help_partner_layout_listview);
		// Tab labels in the order they appear on the panel.
		int[] labels = { R.id.help_partner_aircard_layout_name, R.id.help_partner_tatsumiya_layout_name,
				R.id.help_partner_square_cun_layout_name, R.id.help_partner_bhuta_layout_name,
				R.id.help_partner_lion_camel_layout_name, R.id.help_partner_inferno_layout_name };
		List<String> names = new ArrayList<String>();
		for (int id : labels) {
			names.add(text(panel, id));
		}
		assertEquals(java.util.Arrays.asList("大唐", "龙宫", "方寸", "普陀", "狮驼", "地府"), names);
		ListView list = (ListView) panel.findViewById(R.id.help_partner_layout_listview);
		// The first school has 2 team rows.
		assertEquals(2, list.getCount());
		View row = list.getChildAt(0);
		assertEquals("::车迟国最强助战推荐↓", text(row, R.id.tv_help_partner_fb_name));
		GridView partners = (GridView) row.findViewById(R.id.gv_help_partner_gridview);
		// The first team lists 4 partners, each with name and property.
		assertEquals(4, partners.getCount());
		assertEquals("龙太子", text(partners.getChildAt(0), R.id.help_partner_list_item_info_name));
		assertEquals("<法术>", text(partners.getChildAt(0), R.id.help_partner_list_item_info_property));

		// The second tab's icon switches the list to that school's teams.
		panel.findViewById(R.id.help_partner_tatsumiya_layout_icon).performClick();
		idle(0);
		row = list.getChildAt(0);
		assertEquals("::水陆大会最强助战推荐↓", text(row, R.id.tv_help_partner_fb_name));
		assertEquals("::抓鬼任务最强助战推荐↓", text(list.getChildAt(1), R.id.tv_help_partner_fb_name));
		row.findViewById(R.id.tv_help_partner_fb_more).performClick();
		// The row's more link starts a page for that team.
		assertEquals("http://guide.example/team/3.html", shadowOf(app).getNextStartedActivity().getStringExtra("url"));

		panel.findViewById(R.id.help_partner_close).performClick();
		assertNull(window(R.id.help_partner_layout_listview));
		// Closing the team panel leaves the menu window shown.
		assertFalse(window(R.id.flaot_menu_list_root) == null);
	}
}
