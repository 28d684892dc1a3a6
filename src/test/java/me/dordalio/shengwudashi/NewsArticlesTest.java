/*
 * Drives the news column list, search, the article web view, comments, the collection and the
 * image viewer under Robolectric. Most tests run against GuideServer as the http proxy; where a
 * reply must be shaped or missing, a local HttpServer from answer takes its place. setUp logs out
 * and copies nav.json, which the news screen reads for its columns. Tests act, then poll with
 * waitFor until the background reply has landed, then assert on views, toasts or started intents.
 * The helpers unwrap list adapters, simulate drags and wait for the request threads to end.
 */
package me.dordalio.shengwudashi;

import static me.dordalio.shengwudashi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.model.User;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import me.dordalio.shengwudashi.bean.list;
import me.dordalio.shengwudashi.engine.AdImpl;
import me.dordalio.shengwudashi.pull.listview.ui.XListView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import stubserver.GuideServer;

/** News list, search, article web view, comments, collection and image viewer, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsArticlesTest {

    @Before
    public void setUp() throws Exception {
        GuideServer.startAsProxy();
        // Login lives in the User singleton, which outlives a test, so each test starts logged
        // out, and logIn sets the id before the flag.
        User.getInstance().setIsLogin(false);
        // The news screen reads its columns from files/ta/nav.json, whose directory may not exist
        // in a fresh files dir.
        File nav = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ta/nav.json");
        nav.getParentFile().mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("nav.json");
                FileOutputStream out = new FileOutputStream(nav)) {
            out.write(in.readAllBytes());
        }
    }

    private static void logIn(String userId) {
        User.getInstance().setUser_id(userId);
        User.getInstance().setIsLogin(true);
    }

    private static Intent next(Activity a) {
        // Returns null when nothing was started, which several tests assert with assertNull.
        return shadowOf(a).getNextStartedActivity();
    }

    private static ListAdapter data(ListView list) {
        // A list with header or footer views wraps its adapter in HeaderViewListAdapter. The
        // wrapped adapter counts only data rows, so a first page reads as 10 whatever the pull
        // header adds.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String rowText(ListAdapter adapter, int position, int id, ListView parent) {
        // Builds a fresh row from the adapter, independent of what is laid out, so off-screen
        // positions such as 23 can be read.
        return ((TextView) adapter.getView(position, null, parent).findViewById(id)).getText().toString();
    }

    private static void toEnd(ListView list) {
        // Scrolls 300 px per poll until the list can no longer scroll down.
        waitFor("the end", () -> {
            list.scrollListBy(300);
            return !list.canScrollList(1);
        });
    }

    /** a drag through the given heights, then the finger lifts. */
    private static void pull(View v, int... ys) {
        // Runs one step more than there are heights. Step 0 is the down at ys[0], the middle steps
        // move to ys[i], and the last is an up at the final height: pull(v, 0, 50, 80, 700) sends
        // down 0, move 50, move 80, move 700, up 700. With one height, down and up fall on the
        // same point and act as a tap.
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, ys[Math.min(i, ys.length - 1)], 0));
        }
    }

    /** Points the app at a stand-in that answers each given path with its text, any other with an empty body. */
    private static HttpServer answer(String... pathsAndTexts) throws IOException {
        // Port 0 lets the system pick a free port.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            byte[] text = new byte[0];
            // A later matching pair overwrites an earlier one for the same path.
            for (int i = 0; i < pathsAndTexts.length; i += 2) {
                if (ex.getRequestURI().getPath().equals(pathsAndTexts[i])) {
                    text = pathsAndTexts[i + 1].getBytes(StandardCharsets.UTF_8);
                }
            }
            // A length of -1 tells HttpExchange there is no body, so an empty reply carries none.
            ex.sendResponseHeaders(200, text.length == 0 ? -1 : text.length);
            ex.getResponseBody().write(text);
            ex.close();
        });
        s.start();
        // Repointing http.proxyPort sends the app's proxied requests to this server until
        // something resets it.
        System.setProperty("http.proxyPort", String.valueOf(s.getAddress().getPort()));
        return s;
    }

    @Test
    public void newsListPagesOnIntoTheNextColumnRefreshesAndOpensArticles() {
        DordaLioAdvisoryStrategyActivity a = Robolectric.setupActivity(DordaLioAdvisoryStrategyActivity.class);
        PullToRefreshListView ptr = a.findViewById(R.id.adv_list);
        ListView list = ptr.getRefreshableView();
        // The first column's first page holds ten rows.
        waitFor("first page", () -> data(list).getCount() == 10);
        assertEquals("新手升级路线", rowText(data(list), 0, R.id.tz_activity_information_strategy_listitem_title, list));
        // performItemClick counts header rows, so the first article sits at position
        // getHeaderViewsCount.
        int first = list.getHeaderViewsCount();
        list.performItemClick(null, first, list.getAdapter().getItemId(first));
        Intent open = next(a);
        assertEquals("新手升级路线", open.getStringExtra("title"));
        assertEquals("http://guide.example/article/1.html", open.getStringExtra("url"));
        // The ad image and its click target are static fields of the activity, filled once the ad
        // reply arrives.
        waitFor("ad", () -> DordaLioAdvisoryStrategyActivity.topImageView.getVisibility() == View.VISIBLE);
        DordaLioAdvisoryStrategyActivity.mView.performClick();
        assertEquals("冬季版本更新公告", next(a).getStringExtra("title"));

        // An idle scroll state at the end loads more. The first column ends at 23 rows, so the
        // third pass appends the next column's first ten, giving 33, and row 23 is that column's
        // first row.
        for (int rows : new int[] {20, 23, 33}) { // two more pages, then the next column
            toEnd(list);
            ptr.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            waitFor(rows + " rows", () -> data(list).getCount() == rows);
        }
        assertEquals("冬季版本更新公告", rowText(data(list), 23, R.id.tz_activity_information_strategy_listitem_title, list));
        toEnd(list);
        pull(ptr, 370, 320, 290, -400); // up at the end: the next page
        // The pull-up adds the next two rows, taking 33 to 35.
        waitFor("pulled up", () -> data(list).getCount() == 35);
        list.setSelection(0);
        // Lets the list lay out at position 0 before the downward drag, which must start at the
        // top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pull(ptr, 0, 50, 80, 700); // down at the top: the first page again
        // A refresh replaces every row with the first page, taking 35 back to 10.
        waitFor("refreshed", () -> data(list).getCount() == 10);

        ViewGroup tabs = a.findViewById(R.id.hs_button_layout);
        assertEquals(4, tabs.getChildCount());
        // Child 2 is the third column tab.
        tabs.getChildAt(2).performClick();
        waitFor("column 活动", () -> data(list).getCount() == 8);
        assertEquals("冬至答题赢大奖", rowText(data(list), 0, R.id.tz_activity_information_strategy_listitem_title, list));
        GuideServer server = GuideServer.startAsProxy(); // a tab loads its page twice: let both land
        waitFor("both loads", () -> server.calls("/news/huodong_0.json").size() == 2);
        long settled = System.currentTimeMillis() + 500;
        waitFor("settled", () -> System.currentTimeMillis() > settled);
        toEnd(list); // the end of a chosen tab goes on with the column after it
        ptr.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The chosen tab's eight rows are followed by the next column's five, giving 13, with that
        // column's first row at position 8.
        waitFor("column 心得", () -> data(list).getCount() == 13);
        assertEquals("三个月零氪成长记", rowText(data(list), 8, R.id.tz_activity_information_strategy_listitem_title, list));
    }

    @Test
    public void pagesAndRefreshKeepTheRestOfTheColumnUrl() throws IOException {
        // A one-column nav whose url has a query after the {start} slot, so the test can check
        // that paging and refresh keep it.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "ta/nav.json").toPath(),
                "{\"Articles\":[{\"name\":\"攻略\",\"url\":\"http://guide.example/news/gonglue_{start}.json?v=2010\"}]}"
                        .getBytes("GBK"));
        GuideServer server = GuideServer.startAsProxy();
        DordaLioAdvisoryStrategyActivity a = Robolectric.setupActivity(DordaLioAdvisoryStrategyActivity.class);
        PullToRefreshListView ptr = a.findViewById(R.id.adv_list);
        ListView list = ptr.getRefreshableView();
        waitFor("first page", () -> data(list).getCount() == 10);
        for (int rows : new int[] {20, 23}) {
            toEnd(list);
            ptr.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            waitFor(rows + " rows", () -> data(list).getCount() == rows);
        }
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // lock is read by the activity as the flag for a page still downloading.
        a.lock = true; // a page still downloading: the pull starts no other, and ends
        pull(ptr, 0, 50, 80, 700);
        waitFor("pull ended", () -> !ptr.isRefreshing());
        a.lock = false;
        pull(ptr, 0, 50, 80, 700);
        waitFor("refreshed", () -> data(list).getCount() == 10);
        for (String start : new String[] {"0", "10", "20"}) {
            java.util.List<Map<String, String>> calls = server.calls("/news/gonglue_" + start + ".json");
            // The last request for each offset (0, 10, 20) must still carry v=2010. For offset 0
            // that is the request made by the refresh.
            assertEquals("2010", calls.get(calls.size() - 1).get("v"));
        }
    }

    @Test
    public void anEmptyAdReplyGivesNoAd() throws IOException {
        HttpServer s = answer();
        assertNull(new AdImpl(RuntimeEnvironment.getApplication()).getArticle_adv("android"));
        s.stop(0);
    }

    @Test
    public void newsListTellsWhenTheServerCannotBeReached() throws IOException {
        // Binding port 0 and closing the socket at once leaves a port with nothing listening, so
        // the app's connections are refused.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        DordaLioAdvisoryStrategyActivity a = Robolectric.setupActivity(DordaLioAdvisoryStrategyActivity.class);
        waitFor("the error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("数据联接失败，请稍后再试",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // a dialog needs the activity's window: on a device the application context cannot show it
        android.content.Context c = ShadowAlertDialog.getLatestAlertDialog().getContext();
        // Unwraps context wrappers until an Activity or a non-wrapper is reached; the result must
        // be the activity itself.
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        assertEquals(a, c);
    }

    @Test
    public void searchShowsHotWordsFindsTitlesAndCancelGoesBack() throws InterruptedException {
        DordaLioAdvisoryStrategyActivity a = Robolectric.setupActivity(DordaLioAdvisoryStrategyActivity.class);
        TextView label = a.findViewById(R.id.information_my_collect);
        EditText box = a.findViewById(R.id.tz_activity_search_edit);
        box.requestFocus();
        // Focusing the search box turns the collection label into the cancel label.
        assertEquals("取消", label.getText().toString());
        ViewGroup words = a.findViewById(R.id.hot_words_linear);
        // The hot words arrive from the server, three of them, each in a group whose second child
        // is the tappable word.
        waitFor("hot words", () -> words.getChildCount() == 3);
        ((ViewGroup) words.getChildAt(0)).getChildAt(1).performClick();
        assertEquals("宝宝", box.getText().toString());
        XListView results = a.findViewById(R.id.search_xlistview);
        // Filling the box starts the search. The XListView has an adapter only once the reply is
        // shown.
        waitFor("results", () -> results.getAdapter() != null && data(results).getCount() == 4);
        assertEquals("宝宝洗练心得", rowText(data(results), 0, R.id.tz_activity_information_strategy_listitem_title, results));
        // Position 1 is the first result, after the list's header row.
        results.performItemClick(null, 1, 0);
        assertEquals("11", next(a).getStringExtra("tag"));
        // Cleared so that the wait below sees only the reply to the new text.
        a.world = null;
        box.setText("坐骑任务"); // nothing matches: the earlier hits go at once, and the screen draws
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Drawing after a short idle, before the reply, checks that the screen draws once the
        // earlier hits are dropped.
        a.getWindow().getDecorView().draw(canvas);
        waitFor("no hits", () -> a.world != null && "0".equals(a.world.getTotal()));
        assertEquals(0, data(results).getCount());
        a.getWindow().getDecorView().draw(canvas);
        a.serch_world_json = null; // two searches answered before either is shown: only the box's text gets hits, once
        box.setText("师门");
        // Each search's reply field is cleared first, so answered waits for that search's own
        // reply while both stay undelivered on the still main looper.
        answered(a);
        a.serch_world_json = null;
        box.setText("宝宝");
        answered(a);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper runs, only the box's current text has hits: its four rows.
        assertEquals(4, data(results).getCount());

        label.performClick();
        // Cancel brings back the main layout, hides the search one and restores the label.
        assertEquals(View.VISIBLE, a.findViewById(R.id.linear_main).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.linear_search).getVisibility());
        assertEquals("我的收藏", label.getText().toString());
    }

    /** waits, with the main looper still, until the search's thread has its reply. */
    private static void answered(DordaLioAdvisoryStrategyActivity a) throws InterruptedException {
        // At most 1500 sleeps of 10 ms, about 15 s, without running the main looper. On timeout it
        // returns quietly and the next assertion decides.
        for (int i = 0; i < 1500 && a.serch_world_json == null; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void myCollectionLabelOpensLoginOrTheCollection() {
        DordaLioAdvisoryStrategyActivity a = Robolectric.setupActivity(DordaLioAdvisoryStrategyActivity.class);
        TextView label = a.findViewById(R.id.information_my_collect);
        label.performClick();
        Intent login = next(a);
        assertEquals(Login_Activity_Main.class.getName(), login.getComponent().getClassName());
        // Logged out, the label opens the login screen with num 0. Logged in, it opens the
        // collection.
        assertEquals(0, login.getIntExtra("num", -1));
        logIn("9001");
        label.performClick();
        assertEquals(MycollectWebView.class.getName(), next(a).getComponent().getClassName());
    }

    private static WebviewActivity openArticle(String url, String title) {
        // The tag extra is "qq" in every article this file opens.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("url", url).putExtra("title", title).putExtra("tag", "qq");
        return Robolectric.buildActivity(WebviewActivity.class, i).setup().get();
    }

    /** waits until the requests the app sent through xUtils have been answered and handled. */
    private static void waitForRequests() {
        // The requests run on threads named HttpUtils. Once none is alive, idling the main looper
        // delivers their callbacks.
        waitFor("requests", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("HttpUtils") && t.isAlive()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void articlePageLoadsLinksInPlaceOrInANewPageAndShares() {
        WebviewActivity a = openArticle("http://site.example/article/1.html", "新手升级路线");
        assertEquals("新手升级路线", ((TextView) a.findViewById(R.id.tz_activity_title)).getText().toString());
        WebView web = a.findViewById(R.id.tz_activity_myweb_view2);
        assertEquals("http://site.example/article/1.html", shadowOf(web).getLastLoadedUrl());
        // The activity has resumed its WebView along with itself.
        assertTrue(shadowOf(web).wasOnResumeCalled());
        // Progress 100 hides the progress bar.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, a.findViewById(R.id.tz_webview_pb).getVisibility());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Links on the article's own site load in place, returning false. Guide pages open a new
        // WebviewActivity marked isfirst "yes".
        assertFalse(client.shouldOverrideUrlLoading(web, "http://site.example/article/2.html"));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://guide.example/page/gift.html"));
        Intent page = next(a);
        assertEquals("http://guide.example/page/gift.html", page.getStringExtra("url"));
        assertEquals("yes", page.getStringExtra("isfirst"));
        // The image url opens the image viewer, with the url in its image extra.
        client.shouldOverrideUrlLoading(web, "http://img.example/adv/1.jpg");
        assertEquals("http://img.example/adv/1.jpg", next(a).getStringExtra("image"));

        // A custom view fills its container. Back then leaves it and shows the web view again.
        shadowOf(web).getWebChromeClient().onShowCustomView(new View(a), () -> { });
        assertEquals(View.VISIBLE, a.findViewById(R.id.tz_activity_myweb_view_customViewContainer).getVisibility());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, web.getVisibility());

        shadowOf(web).setCanGoBack(true); // back goes back in the page and leaves it running
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(shadowOf(web).wasOnPauseCalled());

        // The share text joins a fixed prefix, the title and the url with no separator.
        a.findViewById(R.id.tz_activity_iidown).performClick();
        assertEquals("快来看:新手升级路线http://site.example/article/1.html",
                next(a).getStringExtra(Intent.EXTRA_TEXT));
        a.findViewById(R.id.tz_activity_goback).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void collectingAfterLoginListsTheArticleInMyCollection() {
        WebviewActivity a = openArticle("http://guide.example/article/2.html", "师门任务速刷");
        ImageView star = a.findViewById(R.id.tz_activity_collect);
        // Logged out, the star opens the login screen instead of collecting.
        star.performClick();
        assertEquals(Login_Activity_Main.class.getName(), next(a).getComponent().getClassName());
        logIn("9002");
        star.performClick();
        // Collecting swaps the star's drawable at once, before the request's reply.
        assertEquals(R.drawable.collectdown, shadowOf(star.getDrawable()).getCreatedFromResId());
        waitForRequests();

        MycollectWebView mine = Robolectric.setupActivity(MycollectWebView.class);
        XListView list = mine.findViewById(R.id.collect_list);
        // The collection lists the article just collected.
        waitFor("favourites", () -> list.getAdapter() != null && data(list).getCount() == 1);
        assertEquals("师门任务速刷", rowText(data(list), 0, R.id.collect_title, list));
        // Child 0 is the list's header, so child 1 is the first row.
        View row = list.getChildAt(1);
        pull(list, row.getTop() + row.getHeight() / 2, 400); // a pull that starts on a row opens nothing
        assertTrue(((TextView) mine.findViewById(R.id.xlistview_header_time)).getText().length() > 0);
        // A full second of idle still starts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(next(mine));
        row = list.getChildAt(1);
        // With a single height, the down and up fall on one point, and the row opens its url.
        pull(list, row.getTop() + row.getHeight() / 2); // a tap opens it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("http://guide.example/article/2.html", next(mine).getStringExtra("url"));

        WebviewActivity again = openArticle("http://guide.example/article/2.html", "师门任务速刷");
        ImageView star2 = again.findViewById(R.id.tz_activity_collect);
        waitForRequests();
        // Reopening the article shows it as collected once the check request is answered; tapping
        // again uncollects it.
        assertEquals(R.drawable.collectdown, shadowOf(star2.getDrawable()).getCreatedFromResId());
        star2.performClick();
        assertEquals(R.drawable.collectup, shadowOf(star2.getDrawable()).getCreatedFromResId());

        WebviewActivity gift = openArticle("http://guide.example/page/gift.html", "礼包");
        waitForRequests();
        gift.findViewById(R.id.tz_activity_collect).performClick();
        // The gift page is refused with a toast rather than collected.
        waitFor("refusal", () -> "此文章无法收藏".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void myCollectionSaysWhenEmpty() {
        logIn("9005");
        MycollectWebView mine = Robolectric.setupActivity(MycollectWebView.class);
        waitFor("empty", () -> "无收藏数据。。。".equals(ShadowToast.getTextOfLatestToast()));
        XListView list = mine.findViewById(R.id.collect_list);
        // With no collected articles, the list is hidden and the toast says the collection is
        // empty.
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void myCollectionTellsWhenTheServerCannotBeReached() throws IOException {
        logIn("9005");
        answer().stop(0); // nothing answers there now
        MycollectWebView mine = Robolectric.setupActivity(MycollectWebView.class);
        waitFor("told", () -> "数据联接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast, the progress bar is hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.collect_progressbar).getVisibility());
    }

    @Test
    public void aLinkOpenedInANewPageLeavesEachPageItsCount() {
        logIn("9008");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("url", "http://guide.example/article/7.html").putExtra("title", "宝宝打书").putExtra("tag", "qq");
        // The first page is only created, not started, and a second page opens before the first's
        // count arrives.
        ActivityController<WebviewActivity> first = Robolectric.buildActivity(WebviewActivity.class, i).create();
        WebviewActivity link = openArticle("http://guide.example/page/gift.html", "礼包"); // before the count came
        TextView count = first.get().findViewById(R.id.btn_back_comment_list_page);
        // The first page still gets its own count of 0.
        waitFor("its count", () -> "0".equals(count.getText().toString()));
        link.finish(); // back on the first page, a comment counts there
        first.start().resume();
        EditText box = first.get().findViewById(R.id.et_article_comment);
        box.setText("打书看运气");
        // The send action on the keyboard posts the comment.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor("counted", () -> "1".equals(count.getText().toString()));
    }

    @Test
    public void commentFromTheArticleIsCountedAndListedFirst() {
        WebviewActivity a = openArticle("http://guide.example/article/3.html", "抓鬼组队技巧");
        TextView count = a.findViewById(R.id.btn_back_comment_list_page);
        waitFor("count", () -> "0".equals(count.getText().toString()));
        EditText box = a.findViewById(R.id.et_article_comment);
        box.setText("组队很有用");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Logged out, sending opens the login screen and posts nothing.
        assertEquals(Login_Activity_Main.class.getName(), next(a).getComponent().getClassName());

        logIn("9003");
        // The text is still in the box, so the second send posts it.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor("posted", () -> "1".equals(count.getText().toString()));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // A successful post clears the box.
        assertEquals("", box.getText().toString());
        box.setText("组队很有用");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor("refused", () -> "请勿重复评论".equals(ShadowToast.getTextOfLatestToast()));
        // The same text again is refused, and the count stays at 1.
        assertEquals("1", count.getText().toString());

        count.performClick();
        // The count opens the comment list; the intent it started builds that activity, so the
        // list gets the article's extras.
        ArticleCommentListActivity l = Robolectric.buildActivity(ArticleCommentListActivity.class, next(a)).setup().get();
        ListView list = l.findViewById(R.id.article_comment_list);
        waitFor("list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("组队很有用", rowText(list.getAdapter(), 0, R.id.tv_aite_txt, list));
        assertEquals("1楼", rowText(list.getAdapter(), 0, R.id.tv_ranking, list));
    }

    @Test
    public void commentListPagesAndSendsARepliesToATappedName() {
        logIn("9004");
        WebviewActivity a = openArticle("http://guide.example/article/1.html", "新手升级路线");
        TextView count = a.findViewById(R.id.btn_back_comment_list_page);
        waitFor("count", () -> "17".equals(count.getText().toString()));
        count.performClick();
        ArticleCommentListActivity l = Robolectric.buildActivity(ArticleCommentListActivity.class, next(a)).setup().get();
        ListView list = l.findViewById(R.id.article_comment_list);
        waitFor("page 1", () -> list.getAdapter() != null && list.getAdapter().getCount() == 15);
        // Page one holds 15 rows, newest first, so the top row is floor 17.
        assertEquals("17楼", rowText(list.getAdapter(), 0, R.id.tv_ranking, list));
        // Scrolls 20 px per poll until the second page brings the count to 17.
        waitFor("page 2", () -> {
            list.scrollListBy(20);
            return list.getAdapter().getCount() == 17;
        });

        View row = list.getAdapter().getView(0, null, list);
        String name = ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString();
        row.findViewById(R.id.tv_user_name).performClick();
        EditText box = l.findViewById(R.id.et_article_comment_list_edittext);
        // Tapping a name starts a reply: "@" and the name, followed by two spaces.
        assertEquals("@" + name + "  ", box.getText().toString());
        box.append("说得对");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor("reply", () -> list.getAdapter().getCount() == 18);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The new reply is listed first, and its reply names the tapped user.
        assertEquals(name, ((list) list.getAdapter().getItem(0)).getReply().getNickname());
        // The article page's count follows the list: 17 becomes 18.
        assertEquals("18", count.getText().toString());
        View mine = list.getAdapter().getView(0, null, list); // my reply: no icon; its row reused for one with an icon
        ImageView icon = list.getAdapter().getView(1, mine, list).findViewById(R.id.iv_user_icon);
        // The recycled row gets no click listener on its icon but does load that user's image.
        assertFalse(icon.hasOnClickListeners());
        waitFor("icon", () -> icon.getDrawable() != null);
        box.setText("再说一句");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // A second comment right after the first is refused as too soon.
        waitFor("too soon", () -> "请勿频繁评论".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void firstCommentStartsTheListAndAFailedPostLetsTheNextOneGo() throws IOException {
        logIn("9007");
        WebviewActivity a = openArticle("http://guide.example/article/9.html", "九");
        TextView count = a.findViewById(R.id.btn_back_comment_list_page);
        waitFor("count", () -> "0".equals(count.getText().toString()));
        // Lets the GuideServer requests finish before the proxy is switched, so none of their
        // replies land afterwards.
        waitForRequests();
        // The comment list comes back empty and the add call succeeds, so the first comment is
        // floor 1.
        HttpServer s = answer("/client/comment", "{\"data\":{\"pager\":{\"record_count\":\"0\",\"page_count\":0},\"list\":null}}",
                "/client/comment/add", "{\"result\":true,\"data\":{\"tweet_id\":\"1\",\"reply_id\":\"0\",\"content\":\"沙发\","
                        + "\"create_time\":\"刚刚\",\"user\":{\"nickname\":\"少侠9007\",\"icon\":\"\"}}}");
        count.performClick();
        ArticleCommentListActivity l = Robolectric.buildActivity(ArticleCommentListActivity.class, next(a)).setup().get();
        ListView list = l.findViewById(R.id.article_comment_list);
        EditText box = l.findViewById(R.id.et_article_comment_list_edittext);
        box.setText("沙发");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor("first comment", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("1楼", rowText(list.getAdapter(), 0, R.id.tv_ranking, list));
        s.stop(0); // the network goes: a comment and a reply fail, and say so
        box.setText("板凳");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor("comment failed", () -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so that the wait below sees a new toast, not the earlier one with the same text.
        ShadowToast.reset();
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_user_name).performClick();
        box.append("说得好");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor("reply failed", () -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
        GuideServer server = GuideServer.startAsProxy(); // back: the next comment goes out
        box.setText("地板");
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor("sent", () -> server.calls("/client/comment/add").stream().anyMatch(c -> "地板".equals(c.get("content"))));
    }

    @Test
    public void imageViewerSavesOnlyALoadedImageAndClosesOnATap() throws IOException {
        TestSupport.host(RuntimeEnvironment.getApplication());
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShowWebImageActivity.class)
                .putExtra("image", "http://img.example/adv/2.png");
        // The paused executor holds the image download until runAll, so saving can be tried before
        // the image exists.
        PausedExecutorService download = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(download);
        ShowWebImageActivity a = Robolectric.buildActivity(ShowWebImageActivity.class, i).setup().get();
        Button save = a.findViewById(R.id.button);
        assertEquals("保存图片", save.getText().toString());
        save.performClick();
        // Saving before the download is refused with a toast.
        assertEquals("图片未加载成功", ShadowToast.getTextOfLatestToast());
        download.runAll();
        // The downloaded bitmap lands in the activity's bitmap field.
        waitFor("image", () -> a.bitmap != null);
        save.performClick();
        assertEquals("图片已保存至相册", ShadowToast.getTextOfLatestToast());

        View image = a.findViewById(R.id.show_webimage_imageview);
        long t = android.os.SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // A down and an up 50 ms apart on the same spot make a tap, which closes the viewer.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        waitFor("closed", a::isFinishing);
    }
}
