/*
 * Robolectric tests drive the app's start-up screens against a local GuideServer, checking the
 * splash, the main screen, About and the feedback form. Each test builds its activity with
 * Robolectric and reads results from Robolectric's shadows: started intents, dialogs, toasts and
 * popups. Some tests also read the calls the server recorded. Work that finishes later is awaited
 * through TestSupport.waitFor with a label and a condition. Shared state crosses tests: the User
 * singleton, GuideServer's app version and the JVM proxy properties. Tests that change the version
 * or the proxy settings restore them in finally blocks.
 */
package me.dordalio.shengwudashi;

import static me.dordalio.shengwudashi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.google.gson.JsonParser;
import com.obvetor.login.model.User;
import com.obvetor.login.utils.PreferencesService;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import me.dordalio.shengwudashi.controller.Yi_Jian_Sumbit;
import me.dordalio.shengwudashi.database.BaseData;
import me.dordalio.shengwudashi.listener.ListenGameStateService;
import me.dordalio.shengwudashi.nav.bean.MenuList;
import me.dordalio.shengwudashi.uncaughtexception.UncaughtException;
import me.dordalio.shengwudashi.utils.NetUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.GuideServer;

/** The start's jobs: splash, main screen, About and feedback, with the server stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Started fresh before every test; its recorded calls are read by the feedback tests.
     */
    private GuideServer server;

    @Before
    public void setUp() throws IOException {
        server = GuideServer.startAsProxy();
        TestSupport.host(RuntimeEnvironment.getApplication());
        // User.getInstance() is one object shared by every test, so a login left by an earlier
        // test is cleared here.
        User.getInstance().setIsLogin(false);
    }

    @Test
    public void splashSeedsAndUpdatesDataThenOpensTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Preferences saved as a remembered login, so the splash should restore the user as logged
        // in.
        app.getSharedPreferences(PreferencesService.FILE, Context.MODE_PRIVATE).edit().putString("name", "dashi")
                .putString("remember", "1").putString("isLogin", "true").commit();
        // setup() takes the activity through create, start and resume, so the splash's start-up
        // work has already begun when it returns.
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("版本号:1.0", text(a, R.id.tv_splash_version));
        assertTrue(User.getInstance().getIsLogin() && "dashi".equals(User.getInstance().getName()));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof UncaughtException);
        assertTrue(new File(app.getFilesDir(), "ta/cards.sqlite").length() > 0);
        // next() takes each started intent off the queue, so an intent for any other activity is
        // dropped while this waits.
        waitFor("main screen", () -> next(app, DordaLioMainActivity.class) != null);
        // The defaults "1" and "1.0" are what the check reads before the splash has stored any
        // updated version.
        waitFor("nav and database updates", () -> "2".equals(NetUtil.getString(app, "nav_Version", "1"))
                && "1.5".equals(NetUtil.getString(app, "database_Version", "1.0")));
        assertTrue(a.isFinishing());
        assertEquals(20, BaseData.getInstance().lookup(1).size()); // the app's data folder, where the splash copied it
    }

    @Test
    public void newerVersionOffersTheUpdateAndDownloadsIt() {
        // Reporting 1.1 against the app's own 1.0 (see the splash test) makes the splash offer an
        // update; the finally block restores 1.0 so other tests see no newer version.
        server.setAppVersion("1.1", "0.9");
        try {
            // Set before the activity is built, so storage already reads as mounted when the
            // splash starts downloading.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            Application app = RuntimeEnvironment.getApplication();
            Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("系统当前版本为1.0\n最新版本为1.1\n" + "1. 新增活动日历\n2. 答题器支持拼音搜索\n3. 修复已知问题",
                    shadowOf(d).getMessage().toString());
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // A one-slot array lets the lambda keep the intent it consumed, since a lambda can
            // only capture effectively final locals.
            Intent[] install = new Intent[1];
            waitFor("installer", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            assertTrue(new File(install[0].getData().getPath()).length() > 0);
            // After the installer intent, the progress label must show the finished download.
            assertEquals("下载进度：100%", text(a, R.id.tv_splash_progress));
        } finally {
            server.setAppVersion("1.0", "0.9");
        }
    }

    @Test
    public void gridCellsOpenTheirScreens() throws Exception {
        Activity a = openMain();
        // The first grid page of the view pager is found by its Integer tag 0.
        AdapterView<?> page = (AdapterView<?>) a.findViewById(R.id.mianactivity_viewpager).findViewWithTag(0);
        assertEquals("答题器", ((MenuList) page.getItemAtPosition(0)).getName());
        // A null view is passed; only the position is needed to pick the screen.
        page.performItemClick(null, 0, 0);
        assertEquals(DordaLioAnswerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Cell 6 must open the baby list with a non-empty "aa" list of parcelables.
        page.performItemClick(null, 6, 6);
        Intent babies = shadowOf(a).getNextStartedActivity();
        assertEquals(DordaLioBabyListActivity.class.getName(), babies.getComponent().getClassName());
        assertFalse(babies.getParcelableArrayListExtra("aa").isEmpty());
        // Cell 7 opens a web page, marked with the tag "main".
        page.performItemClick(null, 7, 7);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals("http://guide.example/page/calendar.html", web.getStringExtra("url"));
        assertEquals("main", web.getStringExtra("tag"));
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(DordaLioMainActivity.anv_static); // nav.json's object, as an extra takes it
    }

    @Test
    public void noticeRowsAndBannerOpenTheirPages() throws Exception {
        Activity a = openMain();
        ListView list = (ListView) a.findViewById(R.id.tz_main_activity_list);
        // Rows are clicked through getChildAt, so this waits until the adapter holds all 4 notices
        // and at least two rows are laid out.
        waitFor("notices", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4 && list.getChildCount() > 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals("http://guide.example/article/24.html", web.getStringExtra("url"));
        assertEquals("qq", web.getStringExtra("tag"));
        // The second notice opens a dialog in the activity rather than a web page.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("答题器题库已更新", ((TextView) d.findViewById(R.id.dordalio_activity_dialig_text)).getText().toString());
        d.findViewById(R.id.main_dig).performClick();
        assertFalse(d.isShowing());
        // The holder view inside a row removes that notice, taking the count from 4 to 3.
        list.getChildAt(1).findViewById(R.id.holder).performClick();
        assertEquals(3, list.getAdapter().getCount());
        a.findViewById(R.id.activity_mian_activity_image).performClick(); // the banner
        assertEquals("http://guide.example/article/43.html", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void offlineMainScreenOffersTheNetworkSettings() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the main screen treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity a = openMain();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("网络设置", ((TextView) d.findViewById(R.id.nifty_dialog_title)).getText().toString());
        // The first dialog button opens the system settings and the second closes the dialog.
        d.findViewById(R.id.nifty_dialog_button1).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        d.findViewById(R.id.nifty_dialog_button2).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void startGamePopupFindsAnInstalledGameAndStartsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fake installed game: a package plus one activity with a MAIN/LAUNCHER filter, so a
        // launcher query on the package manager can find and start it.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.netease.my";
        game.versionName = "1.0";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(app.getPackageManager()).installPackage(game);
        ComponentName main = new ComponentName(game.packageName, "com.netease.my.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

        Activity a = openMain();
        ImageView start = (ImageView) a.findViewById(R.id.tz_manactivity_iidown);
        // The start icon switches to this drawable once the game lookup is done; the popup is
        // opened only after that.
        waitFor("games", () -> shadowOf(start.getDrawable()).getCreatedFromResId() == R.drawable.tz_main_activity_loadinggame_star);
        a.findViewById(R.id.tz_manactivity_iidown).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.tz_popupwindow_nofindgame).getVisibility());
        ListView games = (ListView) popup.getContentView().findViewById(R.id.lvGroup);
        assertEquals(1, games.getAdapter().getCount());
        // getView is called directly because the popup's list is not laid out under Robolectric.
        View row = games.getAdapter().getView(0, null, games);
        assertEquals("网易", ((TextView) row.findViewById(R.id.list_item_popupwindow_name)).getText().toString());
        games.performItemClick(row, 0, 0);
        // The chosen package is kept in a static field of the service, which is started alongside
        // the game.
        assertEquals("com.netease.my", ListenGameStateService.gamePackageName);
        assertEquals(ListenGameStateService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        assertEquals(main, shadowOf(a).getNextStartedActivity().getComponent());
    }

    @Test
    public void aboutShowsTheLoggedInNameAndLogsOut() throws Exception {
        User u = User.getInstance();
        u.setName("dashi");
        u.setIsLogin(true);
        Application app = RuntimeEnvironment.getApplication();
        // Saved through PreferencesService so the About screen can read the login back.
        new PreferencesService(app).save(u);
        new File(app.getFilesDir(), "ta").mkdirs(); // the splash's copy of the asset
        Files.copy(app.getAssets().open("client_json.txt"), new File(app.getFilesDir(), "ta/client_json.txt").toPath(),
                StandardCopyOption.REPLACE_EXISTING);

        // The controller is kept so the activity can later be paused and resumed.
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        Activity a = about.get();
        assertEquals("dashi", text(a, R.id.tz_about_lonin_cotent));
        assertEquals(View.VISIBLE, a.findViewById(R.id.pass_ll).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tz_about_lonin).getVisibility());
        assertEquals("玩家交流QQ群 ：\t318624507", text(a, R.id.tz_about_qq));
        // The recommended-apps section appears later, so it is polled.
        waitFor("recommended apps", () -> a.findViewById(R.id.more_apps).getVisibility() == View.VISIBLE);

        a.findViewById(R.id.tz_about_activity_logout_imageView).performClick();
        assertFalse(User.getInstance().getIsLogin());
        assertEquals(View.GONE, a.findViewById(R.id.pass_ll).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tz_about_lonin).getVisibility());
        // The logout must also be written to preferences, where the value is stored as the string
        // "false".
        assertEquals("false", new PreferencesService(a).read(u).get("isLogin"));

        u.setIsLogin(true); // logged in, then out again on another screen
        // The About screen re-reads the login on resume; after the second resume it must show the
        // login entry again.
        about.pause().resume();
        u.setIsLogin(false);
        about.pause().resume();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tz_about_lonin).getVisibility());
    }

    @Test
    public void feedbackNeedsBothFieldsThenPosts() {
        // With only the content filled in, the submit button must refuse with a toast and post
        // nothing.
        Activity a = Robolectric.buildActivity(Yi_Jian_Sumbit.class).setup().get();
        ((EditText) a.findViewById(R.id.yijian_)).setText("答题器少了一道题");
        a.findViewById(R.id.tz_yijian_sumbit).performClick();
        assertEquals("必须填写完毕", ShadowToast.getTextOfLatestToast());

        // The call count is taken first and the new call is read at index before, because the list
        // may already hold calls made earlier in this test.
        int before = server.calls("/api/bug").size();
        ((EditText) a.findViewById(R.id.yijian_lianxi)).setText("10001");
        a.findViewById(R.id.tz_yijian_sumbit).performClick();
        waitFor("reply", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, String>> calls = server.calls("/api/bug");
        assertEquals(before + 1, calls.size());
        assertEquals("答题器少了一道题", calls.get(before).get("content"));
        assertEquals("10001", calls.get(before).get("contact"));
        // userinfo is a JSON string whose "system" field starts with the API level Robolectric
        // runs at.
        assertTrue(JsonParser.parseString(calls.get(before).get("userinfo")).getAsJsonObject()
                .get("system").getAsString().startsWith("SDK版本35"));
        // After a successful post the content field is cleared and yijian_linear is hidden.
        assertEquals("", text(a, R.id.yijian_));
        assertEquals(View.GONE, a.findViewById(R.id.yijian_linear).getVisibility());
    }

    @Test
    public void feedbackThatCannotBeSentSaysSo() {
        Activity a = Robolectric.buildActivity(Yi_Jian_Sumbit.class).setup().get();
        ((EditText) a.findViewById(R.id.yijian_)).setText("答题器少了一道题");
        ((EditText) a.findViewById(R.id.yijian_lianxi)).setText("10001");
        // The proxy port is changed after setup, so only the submit's request goes to the dead
        // port.
        System.setProperty("http.proxyPort", "1"); // nothing listens there
        try {
            a.findViewById(R.id.tz_yijian_sumbit).performClick();
            waitFor("failure", () -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Starting as proxy again resets the proxy settings, so later tests reach the server
            // rather than port 1.
            GuideServer.startAsProxy();
        }
        // A failed post still hides yijian_linear but keeps the typed content.
        assertEquals(View.GONE, a.findViewById(R.id.yijian_linear).getVisibility());
        assertEquals("答题器少了一道题", text(a, R.id.yijian_));
    }

    /** The main screen as the splash leaves it: the asset nav.json copied to files/ta. */
    private static Activity openMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new File(app.getFilesDir(), "ta").mkdirs();
        Files.copy(app.getAssets().open("nav.json"), new File(app.getFilesDir(), "ta/nav.json").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        return Robolectric.buildActivity(DordaLioMainActivity.class).setup().get();
    }

    /**
     * Consumes one started intent and returns it only if it targets cls; any other intent is lost,
     * and null is returned.
     */
    private static Intent next(Application app, Class<?> cls) {
        Intent i = shadowOf(app).getNextStartedActivity();
        return i != null && i.getComponent().getClassName().equals(cls.getName()) ? i : null;
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView, which an EditText is.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
