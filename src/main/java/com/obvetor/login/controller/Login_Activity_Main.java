/*
 * Shows one of fifteen fragment screens at a time inside the single container
 * tz_login_main_middle. onCreate reads the int extra "num" from the launching intent and passes it
 * to setTabSelection. setTabSelection is public, so other code can call it later to switch
 * screens. Each switch runs as one transaction: it hides every fragment created so far, then adds
 * the chosen fragment on first use or shows the instance it already has. Fragments are never
 * removed, so each one keeps its view and state while hidden.
 */
package com.obvetor.login.controller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;

import com.obvetor.login.R;
import com.obvetor.login.fragment.Tz_Login_Pass_safe2_Fragment;
import com.obvetor.login.fragment.Tz_Login_Pass_safe332_Fragment;
import com.obvetor.login.fragment.Tz_Login_Pass_safe33_Fragment;
import com.obvetor.login.fragment.Tz_Login_Pass_safe3_Fragment;
import com.obvetor.login.fragment.Tz_Login_Pass_safe4_Fragment;
import com.obvetor.login.fragment.Tz_Login_Pass_safe_Fragment;
import com.obvetor.login.fragment.Tz_Regist_Fragment;
import com.obvetor.login.fragment.Tz_Reset_Account1_Fragment;
import com.obvetor.login.fragment.Tz_Reset_pass1_Fragment;
import com.obvetor.login.fragment.Tz_Reset_pass22_Fragment;
import com.obvetor.login.fragment.Tz_Reset_pass2_Fragment;
import com.obvetor.login.fragment.Tz_Reset_pass3_Fragment;
import com.obvetor.login.fragment.Tz_Reset_pass_account_Fragment;
import com.obvetor.login.fragment.Tz_login_Fragment;
import com.obvetor.login.fragment.Tz_userinfo_Fragment;

/**
 * 
 * @Description: LOGIN_MAIN界面，直接承载fragment，来进行相应的切换
 * 
 */
public class Login_Activity_Main extends Login_Base_Activity {
	/**
	 * 用来控制界面的判断 0表示的是用户登录界面，1表示跳转到注册界面，2表示跳转到重置密码界面 3表示的是重置密码界面2 4表示的是用户信息界面
	 */
	public int num = 0;

	public static SharedPreferences sp;

	/**
	 * 来源于那里
	 */
	public static String come;

	/**
	 * FragmentManager对象，用来管理对应发的小Fragment对象
	 */
	private FragmentManager fragmentManager;

	/**
	 * 用户登录界面Fragment对象
	 */
	private Fragment tz_login_Fragment;

	/**
	 * 跳转到用户注册界面Fragment对象
	 */
	private Fragment tz_Regist_Fragment;

	/**
	 * 跳转到用户重置密码界面Fragment对象
	 */
	private Fragment tz_Reset_pass1_Fragment;

	/**
	 * 跳转到用户重置密码界面Fragment对象2
	 */
	private Fragment tz_Reset_pass2_Fragment;

	/**
	 * 用户信息界面
	 */
	private Fragment tz_userinfo_Fragment;

	/**
	 * 绑定手机密保
	 */
	private Fragment pass_safe_Fragment;

	/**
	 * 已绑定手机密保
	 */
	private Fragment pass_safe2_Fragment;

	/**
	 * 修改密保
	 */
	private Fragment pass_safe3_Fragment;

	/**
	 * 重置密码(账号界面)
	 */
	private Fragment reset_pass_account_Fragment;

	/**
	 * 重置密码(密码界面)
	 */
	private Fragment reset_pass22_Fragment;

	/**
	 * 重置密码(密码界面)
	 */
	private Fragment reset_pass3_Fragment;

	/**
	 * 修改密保资料
	 */
	private Fragment reset_Account1_Fragment;

	/**
	 * 验证码配置(密码22)
	 */
	private Fragment pass_safe33_Fragment;

	/**
	 * 验证码配置3332
	 */
	private Fragment pass_safe332_Fragment;

	/**
	 * 提交申请
	 */
	private Fragment pass_safe4_Fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// null: the fragments the saved state holds are not restored, since the fields below start
		// empty and setTabSelection would add a second, never hidden copy over them.
		super.onCreate(null);
		setContentView(R.layout.tz_login_main);
		getuuid();
		// Must be assigned before setTabSelection runs, because every transaction is started from
		// this manager.
		fragmentManager = getSupportFragmentManager();

		Intent intent = getIntent();
		// The launching intent must carry extras, or getExtras() returns null and this line
		// throws. If the extras lack "num", Bundle.getInt returns 0, so the screen at index 0
		// opens.
		num = intent.getExtras().getInt("num");

		setTabSelection(num); // 加载num对应的Fragment界面

	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示账号登录，1表示注册，2表示重置密码
	 */
	@SuppressWarnings("incomplete-switch")
	public void setTabSelection(int index)
	{
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// Valid indexes are 0 to 8 and 10 to 15, each tied to its own field. Any other value, such
		// as 9 or -1, matches no case, so the transaction only hides fragments and the container
		// shows nothing. A new screen needs a field, a case here and a hide call in hideFragments.
		switch (index)
		{
		case 0:
			// The field stays null until the first visit, so each fragment is created and added at
			// most once. Example: index 0 adds the login fragment. A later index 4 hides it and
			// adds the user info fragment. Index 0 again hides both and shows the same login
			// instance. All cases below follow this pattern.
			if (tz_login_Fragment == null)
			{
				// 如果tz_login_Fragment为空，则创建一个并添加到界面上
				tz_login_Fragment = new Tz_login_Fragment();
				// add both attaches the fragment and makes it visible, so no show call is needed
				// on first creation.
				transaction.add(R.id.tz_login_main_middle, tz_login_Fragment);
			}
			else
			{
				// 如果tz_login_Fragment不为空，则直接将它显示出来
				transaction.show(tz_login_Fragment);
			}
			break;
		case 1:
			if (tz_Regist_Fragment == null)
			{
				// 如果tz_Regist_Fragment为空，则创建一个并添加到界面上
				tz_Regist_Fragment = new Tz_Regist_Fragment();
				transaction.add(R.id.tz_login_main_middle, tz_Regist_Fragment);
			}
			else
			{
				transaction.show(tz_Regist_Fragment);
			}
			break;
		case 2:
			if (tz_Reset_pass1_Fragment == null)
			{
				// 如果忘记密码为空，则创建一个并添加到界面上
				tz_Reset_pass1_Fragment = new Tz_Reset_pass1_Fragment();
				transaction.add(R.id.tz_login_main_middle, tz_Reset_pass1_Fragment);
			}
			else
			{
				transaction.show(tz_Reset_pass1_Fragment);
			}
			break;
		case 3:
			if (tz_Reset_pass2_Fragment == null)
			{
				// 如果忘记密码为空，则创建一个并添加到界面上
				tz_Reset_pass2_Fragment = new Tz_Reset_pass2_Fragment();
				transaction.add(R.id.tz_login_main_middle, tz_Reset_pass2_Fragment);
			}
			else
			{
				transaction.show(tz_Reset_pass2_Fragment);
			}
			break;
		case 4:

			if (tz_userinfo_Fragment == null)
			{

				tz_userinfo_Fragment = new Tz_userinfo_Fragment();
				transaction.add(R.id.tz_login_main_middle, tz_userinfo_Fragment);

			}
			else
			{
				transaction.show(tz_userinfo_Fragment);
			}

			break;
		case 5:
			if (pass_safe_Fragment == null)
			{

				pass_safe_Fragment = new Tz_Login_Pass_safe_Fragment();
				transaction.add(R.id.tz_login_main_middle, pass_safe_Fragment);

			}
			else
			{
				transaction.show(pass_safe_Fragment);
			}
			break;
		case 6:
			if (pass_safe2_Fragment == null)
			{
				pass_safe2_Fragment = new Tz_Login_Pass_safe2_Fragment();
				transaction.add(R.id.tz_login_main_middle, pass_safe2_Fragment);

			}
			else
			{
				transaction.show(pass_safe2_Fragment);
			}
			break;
		case 7:
			if (pass_safe3_Fragment == null)
			{
				pass_safe3_Fragment = new Tz_Login_Pass_safe3_Fragment();
				transaction.add(R.id.tz_login_main_middle, pass_safe3_Fragment);

			}
			else
			{
				transaction.show(pass_safe3_Fragment);
			}
			break;
		case 8:
			if (reset_Account1_Fragment == null)
			{
				reset_Account1_Fragment = new Tz_Reset_Account1_Fragment();
				transaction.add(R.id.tz_login_main_middle, reset_Account1_Fragment);

			}
			else
			{
				transaction.show(reset_Account1_Fragment);
			}
			break;

		// No case 9 exists, so index 9 leaves every fragment hidden.
		case 10:

			if (reset_pass_account_Fragment == null)
			{

				reset_pass_account_Fragment = new Tz_Reset_pass_account_Fragment();
				transaction.add(R.id.tz_login_main_middle, reset_pass_account_Fragment);

			}
			else
			{
				transaction.show(reset_pass_account_Fragment);
			}
			break;
		case 11:
			if (reset_pass22_Fragment == null)
			{

				reset_pass22_Fragment = new Tz_Reset_pass22_Fragment();
				transaction.add(R.id.tz_login_main_middle, reset_pass22_Fragment);

			}
			else
			{
				transaction.show(reset_pass22_Fragment);
			}
			break;
		case 12:
			if (reset_pass3_Fragment == null)
			{

				reset_pass3_Fragment = new Tz_Reset_pass3_Fragment();
				transaction.add(R.id.tz_login_main_middle, reset_pass3_Fragment);

			}
			else
			{
				transaction.show(reset_pass3_Fragment);
			}
			break;
		case 13:
			if (pass_safe33_Fragment == null)
			{

				pass_safe33_Fragment = new Tz_Login_Pass_safe33_Fragment();
				transaction.add(R.id.tz_login_main_middle, pass_safe33_Fragment);

			}
			else
			{
				transaction.show(pass_safe33_Fragment);
			}
			break;
		case 14:
			if (pass_safe332_Fragment == null)
			{

				pass_safe332_Fragment = new Tz_Login_Pass_safe332_Fragment();
				transaction.add(R.id.tz_login_main_middle, pass_safe332_Fragment);

			}
			else
			{
				transaction.show(pass_safe332_Fragment);
			}
			break;
		case 15:
			if (pass_safe4_Fragment == null)
			{

				pass_safe4_Fragment = new Tz_Login_Pass_safe4_Fragment();
				transaction.add(R.id.tz_login_main_middle, pass_safe4_Fragment);

			}
			else
			{
				transaction.show(pass_safe4_Fragment);
			}
			break;

		}
		// commit schedules the transaction rather than running it at once. Like any
		// support-library commit, it throws IllegalStateException if called after the activity has
		// saved its instance state.
		transaction.commit();
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction)
	{
		// A field is non-null only once setTabSelection has added its fragment, so these checks
		// hide exactly the added fragments. This method covers all fifteen fields. The target
		// fragment is hidden here too when it already exists; the show later in the same
		// transaction makes it visible again.
		if (tz_login_Fragment != null)
		{
			transaction.hide(tz_login_Fragment);
		}
		if (tz_Regist_Fragment != null)
		{
			transaction.hide(tz_Regist_Fragment);
		}
		if (tz_Reset_pass1_Fragment != null)
		{
			transaction.hide(tz_Reset_pass1_Fragment);
		}

		if (tz_Reset_pass2_Fragment != null)
		{
			transaction.hide(tz_Reset_pass2_Fragment);
		}
		if (tz_userinfo_Fragment != null)
		{
			transaction.hide(tz_userinfo_Fragment);
		}
		if (pass_safe_Fragment != null)
		{
			transaction.hide(pass_safe_Fragment);
		}
		if (pass_safe2_Fragment != null)
		{
			transaction.hide(pass_safe2_Fragment);
		}
		if (pass_safe3_Fragment != null)
		{
			transaction.hide(pass_safe3_Fragment);
		}
		if (reset_pass_account_Fragment != null)
		{
			transaction.hide(reset_pass_account_Fragment);
		}
		if (reset_Account1_Fragment != null)
		{
			transaction.hide(reset_Account1_Fragment);
		}

		if (reset_pass3_Fragment != null)
		{
			transaction.hide(reset_pass3_Fragment);
		}
		if (reset_pass22_Fragment != null)
		{
			transaction.hide(reset_pass22_Fragment);
		}
		if (pass_safe33_Fragment != null)
		{
			transaction.hide(pass_safe33_Fragment);
		}
		if (pass_safe332_Fragment != null)
		{
			transaction.hide(pass_safe332_Fragment);
		}
		if (pass_safe4_Fragment != null)
		{
			transaction.hide(pass_safe4_Fragment);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.login_, menu);
		// Returning true makes the inflated login_ menu appear in the options menu.
		return true;
	}

	/**
	 * Left empty, as is initdate: the activity builds no views or data of its own, since every
	 * screen comes from the fragments that setTabSelection places.
	 */
	@Override
	public void initView()
	{
	}

	@Override
	public void initdate()
	{
	}

}
