/*
 * Drives Login_Activity_Main under Robolectric, with the intent extra "num" choosing which form
 * the activity shows, after setUp starts GuideServer as a proxy. The helpers act only inside the
 * visible child of the fragment container, so an id shared by several forms resolves to the screen
 * in front. Outcomes are read from the content text of the latest dialog. Tests wait through
 * waitFor rather than asserting at once, because replies arrive from background work. The User
 * singleton is shared by all tests, so setUp clears its login flag, and account() sets up a
 * logged-in user.
 */
package com.obvetor.login;

import static me.dordalio.shengwudashi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.engin.LoginEngineImp;
import com.obvetor.login.model.User;
import com.obvetor.login.utils.PreferencesService;
import org.junit.Before;
import org.junit.Test;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import stubserver.GuideServer;
import stubserver.SignIn;

/** The login module's jobs, through Login_Activity_Main ("num" as its callers pass it) and the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginModuleTest {

    /**
     * Static, so it keeps counting across test methods and every generated account name is new
     * within a run.
     */
    private static int accounts;

    @Before
    public void setUp() {
        GuideServer.startAsProxy();
        // Without this reset, a login left by one test would carry into the next through the
        // shared singleton.
        User.getInstance().setIsLogin(false);
    }

    @Test
    public void logInShowsTheRefusalThenSavesTheUser() {
        Activity a = open(0);
        logIn(a, "dashi", "wrongpass");
        waitFor("refusal", () -> "用户名或密码错误".equals(dialogText()));
        // A refused login must leave the button label, including its tab, unchanged.
        assertEquals("登\t录", text(a, R.id.tz_login_login_button));
        assertFalse(User.getInstance().getIsLogin());

        logIn(a, "dashi", "shengwu123");
        waitFor("login", () -> "登录成功".equals(dialogText()));
        // A successful login is stored with isLogin as the string "true" and with the name that
        // was typed.
        assertEquals("true", new PreferencesService(a).read(User.getInstance()).get("isLogin"));
        assertEquals("dashi", new PreferencesService(a).read(User.getInstance()).get("name"));
        // Confirming the success dialog is what finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tz_login_dialog_ok).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void rememberedPasswordLogsInAutomatically() {
        Activity a = open(0);
        type(a, R.id.tz_login_edit_textView_name_edit, "dashi");
        type(a, R.id.tz_login_edit_textView_pass_edit, "shengwu123");
        click(a, R.id.tz_login_edit_checkBox1);
        // Both boxes are ticked: the remember-password box and the auto-login box, which are the
        // two the logout test tells apart.
        click(a, R.id.tz_login_edit_checkBox2);
        click(a, R.id.tz_login_login_button);
        waitFor("login", () -> User.getInstance().getIsLogin());

        // Clearing only the in-memory flag means the second screen can log in again only from the
        // stored settings.
        User.getInstance().setIsLogin(false);
        Activity again = open(0);
        assertEquals("dashi", text(again, R.id.tz_login_edit_textView_name_edit));
        assertTrue(((CheckBox) shown(again).findViewById(R.id.tz_login_edit_checkBox1)).isChecked());
        waitFor("auto-login", () -> User.getInstance().getIsLogin());
    }

    @Test
    public void logoutFromAboutEndsTheAutoLoginButKeepsTheRememberedPassword() {
        Activity a = open(0);
        type(a, R.id.tz_login_edit_textView_name_edit, "dashi");
        type(a, R.id.tz_login_edit_textView_pass_edit, "shengwu123");
        click(a, R.id.tz_login_edit_checkBox2);
        click(a, R.id.tz_login_login_button);
        waitFor("login", () -> User.getInstance().getIsLogin());

        // After this clear, the test expects the name and the remember box to survive while the
        // auto-login box is unticked and no login happens.
        new PreferencesService(a).clear(); // what About's logout does
        User.getInstance().setIsLogin(false);
        Activity again = open(0);
        assertEquals("dashi", text(again, R.id.tz_login_edit_textView_name_edit));
        assertTrue(((CheckBox) shown(again).findViewById(R.id.tz_login_edit_checkBox1)).isChecked());
        assertFalse(((CheckBox) shown(again).findViewById(R.id.tz_login_edit_checkBox2)).isChecked());
        assertFalse(User.getInstance().getIsLogin());
    }

    @Test
    public void recreatedAfterRotationShowsOneScreen() {
        // recreate runs the same teardown and rebuild as a rotation, and the container must still
        // hold a single screen afterwards.
        ActivityController<Login_Activity_Main> c = start(0).recreate();
        assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.tz_login_main_middle)).getChildCount());
    }

    @Test
    public void closingTheScreenBeforeTheReplyComes() {
        ActivityController<Login_Activity_Main> c = start(0);
        logIn(c.get(), "dashi", "wrongpass");
        // The activity is destroyed while the login request is still in flight.
        c.pause().stop().destroy();
        // The flag is queued behind the login task on the serial executor, so it turns true only
        // after that task has finished.
        AtomicBoolean replied = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> replied.set(true)); // runs after the login task
        waitFor("reply", replied::get);
        shadowOf(Looper.getMainLooper()).idle(); // the refusal comes to a closed screen: no dialog, no crash
    }

    @Test
    public void registerThenLogIn() {
        String name = "reg" + (++accounts);
        Activity a = open(0);
        click(a, R.id.tz_login_regist_foot);
        waitFor("register screen", () -> "注册".equals(text(a, R.id.tz_login_form_title)));
        type(a, R.id.tz_login_form_edit1, name);
        type(a, R.id.tz_login_form_edit2, "secret12");
        type(a, R.id.tz_login_form_edit3, "secret13");
        click(a, R.id.tz_login_form_submit);
        // Checked without waiting: the mismatch is caught on the form before any request is sent.
        assertEquals("两次输入的密码不一致", dialogText());
        type(a, R.id.tz_login_form_edit3, "secret12");
        click(a, R.id.tz_login_form_submit);
        // Both the success dialog and the return to the login form are required.
        waitFor("back to login", () -> "注册成功".equals(dialogText())
                && shown(a).findViewById(R.id.tz_login_login_button) != null);
        logIn(a, name, "secret12");
        waitFor("login", () -> "登录成功".equals(dialogText()));
    }

    @Test
    public void resetForgottenPasswordFromTheLoginScreen() throws Exception {
        // The account is made directly through the engine, so the test starts at the reset flow.
        String name = account("oldpass1");
        Activity a = open(0);
        click(a, R.id.tz_login_re_password_foot);
        waitFor("screen 10", () -> "重置密码".equals(text(a, R.id.tz_login_form_title)));
        type(a, R.id.tz_login_form_edit1, name);
        click(a, R.id.tz_login_form_submit);
        waitFor("screen 13", () -> "验证码".equals(text(a, R.id.tz_login_form_title)));
        // Picks a code that surely differs from the last one SignIn recorded: "000000", unless
        // that was the real code, in which case "111111".
        type(a, R.id.tz_login_form_edit1, "000000".equals(SignIn.lastCode) ? "111111" : "000000");
        click(a, R.id.tz_login_form_submit);
        waitFor("wrong code", () -> "验证码错误".equals(dialogText()));
        type(a, R.id.tz_login_form_edit1, SignIn.lastCode);
        click(a, R.id.tz_login_form_submit);
        // The new-password screen is recognised by its second field becoming visible.
        waitFor("screen 11", () -> shown(a).findViewById(R.id.tz_login_form_edit2).getVisibility() == View.VISIBLE);
        type(a, R.id.tz_login_form_edit2, "newpass1");
        type(a, R.id.tz_login_form_edit3, "newpass1");
        click(a, R.id.tz_login_form_submit);
        waitFor("back to login", () -> shown(a).findViewById(R.id.tz_login_login_button) != null);
        logIn(a, name, "newpass1");
        waitFor("login", () -> "登录成功".equals(dialogText()));
    }

    @Test
    public void changePasswordFromSecurityCenter() throws Exception {
        String name = account("oldpass1");
        Activity a = open(12);
        type(a, R.id.tz_login_form_edit1, "notmine1");
        type(a, R.id.tz_login_form_edit2, "newpass1");
        type(a, R.id.tz_login_form_edit3, "newpass1");
        click(a, R.id.tz_login_form_submit);
        waitFor("refusal", () -> "旧密码错误".equals(dialogText()));
        // A wrong old password must keep the screen open so the user can retry.
        assertFalse(a.isFinishing());
        type(a, R.id.tz_login_form_edit1, "oldpass1");
        click(a, R.id.tz_login_form_submit);
        waitFor("reply", () -> "密码已修改".equals(dialogText()));
        // After success, the dialog stays up and the screen stays open until OK is pressed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(a.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tz_login_dialog_ok).performClick();
        waitFor("closed after the reply", a::isFinishing);
        Activity login = open(0);
        logIn(login, name, "newpass1");
        waitFor("login", () -> "登录成功".equals(dialogText()));
    }

    @Test
    public void bindPhoneFromAbout() throws Exception {
        account("secret12");
        // Index 5 is the phone-binding form for the user that account() set up.
        Activity a = open(5);
        type(a, R.id.tz_login_form_edit1, "13800000000");
        click(a, R.id.tz_login_form_code);
        waitFor("code sent", () -> "验证码已发送".equals(dialogText()));
        type(a, R.id.tz_login_form_edit4, SignIn.lastCode);
        click(a, R.id.tz_login_form_submit);
        // A successful bind moves to the screen that shows the bound number.
        waitFor("screen 6", () -> "已绑定手机：13800000000".equals(text(a, R.id.tz_login_form_info)));
    }

    @Test
    public void everyOtherIndexOpensItsScreen() throws Exception {
        String name = account("secret12");
        // Expected form titles, indexed by num; entries left null are not checked here.
        String[] titles = {null, null, "忘记密码", "重置密码", "用户信息", null, "已绑定手机密保", "修改密保",
                "修改密保资料", null, null, "重置密码", null, "验证码", "验证码", "提交申请"};
        for (int i = 0; i < titles.length; i++) {
            if (titles[i] != null) {
                assertEquals("num " + i, titles[i], text(open(i), R.id.tz_login_form_title));
            }
        }
        // The user info screen fills in its text after a reply, so the test waits for the account
        // name to appear.
        Activity info = open(4);
        waitFor("user info", () -> text(info, R.id.tz_login_form_info).contains(name));
    }

    /** A new account, logged in as MainActivity restores it (name, user_id, isLogin). */
    private static String account(String password) throws Exception {
        // The counter makes names differ within a run, and the nanoTime remainder makes them
        // differ between runs.
        String name = "acc" + (++accounts) + System.nanoTime() % 100000;
        // Registers synchronously through LoginEngineImp and keeps the user id it returns.
        String id = LoginEngineImp.getInstance().regist(name, password, name + "@example.com").getResult().getUser_id();
        User.getInstance().setName(name);
        User.getInstance().setUser_id(id);
        User.getInstance().setIsLogin(true);
        return name;
    }

    private static Activity open(int num) {
        return start(num).get();
    }

    /**
     * setup takes the activity through create, start and resume and makes it visible.
     */
    private static ActivityController<Login_Activity_Main> start(int num) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Login_Activity_Main.class);
        i.putExtra("num", num);
        return Robolectric.buildActivity(Login_Activity_Main.class, i).setup();
    }

    private static void logIn(Activity a, String name, String pass) {
        type(a, R.id.tz_login_edit_textView_name_edit, name);
        type(a, R.id.tz_login_edit_textView_pass_edit, pass);
        click(a, R.id.tz_login_login_button);
    }

    /** The screen now shown: the one visible child of the fragment container. */
    private static View shown(Activity a) {
        ViewGroup c = a.findViewById(R.id.tz_login_main_middle);
        // Walks from the last child backward, so the most recently added visible screen wins.
        for (int i = c.getChildCount() - 1; i >= 0; i--) {
            if (c.getChildAt(i).getVisibility() == View.VISIBLE) {
                return c.getChildAt(i);
            }
        }
        throw new AssertionError("no screen shown");
    }

    private static String text(Activity a, int id) {
        TextView t = shown(a).findViewById(id);
        // Returns null when the shown screen lacks the id, so waitFor conditions can compare the
        // text without throwing.
        return t == null ? null : t.getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) shown(a).findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        shown(a).findViewById(id).performClick();
    }

    private static String dialogText() {
        // This is the latest dialog ever shown, even if it has been dismissed, and it is null
        // before any dialog appears.
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : ((TextView) d.findViewById(R.id.tz_login_dialog_cotent)).getText().toString();
    }
}
