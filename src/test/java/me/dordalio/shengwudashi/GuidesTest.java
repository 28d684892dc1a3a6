/*
 * Drives the pet guide list, the school team recommendations, the school grid and the
 * school-picking quiz under Robolectric. Each test runs against the GuideServer proxy and a cards
 * database that TestSupport installs before it. The private helpers let the main looper settle
 * before reading a laid-out row, read TextViews, tap or inspect tabs by their runtime ids, and
 * consume the next started activity while checking its class. Several tests also replay a return
 * from another screen, or a recreate, to check which tab and rows come back.
 */
package me.dordalio.shengwudashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import me.dordalio.shengwudashi.adpter.HelpAssistAdapter;
import me.dordalio.shengwudashi.adpter.HelpPartnerAdapter;
import me.dordalio.shengwudashi.bean.AssistModel;
import me.dordalio.shengwudashi.bean.TeamModel;
import me.dordalio.shengwudashi.database.BaseData;
import me.dordalio.shengwudashi.getJson.getNavJson;
import me.dordalio.shengwudashi.utils.GetJsonTool;
import stubserver.GuideServer;

/** Pet guide, team recommendations, six-faction grid and test. */
@RunWith(RobolectricTestRunner.class)
public class GuidesTest {
	/**
	 * Each test instance takes the current application, and setUp and the tests write into its
	 * files dir.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws IOException {
		GuideServer.startAsProxy();
		TestSupport.host(app);
		// Puts the cards database in place; the assist test later opens it at
		// files/ta/cards.sqlite.
		TestSupport.installCardsDb(app);
	}

	/** The laid-out row at position i of a list or grid. */
	private static View row(AbsListView list, int i) {
		// Running the main looper for 100 ms lets pending layout finish, so the wanted child
		// exists. getChildAt counts only laid-out children, so the absolute position is shifted by
		// the first visible one: position 3 with first visible 2 gives child 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	/**
	 * The cast and findViewById fail the test outright if the id is absent or is not a TextView.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Taps the runtime tab i of the strip in tz_bb_guide_title. */
	private static void tab(Activity a, int i) {
		((View) a.findViewById(10000 + i).findViewById(R.id.title_text).getParent()).performClick();
	}

	/** The text colour of the runtime tab i. */
	private static int colour(Activity a, int i) {
		// Tab i is found by the id 10000 + i, so tab 1 is the view with id 10001, and its title's
		// colour is read from there.
		return ((TextView) a.findViewById(10000 + i).findViewById(R.id.title_text)).getCurrentTextColor();
	}

	private static Intent next(Activity a, Class<?> cls) {
		// Each call takes one intent off the activity's started queue, so two taps need two calls.
		Intent i = shadowOf(a).getNextStartedActivity();
		// If nothing was started, i is null and this line throws, which still fails the test.
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void guideListsThePetsOfTheChosenTab() throws IOException {
		// the main screen's nav data, from the file MainActivity.lookDate copies out of the assets
		File nav = new File(app.getFilesDir(), "ta/nav.json");
		// The parent directory may not exist yet in a fresh files dir.
		nav.getParentFile().mkdirs();
		try (InputStream in = app.getAssets().open("nav.json")) {
			Files.copy(in, nav.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// The guide screen takes its tab data from the static anv_static, so the test fills it as
		// the main screen would, from the nav file under the files dir (passed with a trailing
		// slash).
		DordaLioMainActivity.anv_static = GetJsonTool.getFromAnv(getNavJson.show(app.getFilesDir() + "/"));
		ActivityController<DordalioBBGuideActivity> c = Robolectric.buildActivity(DordalioBBGuideActivity.class).setup();
		DordalioBBGuideActivity a = c.get();
		AbsListView list = (AbsListView) a.findViewById(R.id.tz_guide_list);
		assertEquals(5, list.getCount()); // 常见宝宝: iscommon=1, highest level first
		View r = row(list, 0);
		assertEquals("狐狸精", text(r, R.id.tz_bbguide_name));
		assertEquals("lv.25", text(r, R.id.tz_bbguide_level));
		// Both sub-layouts hold a view with the id tz_bbguide_attack, so the enclosing layout is
		// looked up first to pick which value is read.
		assertEquals("1200", text(r.findViewById(R.id.tz_bbguide_canuser_ll), R.id.tz_bbguide_attack));
		assertEquals("1350", text(r.findViewById(R.id.tz_bbguide_excellent_ll), R.id.tz_bbguide_attack));

		// Tab 1 narrows the same list from five rows to three.
		tab(a, 1); // 稀有宝宝: iscommon=0
		assertEquals(3, list.getCount());
		r = row(list, 0);
		assertEquals("蛟龙", text(r, R.id.tz_bbguide_name));
		// The row's "more" view opens WebviewActivity with that pet's page as its url extra.
		r.findViewById(R.id.tv_more).performClick();
		assertEquals("http://guide.example/pets/6.html", next(a, WebviewActivity.class).getStringExtra("url"));
		// Replays the lifecycle of coming back from the pet page. Afterwards tab 1 still shows the
		// chosen colour and tab 0 the other one.
		c.pause().stop().restart().start().resume(); // back from the pet's page
		assertEquals(0xFFBEBEBE, colour(a, 0));
		assertEquals(0xFFF6C32D, colour(a, 1));

		DordaLioMainActivity.anv_static = null; // the process died, and the system restores the screen
		// With anv_static gone, the recreated screen must rebuild its tabs without it, and it
		// shows the first tab's five rows again.
		c.recreate();
		assertEquals(5, ((AbsListView) c.get().findViewById(R.id.tz_guide_list)).getCount());
	}

	@Test
	public void assistShowsTheTeamsOfTheChosenSchoolWithTheirPartners() {
		// Flag 0 is OPEN_READWRITE. The database is closed again before the activity opens it.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getFilesDir() + "/ta/cards.sqlite", null, 0);
		db.execSQL("insert into school values(?,?,?,?)", new Object[] { 7, "", "天宫", 7 }); // a seventh school
		// The added team's values include the new school's id 7, so the seventh tab later lists
		// exactly this one team.
		db.execSQL("insert into team values(?,?,?,?,?,?,?,?)", new Object[] { 13, 6, 7, 1, 2, 3, 4, "" });
		db.close();
		ActivityController<DordalioAssistAcitivity> c = Robolectric.buildActivity(DordalioAssistAcitivity.class).setup();
		DordalioAssistAcitivity a = c.get();
		AbsListView list = (AbsListView) a.findViewById(R.id.tz_assist_list);
		assertEquals(2, list.getCount()); // 大唐
		// Row 0 of the first school shows a title in brackets, four partner names and a type tag
		// for each partner.
		View r = row(list, 0);
		assertEquals("【车迟国】", text(r, R.id.tz_assist_item_title));
		assertEquals("龙太子", text(r, R.id.dordalio_assist_item_partner1));
		assertEquals("<法术>", text(r, R.id.dordalio_assist_item_type1));
		assertEquals("逍遥生", text(r, R.id.dordalio_assist_item_partner4));

		tab(a, 1); // 龙宫
		assertEquals(2, list.getCount());
		r = row(list, 0);
		assertEquals("【水陆大会】", text(r, R.id.tz_assist_item_title));
		assertEquals("虎头怪", text(r, R.id.dordalio_assist_item_partner1));
		// The team's url view opens its page in WebviewActivity.
		r.findViewById(R.id.dordalio_assist_item_url).performClick();
		assertEquals("http://guide.example/team/3.html", next(a, WebviewActivity.class).getStringExtra("url"));
		c.pause().stop().restart().start().resume(); // back from the team's page
		assertEquals(0xFFBEBEBE, colour(a, 0));
		assertEquals(0xFFF6C32D, colour(a, 1));

		// Tabs count from zero, so tab 6 is the seventh school inserted above.
		tab(a, 6); // 天宫
		assertEquals("【封妖】", text(row(list, 0), R.id.tz_assist_item_title));
		assertEquals(1, list.getCount());

		c.recreate(); // the system restores the screen after the process died
		// The recreated screen lists the first school's two teams, not the seventh tab that was
		// chosen last.
		assertEquals(2, ((AbsListView) c.get().findViewById(R.id.tz_assist_list)).getCount());
	}

	@Test
	public void floatTeamRowsReboundToEmptyFieldsKeepNothingOfTheLastTeam() {
		// Team 1's url is emptied so that its row, bound over team 0's recycled view, has no page
		// to open.
		List<TeamModel> teams = BaseData.getInstance().exe_assist("大唐");
		teams.get(1).setUrl("");
		HelpAssistAdapter rows = new HelpAssistAdapter(app, teams);
		// Passing row as convertView makes the adapter rebind the same view, as a scrolling list
		// would.
		View row = rows.getView(0, null, null);
		rows.getView(1, row, null); // the row recycled for a team with no page
		row.findViewById(R.id.tv_help_partner_fb_more).performClick();
		// A null next activity shows the recycled button kept no click target from team 0.
		assertNull(shadowOf(app).getNextStartedActivity());

		List<AssistModel> partners = BaseData.getInstance().exe_partner(1, 2, 3, 4);
		// Partner 1 gets empty name and type, so cell 0's texts must be overwritten with empty
		// strings, not left as they were.
		partners.get(1).setPartner("");
		partners.get(1).setType("");
		HelpPartnerAdapter cells = new HelpPartnerAdapter(app, partners);
		View cell = cells.getView(0, null, null);
		cells.getView(1, cell, null);
		assertEquals("", text(cell, R.id.help_partner_list_item_info_name));
		assertEquals("", text(cell, R.id.help_partner_list_item_info_property));
	}

	@Test
	public void schoolGridShowsTheServersSchoolsAndOpensTheirPages() {
		final SixfactionStrategyActivity a = Robolectric.buildActivity(SixfactionStrategyActivity.class).setup().get();
		final AbsListView grid = (AbsListView) a.findViewById(R.id.gridview);
		// The grid's adapter is set only after a background load, so waitFor polls until it
		// appears.
		TestSupport.waitFor("schools", () -> grid.getAdapter() != null);
		assertEquals(6, grid.getCount());
		View cell = row(grid, 1);
		assertEquals("龙宫", text(cell, R.id.tv_itemtext));
		View icon = cell.findViewById(R.id.ib_itemimage);
		long t = SystemClock.uptimeMillis();
		// A raw down and up at (1,1), sharing the time t, reach the icon through its touch
		// handling rather than through performClick.
		icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		Intent page = next(a, WebviewActivity.class);
		// The page opened from the grid carries dspay "a" and a url ending in the school's page.
		assertEquals("a", page.getStringExtra("dspay"));
		assertTrue(page.getStringExtra("url").endsWith("/school/lg.html"));

		a.findViewById(R.id.menghuanxiyou_select_menpai_text).performClick();
		// The select text opens the quiz's first step.
		next(a, SixfactionStrategyActivityInTestImmediately.class);
	}

	@Test
	public void answeringTheTestReachesTheRecommendedSchool() {
		final SixfactionStrategyActivityInTestImmediately s1 = Robolectric
				.buildActivity(SixfactionStrategyActivityInTestImmediately.class).setup().get();
		final AbsListView l1 = (AbsListView) s1.findViewById(R.id.listView);
		TestSupport.waitFor("question", () -> l1.getAdapter() != null);
		// Position 1 with id 1 picks the second answer of step one.
		l1.performItemClick(row(l1, 1), 1, 1); // 远程法术输出
		Intent i2 = next(s1, SixfactionStrategyActivityInTestImmediatelySelectOccupation.class);

		final SixfactionStrategyActivityInTestImmediatelySelectOccupation s2 = Robolectric
				.buildActivity(SixfactionStrategyActivityInTestImmediatelySelectOccupation.class, i2).setup().get();
		final AbsListView l2 = (AbsListView) s2.findViewById(R.id.lv_listview);
		TestSupport.waitFor("occupations", () -> l2.getAdapter() != null);
		// The question heading comes from that step's own loaded data.
		assertEquals("Q:你更看重什么？", text(s2.getWindow().getDecorView(), R.id.tv_issue_text));
		l2.performItemClick(row(l2, 0), 0, 0); // 群体法术
		Intent i3 = next(s2, SixFactionStrategyIinTestImmediatelyRecommendFaction.class);

		final SixFactionStrategyIinTestImmediatelyRecommendFaction s3 = Robolectric
				.buildActivity(SixFactionStrategyIinTestImmediatelyRecommendFaction.class, i3).setup().get();
		// The recommendation is filled in asynchronously, so the TextView is polled until it holds
		// the expected school.
		TestSupport.waitFor("school", () -> "<推荐龙宫>".equals(text(s3.getWindow().getDecorView(), R.id.tv_school_name)));
		s3.findViewById(R.id.tv_skip_webview).performClick();
		// The skip link opens the school page with dspay "b", unlike the grid's "a".
		assertEquals("b", next(s3, WebviewActivity.class).getStringExtra("dspay"));
		s3.findViewById(R.id.menghuanxiyou_select_menpai_select_recommend_).performClick();
		// Accepting the recommendation finishes all three quiz steps at once.
		assertTrue(s1.isFinishing() && s2.isFinishing() && s3.isFinishing());
	}

	@Test
	public void stepOneBackButtonFinishes() {
		SixfactionStrategyActivityInTestImmediately s1 = Robolectric
				.buildActivity(SixfactionStrategyActivityInTestImmediately.class).setup().get();
		s1.findViewById(R.id.tz_six_faction_strategy_in_test_immediately_back).performClick();
		// The back control of step one finishes it.
		assertTrue(s1.isFinishing());
	}
}
