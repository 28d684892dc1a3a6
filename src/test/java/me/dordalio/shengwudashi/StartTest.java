package me.dordalio.shengwudashi;

import static me.dordalio.shengwudashi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.obvetor.login.model.User;
import com.obvetor.login.utils.PreferencesService;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import me.dordalio.shengwudashi.controller.Yi_Jian_Sumbit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.GuideServer;

/** The start's jobs: splash, main screen, About and feedback, with the server stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private GuideServer server;

    @Before
    public void setUp() {
        server = GuideServer.startAsProxy();
        User.getInstance().setIsLogin(false);
    }

    @Test
    public void aboutShowsTheLoggedInNameAndLogsOut() throws Exception {
        User u = User.getInstance();
        u.setName("dashi");
        u.setIsLogin(true);
        Application app = RuntimeEnvironment.getApplication();
        new PreferencesService(app).save(u);
        new File(app.getFilesDir(), "ta").mkdirs(); // the splash's copy of the asset
        Files.copy(app.getAssets().open("client_json.txt"), new File(app.getFilesDir(), "ta/client_json.txt").toPath(),
                StandardCopyOption.REPLACE_EXISTING);

        Activity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("dashi", text(a, R.id.tz_about_lonin_cotent));
        assertEquals(View.VISIBLE, a.findViewById(R.id.pass_ll).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tz_about_lonin).getVisibility());
        assertEquals("玩家交流QQ群 ：\t318624507", text(a, R.id.tz_about_qq));
        waitFor("recommended apps", () -> a.findViewById(R.id.more_apps).getVisibility() == View.VISIBLE);

        a.findViewById(R.id.tz_about_activity_logout_imageView).performClick();
        assertFalse(User.getInstance().getIsLogin());
        assertEquals(View.GONE, a.findViewById(R.id.pass_ll).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tz_about_lonin).getVisibility());
        assertEquals("false", new PreferencesService(a).read(u).get("isLogin"));
    }

    @Test
    public void feedbackNeedsBothFieldsThenPosts() {
        Activity a = Robolectric.buildActivity(Yi_Jian_Sumbit.class).setup().get();
        ((EditText) a.findViewById(R.id.yijian_)).setText("答题器少了一道题");
        a.findViewById(R.id.tz_yijian_sumbit).performClick();
        assertEquals("必须填写完毕", ShadowToast.getTextOfLatestToast());

        int before = server.calls("/api/bug").size();
        ((EditText) a.findViewById(R.id.yijian_lianxi)).setText("10001");
        a.findViewById(R.id.tz_yijian_sumbit).performClick();
        waitFor("reply", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, String>> calls = server.calls("/api/bug");
        assertEquals(before + 1, calls.size());
        assertEquals("答题器少了一道题", calls.get(before).get("content"));
        assertEquals("10001", calls.get(before).get("contact"));
        assertEquals("", text(a, R.id.yijian_));
        assertEquals(View.GONE, a.findViewById(R.id.yijian_linear).getVisibility());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
