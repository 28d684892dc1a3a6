/*
 * Exercises CommentActivity and CommentDetailsActivity against a GuideServer proxy: the topic
 * header, votes and likes, new comments and replies, paging, and the offline cache. Login state
 * lives in the User singleton, which logIn resets before and after every test so no test inherits
 * another's session. latest() asks the server for the topic directly over HTTP, so assertions
 * compare the screen with what the server holds at that moment, including counts a vote has just
 * changed. The helpers reach rows through the adapter of the ListView inside the
 * PullToRefreshListView and build each row view fresh from it.
 */
package me.dordalio.shengwudashi;

import static me.dordalio.shengwudashi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.model.User;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Scanner;
import me.dordalio.shengwudashi.model.api.comments.MyComment_Latest;
import me.dordalio.shengwudashi.utils.SharePrefUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.GuideServer;

/** The debate (CommentActivity) and its comment details (CommentDetailsActivity) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DebateTest {

    @Before
    public void setUp() {
        GuideServer.startAsProxy();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Every test starts logged out; the ones that need a user log in themselves.
        logIn(false);
        latest(); // the app waits only 500 ms for the topic: let the stand-in warm up first
    }

    @After
    public void tearDown() {
        // Logs out again because User is shared by every test in the process.
        logIn(false);
    }

    @Test
    public void topicShowsTheServersCountsAndComments() {
        // The server's topic, read before the screen loads, is what the header must show.
        MyComment_Latest server = latest();
        CommentActivity a = open();
        View head = row(a, 1);
        assertEquals(server.getData().getSource().getTitle(), text(head, R.id.tz_activity_comment_latest_source_title));
        // Vote labels fill in after the title, so they are polled.
        waitFor("vote labels", () -> (server.getData().getSource().getSupport() + "票").equals(text(head, R.id.comment_fenshu_hong)));
        assertEquals(server.getData().getSource().getOppose() + "票", text(head, R.id.comment_fenshu_lan));
        assertEquals(server.getData().getList().get(0).getContent(),
                text(row(a, 2), R.id.tz_activity_comment_latest_details_comment));
        // Adapter rows less header and footer views: the first page holds 15 comments.
        assertEquals(15, list(a).getAdapter().getCount() - list(a).getHeaderViewsCount() - list(a).getFooterViewsCount());
    }

    @Test
    public void voteAndLikeCountOnce() {
        // Support count before voting; after one vote the server must hold one more, e.g. "7"
        // becomes "8".
        int support = Integer.parseInt(latest().getData().getSource().getSupport());
        CommentActivity a = open();
        View head = row(a, 1);
        head.findViewById(R.id.tz_activity_comment_latest_source_support).performClick();
        waitFor("vote", () -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
        // A second vote, even for the other side, is refused on the spot.
        head.findViewById(R.id.tz_activity_comment_latest_source_oppose).performClick();
        assertEquals("您只能投一次票", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(support + 1), latest().getData().getSource().getSupport());

        ListView views = (ListView) head.findViewById(R.id.tz_activity_comment_latest_systemlist_listView);
        // The first view's like total on the server before the like.
        String total = latest().getData().getSystemlist().get(0).getTotal();
        // getView builds a fresh row from the adapter's data, so clicking it acts on that data
        // without the row being attached.
        views.getAdapter().getView(0, null, views).findViewById(R.id.tz_activity_comment_latest_list_item1__relativeLayout1).performClick();
        waitFor("like", () -> "+1".equals(ShadowToast.getTextOfLatestToast()));
        // Built again after the like, so it shows the updated total.
        View liked = views.getAdapter().getView(0, null, views);
        assertEquals(String.valueOf(Integer.parseInt(total) + 1), text(liked, R.id.tz_activity_comment_latest_list_item1_total));
        // A second like of the same view is refused.
        liked.findViewById(R.id.tz_activity_comment_latest_list_item1__relativeLayout1).performClick();
        assertEquals("您只赞一次", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newCommentNeedsLoginThenAppearsFirst() {
        CommentActivity a = open();
        // The foot image opens the comment editor.
        a.findViewById(R.id.tz_activity_hero_details_foot_image3).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tz_activity_comment_latest_list_listview2_edit).getVisibility());
        // An empty comment is refused before any login check.
        a.findViewById(R.id.tz_activity_comment_latest_list_listview2_send_button2).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        EditText edit = (EditText) a.findViewById(R.id.tz_activity_comment_latest_list_listview2_comment_editText);
        edit.setText("法宠才是王道");
        a.findViewById(R.id.tz_activity_comment_latest_list_listview2_send_button2).performClick();
        // Logged out, sending opens a dialog; its positive button starts the login screen with num
        // 0.
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Login_Activity_Main.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getExtras().getInt("num"));

        // Logged in now; radio1 picks a side before sending.
        logIn(true);
        a.findViewById(R.id.tz_activity_comment_latest_list_listview2_comment_radio1).performClick();
        a.findViewById(R.id.tz_activity_comment_latest_list_listview2_send_button2).performClick();
        // The new comment is placed first, at row 2, right under the topic.
        waitFor("new comment on top", () -> "法宠才是王道".equals(
                text(row(a, 2), R.id.tz_activity_comment_latest_details_comment)));
        // Picking radio1 stores type "2" on the new comment.
        assertEquals("2", CommentActivity.mylists.get(0).getType());
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void replyAppearsInTheDetails() {
        CommentActivity a = open();
        // The comment text is kept to compare with the first row of the details.
        String comment = text(row(a, 2), R.id.tz_activity_comment_latest_details_comment);
        // Clicking a comment starts its details screen; the intent is reused twice below.
        list(a).performItemClick(row(a, 2), 2, 2);
        Intent details = shadowOf(a).getNextStartedActivity();
        CommentDetailsActivity out = Robolectric.buildActivity(CommentDetailsActivity.class, details).setup().get();
        // Logged out, the details screen asks to log in; the negative button finishes it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(out.isFinishing());

        logIn(true);
        CommentDetailsActivity d = Robolectric.buildActivity(CommentDetailsActivity.class, details).setup().get();
        ListView replies = (ListView) d.findViewById(R.id.tz_activity_comment_latest_details_listView);
        // The adapter stays null until the replies have loaded.
        waitFor("details", () -> replies.getAdapter() != null);
        // The first row of the details repeats the comment itself; replies follow from index 1.
        assertEquals(comment, text(replies.getAdapter().getView(0, null, replies), R.id.tz_activity_comment_latest_details_comment));

        d.findViewById(R.id.tz_activity_comment_latest_details_comment_edit_send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.tz_activity_comment_latest_details_comment_edit)).setText("说得对");
        d.findViewById(R.id.tz_activity_comment_latest_details_comment_edit_send).performClick();
        // The new reply is listed at index 1, after the comment.
        waitFor("reply listed", () -> replies.getAdapter().getCount() > 1 && "说得对".equals(
                text(replies.getAdapter().getView(1, null, replies), R.id.tz_activity_comment_latest_details_comment)));
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replyWhileTheRepliesDidNotLoadIsListed() throws Exception {
        logIn(true);
        CommentActivity a = open();
        // Row 3, the second comment on the page.
        list(a).performItemClick(row(a, 3), 3, 3);
        Intent details = shadowOf(a).getNextStartedActivity();
        // The socket is closed right after its port is read, so connections to that proxy port are
        // refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        CommentDetailsActivity d = Robolectric.buildActivity(CommentDetailsActivity.class, details).setup().get();
        // With the load failed, the details screen falls back to stored data and says so.
        waitFor("no replies", () -> "下载失败,将加载历史数据".equals(ShadowToast.getTextOfLatestToast()));
        // A working proxy again, so the reply can be sent.
        GuideServer.startAsProxy();
        ((EditText) d.findViewById(R.id.tz_activity_comment_latest_details_comment_edit)).setText("网好了再回");
        d.findViewById(R.id.tz_activity_comment_latest_details_comment_edit_send).performClick();
        ListView replies = (ListView) d.findViewById(R.id.tz_activity_comment_latest_details_listView);
        // The adapter may still be null after the failed load, so the wait checks for that first;
        // the reply must be listed anyway.
        waitFor("reply listed", () -> replies.getAdapter() != null && replies.getAdapter().getCount() > 1 && "网好了再回".equals(
                text(replies.getAdapter().getView(1, null, replies), R.id.tz_activity_comment_latest_details_comment)));
    }

    @Test
    public void nothingLoadedOrNoCommentYetLeavesTheDebateOpen() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the activity loads nothing from the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        logIn(true);
        CommentActivity a = Robolectric.buildActivity(CommentActivity.class).setup().get(); // nothing cached either
        ((EditText) a.findViewById(R.id.tz_activity_comment_latest_list_listview2_comment_editText)).setText("先占个座");
        a.findViewById(R.id.tz_activity_comment_latest_list_listview2_send_button2).performClick();
        // With no topic loaded, a comment cannot be sent and the network toast shows.
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());

        // Stores under the cache key a topic with no comments and page_count 0, which the next
        // activity reads while offline.
        SharePrefUtil.saveString(a, "http://mhxy.obvetor.com/comment/latest", "{\"result\":true,\"data\":{\"source\":{"
                + "\"source_id\":\"9\",\"title\":\"新辩题\",\"banner\":\"\",\"support\":\"0\",\"oppose\":\"0\"},"
                + "\"systemlist\":[],\"list\":[],\"pager\":{\"page_count\":0,\"page\":\"1\"}}}");
        CommentActivity b = Robolectric.buildActivity(CommentActivity.class).setup().get();
        row(b, 1).findViewById(R.id.tz_activity_comment_latest_source_title).performClick();
        // Clicking the title of a topic with no comments starts no other screen.
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void endLoadsTheNextPageAndPullDownPageOne() {
        CommentActivity a = open();
        // Page 2 brings the list past the 15 rows of page 1.
        scrollToEnd(a);
        waitFor("page 2", () -> CommentActivity.mylists.size() > 15);
        scrollToEnd(a);
        // At the end of the last page the app shows a toast instead of loading a third page.
        waitFor("no page 3", () -> "没有了".equals(ShadowToast.getTextOfLatestToast()));
        // Pulling down reloads page 1 and drops page 2, leaving 15 rows.
        pullDown(a.findViewById(R.id.tz_activity_comment_latest_list_listView2));
        waitFor("page 1 again", () -> CommentActivity.mylists.size() == 15);
    }

    @Test
    public void offlineShowsTheCachedList() {
        // The online load stores the list that the offline activity below reads.
        CommentActivity online = open();
        String first = text(row(online, 2), R.id.tz_activity_comment_latest_details_comment);
        scrollToEnd(online);
        waitFor("page 2", () -> CommentActivity.mylists.size() > 15);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        CommentActivity a = Robolectric.buildActivity(CommentActivity.class).setup().get();
        assertTrue(ShadowToast.showedToast("网络无联接,将加载历史数据"));
        // The loading view is hidden, since nothing is being fetched.
        assertEquals(View.GONE, a.findViewById(R.id.load).getVisibility());
        assertEquals(first, text(row(a, 2), R.id.tz_activity_comment_latest_details_comment));
    }

    private static void logIn(boolean in) {
        // The id is cleared when logging out, so no id survives into a logged-out test.
        User.getInstance().setUser_id(in ? "1001" : null);
        User.getInstance().setIsLogin(in);
    }

    private static CommentActivity open() {
        CommentActivity a = Robolectric.buildActivity(CommentActivity.class).setup().get();
        // The topic has loaded once the loading view is gone and the list has an adapter.
        waitFor("topic", () -> a.findViewById(R.id.load).getVisibility() == View.GONE && list(a).getAdapter() != null);
        return a;
    }

    private static void scrollToEnd(Activity a) {
        PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.tz_activity_comment_latest_list_listView2);
        // Tells the list that its last 5 rows are visible, e.g. rows 13 to 17 of 18, and then that
        // scrolling stopped; together these count as reaching the end.
        int rows = list(a).getAdapter().getCount();
        ptr.onScroll(list(a), rows - 5, 5, rows);
        ptr.onScrollStateChanged(list(a), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static void pullDown(View v) {
        // All events share one timestamp; the finger moves from y 10 through y 40 to 400 in steps
        // of 20 and lifts at 400, pulling the list down.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 400; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    private static ListView list(Activity a) {
        // The ListView inside the pull-to-refresh wrapper, which holds the adapter.
        return ((PullToRefreshListView) a.findViewById(R.id.tz_activity_comment_latest_list_listView2)).getRefreshableView();
    }

    /** row 0 is the pull-to-refresh header, 1 the topic, 2.. the comments */
    private static View row(Activity a, int position) {
        ListAdapter adapter = list(a).getAdapter();
        // A new view each call, not attached to the list.
        return adapter.getView(position, null, list(a));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** the topic as the stand-in has it now */
    private static MyComment_Latest latest() {
        try {
            // A POST of page=1 through the proxy returns the topic exactly as the activity would
            // get it.
            HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/comment/latest").openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write("page=1".getBytes("UTF-8"));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                // Reads the whole body as one token, turns a reply array holding one empty string
                // into null, then parses it with Gson.
                return new Gson().fromJson(s.useDelimiter("\\A").next().replace("\"reply\":[\"\"]", "\"reply\":null"),
                        MyComment_Latest.class);
            }
        } catch (Exception e) {
            // Any failure becomes an AssertionError, so the calling test fails at once.
            throw new AssertionError(e);
        }
    }
}
