/*
 * Drives the answer lookup, the question and baby submit screens and the baby list under
 * Robolectric, with HTTP requests sent through a GuideServer started as a proxy before each test.
 * Each test builds an activity, acts on views by id, and then checks both what the views show and
 * which calls the server recorded for an API path. Call counts are read before an action and
 * compared after it, so calls left over from earlier tests do not count. The submit screens take
 * pictures from the static Bimp.drr list, so a test fills it before the pause and resume after
 * which the activity decodes the picture and Bimp.bmp gains an entry.
 */
package me.dordalio.shengwudashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import me.dordalio.shengwudashi.iamgview.ShowWebImageActivity;
import me.dordalio.shengwudashi.lookpic.Bimp;
import me.dordalio.shengwudashi.nav.bean.PetType;
import me.dordalio.shengwudashi.pettype.bean.result;
import me.dordalio.shengwudashi.pic.activity.ImageGroid_Parent_Activity;
import me.dordalio.shengwudashi.pic.activity.PublishedActivity;
import stubserver.GuideServer;

/** Answer lookup, asking a question with a picture, submitting a baby and the baby list. */
@RunWith(RobolectricTestRunner.class)
public class AnswersTest {
	/**
	 * The Robolectric application, used for host setup, the cache and files directories, and the
	 * shadow that records started activities.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Kept so tests can read the recorded calls per API path.
	 */
	private GuideServer server;
	private File png;

	@Before
	public void setUp() throws IOException {
		// Started before any activity is built, so every request those activities make reaches
		// this server.
		server = GuideServer.startAsProxy();
		TestSupport.host(app);
		TestSupport.installCardsDb(app);
		// A fixed name in the cache directory, so each test rewrites the same file.
		png = new File(app.getCacheDir(), "pick.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// Writes a small PNG from fixed Base64 bytes; the picture tests need a file that
			// decodes as an image, unlike the text file used in missingFieldsShowTheirMessages.
			out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAE0lEQVR42mOYN2/ef3yYYWQoAADbG7ZBJUQiLAAAAABJRU5ErkJggg=="));
		}
	}

	@Test
	public void answerLookupPagesAndSearchesWithDecodedAnswers() {
		// visible() makes the list lay out child views, which getChildAt, the drags and the
		// scrolling below depend on.
		DordaLioAnswerActivity a = Robolectric.buildActivity(DordaLioAnswerActivity.class).setup().visible().get();
		AbsListView list = (AbsListView) a.findViewById(R.id.dordalio_answer_listview);
		assertEquals(20, list.getCount());
		TestSupport.scrollDown(list);
		assertEquals(40, list.getCount()); // a page is 20 rows
		// A second scroll loads the last page, which holds only the 10 rows left: 20 + 20 + 10 =
		// 50.
		TestSupport.scrollDown(list);
		List<String> all = TestSupport.questions(list);
		assertEquals(50, all.size());
		// A set of the same size shows no question was loaded twice across the page boundaries.
		assertEquals(50, new HashSet<String>(all).size());
		// Starts near the end so the drags below only have to bring the last rows into view.
		list.setSelection(40);
		shadowOf(Looper.getMainLooper()).idle();
		for (int d = 0; d < 5; d++) { // a finger drags the end into view
			TestSupport.drag(list, list.getHeight() - 5, 5);
		}
		// 49 is the index of the 50th row, so the final row can be reached by dragging.
		assertEquals(49, list.getLastVisiblePosition());

		EditText box = (EditText) a.findViewById(R.id.answer_edit);
		box.setText("铁匠");
		// Runs the work the text change posted, so the list already holds the filtered rows.
		shadowOf(Looper.getMainLooper()).idle();
		// The only row matching the search is first, and both of its texts carry the question and
		// answer prefixes.
		View row = list.getChildAt(0);
		assertEquals("问:铁匠在哪里", ((TextView) row.findViewById(R.id.answer_list_textwen)).getText().toString());
		assertEquals("答:建邺城", ((TextView) row.findViewById(R.id.answer_list_textda)).getText().toString());

		box.setText("在哪里"); // 29 matches: a page of 20, then the 9 left
		assertEquals(20, list.getCount());
		TestSupport.scrollDown(list);
		// One scroll fetches the 9 remaining matches: 20 + 9 = 29 distinct questions.
		assertEquals(29, new HashSet<String>(TestSupport.questions(list)).size());
		assertEquals(29, list.getCount());

		// The close icon empties the search box.
		a.findViewById(R.id.iv_answer_close_icon).performClick();
		assertEquals("", box.getText().toString());
	}

	@Test
	public void questionWithAPickedPictureIsPosted() throws IOException {
		ContentValues v = new ContentValues(); // a picture in the device's MediaStore
		v.put(MediaStore.Images.Media.DISPLAY_NAME, "pick.png");
		v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		v.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Camera/");
		// One inserted image gives the picker a single album and a single picture, both at
		// position 0.
		app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		// The controller is kept so the activity can be paused and resumed after the picker has
		// filled Bimp.drr.
		ActivityController<PublishedActivity> c = Robolectric.buildActivity(PublishedActivity.class).setup().visible();
		PublishedActivity p = c.get();
		GridView grid = (GridView) p.findViewById(R.id.noScrollgridview);
		grid.performItemClick(null, 0, 0); // the add tile
		// The popup's Photo item starts the picker; Robolectric records the intent instead of
		// launching it.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent pick = shadowOf(p).getNextStartedActivity();
		assertEquals(ImageGroid_Parent_Activity.class.getName(), pick.getComponent().getClassName());

		// Built from the recorded intent, so the picker receives whatever extras the publish
		// screen set.
		ImageGroid_Parent_Activity picker = Robolectric.buildActivity(ImageGroid_Parent_Activity.class, pick).setup().get();
		ListView albums = (ListView) picker.findViewById(R.id.image_groid_buckets);
		// First album, then its first picture, then done; done must finish the picker and leave
		// exactly one path in Bimp.drr.
		albums.performItemClick(null, 0, 0);
		GridView pictures = (GridView) picker.findViewById(R.id.image_groid_grid);
		pictures.performItemClick(null, 0, 0);
		picker.findViewById(R.id.image_groid_done).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(1, Bimp.drr.size());
		File picked = new File(Bimp.drr.get(0)); // the picture's bytes, where the MediaStore keeps it
		// Files.copy without REPLACE throws if a file already exists, so the picked path must
		// still be empty here.
		picked.getParentFile().mkdirs();
		Files.copy(png.toPath(), picked.toPath());

		// Resuming makes the activity read Bimp.drr again and decode the picture off the main
		// thread, hence the polling wait.
		c.pause().resume();
		final File saved = new File(p.getFilesDir(), "image0.png");
		TestSupport.waitFor("picture decoded", () -> Bimp.bmp.size() == 1 && saved.length() > 0);
		// Two grid tiles: the one picture and the add tile after it.
		assertEquals(2, grid.getAdapter().getCount());
		((EditText) p.findViewById(R.id.submit_content)).setText("宝宝在哪里抓");
		p.findViewById(R.id.publicshe_sumbit).performClick();
		// The success toast is set from the upload's result, so it is polled rather than asserted
		// at once.
		TestSupport.waitFor("upload", () -> "上传成功感谢您的支持！！".equals(ShadowToast.getTextOfLatestToast()));
		List<Map<String, String>> calls = server.calls("/api/add_answer");
		// The last recorded call is the one this submit made.
		Map<String, String> sent = calls.get(calls.size() - 1);
		assertEquals("宝宝在哪里抓", sent.get("content"));
		// The picture travels as a separate field next to the content text.
		assertTrue(sent.containsKey("Fieldata1"));
		// A successful upload empties Bimp.drr and the content box.
		assertEquals(0, Bimp.drr.size());
		assertEquals("", ((EditText) p.findViewById(R.id.submit_content)).getText().toString());
	}

	@Test
	public void submittedBabyAppearsInItsTab() {
		// Not made visible: only clicks and text fields are used here.
		ActivityController<DordaLioBabyActivity> c = Robolectric.buildActivity(DordaLioBabyActivity.class).setup();
		DordaLioBabyActivity b = c.get();
		((EditText) b.findViewById(R.id.baby_name_edit)).setText("变异凤凰");
		((EditText) b.findViewById(R.id.baby_service_name_edit)).setText("凤凰玩家");
		Bimp.drr.add(png.getPath()); // as the picker does
		c.pause().resume();
		final File saved = new File(b.getFilesDir(), "image0.png");
		TestSupport.waitFor("picture decoded", () -> Bimp.bmp.size() == 1 && saved.length() > 0);
		// Count taken before the clicks so the assertion below checks for exactly one new call.
		int sent = server.calls("/api/add_pets_show").size();
		b.findViewById(R.id.baby_publicshe_sumbit).performClick();
		b.findViewById(R.id.baby_publicshe_sumbit).performClick(); // a second quick tap sends nothing
		TestSupport.waitFor("upload", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// Exactly one more call, however many taps there were.
		assertEquals(sent + 1, server.calls("/api/add_pets_show").size());
		assertEquals("", ((EditText) b.findViewById(R.id.baby_name_edit)).getText().toString());

		// Two tabs, each given as a name followed by a type.
		DordaLioBabyListActivity l = babyList("shenshou", "神兽", "bianyi", "变异");
		final AbsListView list = (AbsListView) l.findViewById(R.id.baby_pull_xListView);
		// The first data row sits at position 1, so a count above 2 means at least one row has
		// loaded.
		TestSupport.waitFor("first tab", () -> list.getCount() > 2);
		ViewGroup tabs = (ViewGroup) l.findViewById(R.id.baby_radioGroup);
		// With two types the second tab is child 2; tabs sit at even child indexes, as in
		// babyListTabsShowOnlyTheirOwnRows where child 4 is the third tab.
		assertEquals("变异", ((TextView) tabs.getChildAt(2)).getText().toString());
		tabs.getChildAt(2).performClick();
		TestSupport.waitFor("our baby in 变异", () -> list.getCount() > 2
				&& "凤凰玩家".equals(((result) list.getItemAtPosition(1)).getGame_user()));
		// getChildAt counts from the first visible row, so the adapter position is turned into a
		// child index.
		list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.baby_screenshot).performClick();
		Intent big = shadowOf(l).getNextStartedActivity();
		// The viewer is started with that row's screenshot address under the "image" extra.
		assertEquals(((result) list.getItemAtPosition(1)).getScreenshot(), big.getStringExtra("image"));
		ShowWebImageActivity viewer = Robolectric.buildActivity(ShowWebImageActivity.class, big).setup().get();
		// bitmap becomes non-null once the viewer has loaded the screenshot.
		TestSupport.waitFor("screenshot in the viewer", () -> viewer.bitmap != null);
	}

	/**
	 * Arguments come in pairs, name then type, and become the PetType list passed under the "aa"
	 * extra; an odd count throws ArrayIndexOutOfBoundsException at nameAndType[k + 1].
	 */
	private DordaLioBabyListActivity babyList(String... nameAndType) {
		ArrayList<PetType> types = new ArrayList<PetType>();
		for (int k = 0; k < nameAndType.length; k += 2) {
			PetType pt = new PetType();
			pt.setName(nameAndType[k]);
			pt.setType(nameAndType[k + 1]);
			types.add(pt);
		}
		Intent i = new Intent(app, DordaLioBabyListActivity.class).putParcelableArrayListExtra("aa", types);
		return Robolectric.buildActivity(DordaLioBabyListActivity.class, i).setup().get();
	}

	@Test
	public void babyListRefreshesWhileItsFirstLoadHangsAndAfterItFailed() throws IOException {
		DordaLioBabyListActivity l;
		try (ServerSocket silent = new ServerSocket(0)) { // takes the request, never answers
			// Points the proxy setting at the silent socket, so the list's first load hangs.
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			l = babyList("shenshou", "神兽");
			// A pull made while the first load is still open.
			TestSupport.drag(l.findViewById(R.id.baby_pull_xListView), 10, 700); // pull to refresh
			// Lets the refresh's delayed work start while the socket is still open.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		} // both loads fail
		// Sets the proxy back to a working server; closing the socket above ends both hanging
		// loads with errors.
		GuideServer.startAsProxy();
		long failed = System.currentTimeMillis() + 1000;
		// One second of wall-clock time for both failures to be handled before the next pull.
		TestSupport.waitFor("the failures", () -> System.currentTimeMillis() > failed);
		AbsListView list = (AbsListView) l.findViewById(R.id.baby_pull_xListView);
		TestSupport.drag(list, 10, 700);
		// A pull after the failures must still refresh and show the 12 rows.
		TestSupport.waitFor("a refresh after the failure", () -> list.getCount() == 12);
	}

	@Test
	public void babyListTabsShowOnlyTheirOwnRows() throws InterruptedException {
		// Only calls made from here on are checked at the end.
		int from = server.calls("/api/pets_show").size();
		DordaLioBabyListActivity l = babyList("shenshou", "神兽", "kong", "空", "bianyi", "变异");
		AbsListView list = (AbsListView) l.findViewById(R.id.baby_pull_xListView);
		TestSupport.waitFor("神兽", () -> list.getCount() == 12);
		ViewGroup tabs = (ViewGroup) l.findViewById(R.id.baby_radioGroup);
		tabs.getChildAt(2).performClick(); // 空 answers {"code":1} after the user went back to 神兽
		tabs.getChildAt(0).performClick();
		// Waits half a second so the late reply for 空 has arrived before the 神兽 rows are checked.
		long settled = System.currentTimeMillis() + 500;
		TestSupport.waitFor("settled", () -> System.currentTimeMillis() > settled);
		// Still 神兽's rows: the reply for a tab the user left does not change the list.
		assertEquals("玩家12", ((result) list.getItemAtPosition(1)).getGame_user());
		assertEquals(12, list.getCount());

		tabs.getChildAt(4).performClick(); // 变异; before its rows are shown, load-more and a scroll
		// The last adapter row is the load-more row; clicking it before 变异's first page is shown.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		Thread.sleep(500); // the rows have come, the main looper has not run yet
		for (int k = 0; k < 10; k++) {
			// Scrolling while the rows wait on the main looper, which could also ask for more.
			list.scrollListBy(150);
		}
		TestSupport.waitFor("变异", () -> list.getCount() > 2
				&& ((result) list.getItemAtPosition(list.getCount() - 2)).getGame_user().equals("玩家13"));
		long done = System.currentTimeMillis() + 500;
		TestSupport.waitFor("settled", () -> System.currentTimeMillis() > done);
		List<Map<String, String>> calls = server.calls("/api/pets_show");
		// Every pets_show call since the list opened asked for start 0: neither the load-more
		// click nor the scrolling asked for a later page.
		for (Map<String, String> call : calls.subList(from, calls.size())) {
			assertEquals("0", call.get("start"));
		}
	}

	@Test
	public void missingFieldsShowTheirMessages() throws IOException {
		// Calls to both submit endpoints, summed, so one check covers both screens.
		int before = server.calls("/api/add_pets_show").size() + server.calls("/api/add_answer").size();
		ActivityController<DordaLioBabyActivity> c = Robolectric.buildActivity(DordaLioBabyActivity.class).setup();
		DordaLioBabyActivity b = c.get();
		((EditText) b.findViewById(R.id.baby_name_edit)).setText("超级神龙");
		Bimp.drr.add(png.getPath());
		// The service name is still empty, so submit refuses with a toast.
		b.findViewById(R.id.baby_publicshe_sumbit).performClick();
		assertEquals("请填写完毕", ShadowToast.getTextOfLatestToast());
		((EditText) b.findViewById(R.id.baby_service_name_edit)).setText("神龙玩家");
		File text = new File(app.getCacheDir(), "note.png"); // a picked file that is no picture
		Files.write(text.toPath(), "note".getBytes());
		// The picked path now names a file that is not a picture; after the resume, submit is
		// refused even with both names filled.
		Bimp.drr.set(0, text.getPath());
		c.pause().resume();
		// Clears the earlier toast so the assertion below can only see one from this click.
		ShadowToast.reset();
		b.findViewById(R.id.baby_publicshe_sumbit).performClick();
		assertEquals("请填写完毕", ShadowToast.getTextOfLatestToast());

		PublishedActivity p = Robolectric.buildActivity(PublishedActivity.class).setup().get();
		// Nothing picked and no text: submit refuses.
		p.findViewById(R.id.publicshe_sumbit).performClick();
		assertEquals("请选择图片或者填写内容..", ShadowToast.getTextOfLatestToast());
		// Runs anything the clicks posted before checking that no call reached either endpoint.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before, server.calls("/api/add_pets_show").size() + server.calls("/api/add_answer").size());
	}
}
