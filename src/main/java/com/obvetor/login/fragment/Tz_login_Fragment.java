/*
 * Shows a login form, checks the name and password lengths, and sends the credentials through
 * LoginEngineImp in a background task, reporting each server result code in a dialog. Before each
 * request the shared User singleton is filled with URL-encoded client id, name, password,
 * timestamp and unique id, and the task reads the request from there. Two checkboxes keep a
 * remember state and an auto-login state as string markers written with save_Sp_String, with the
 * credentials stored through My_PostUtils.encrypt. auto_login reads these values back when the
 * view is created. static_uid runs a silent login from the same stored values and only updates the
 * User singleton.
 */
package com.obvetor.login.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvetor.login.R;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.engin.LoginEngineImp;
import com.obvetor.login.model.Current_Result;
import com.obvetor.login.model.User;
import com.obvetor.login.utils.My_PostUtils;
import com.obvetor.login.utils.NetUtil;
import com.obvetor.login.utils.PreferencesService;
import com.obvetor.login.utils.TimeUtils;

import java.io.IOException;
import java.net.URLEncoder;

public class Tz_login_Fragment extends MybaseFragment implements OnClickListener {

	/**
	 * title, content, ok and cancel are reassigned each time a dialog opens, so they always point
	 * at the views of the most recently built dialog.
	 */
	private Button ok;
	private Button cancel;
	private EditText name;
	private TextView title;
	private TextView content;
	private EditText pass;
	private Button loginButton;
	private TextView reset_pass_account;
	private TextView regest;
	private ImageView close;
	private CheckBox rename;
	private CheckBox autologin;
	/**
	 * Volatile so that the unlocked read in getInstance sees a fully constructed fragment from any
	 * thread.
	 */
	private static volatile Tz_login_Fragment instance = null;

	/**
	 * Double-checked locking: the first null test skips the lock once an instance exists, and the
	 * second test inside the lock stops two racing callers from each creating one. The lock object
	 * is User.class, so it is shared with any other code that synchronizes on User.class.
	 */
	public static Tz_login_Fragment getInstance() {
		if (instance == null) {
			synchronized (User.class) {
				if (instance == null) {
					instance = new Tz_login_Fragment();
				}
			}
		}
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the published instance clears the field, so destroying an older fragment never
		// drops a newer one.
		if (instance == this) {
			instance = null; // 登录界面再次打开时, getInstance 创建新的
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View loginLayout = inflater.inflate(R.layout.tz_login, container,
				false);
		// initView must run first, because auto_login writes into name, pass and the checkboxes,
		// which are null until then.
		initView(loginLayout);
		auto_login();
		return loginLayout;
	}

	// 自动登录
	public void auto_login() {
		// Nothing happens without the "rename" marker. The stored values are decrypted into the
		// text fields before rename is checked, because checking it fires the rename listener,
		// which validates the current field lengths and saves them again.
		this.mUser = User.getInstance();
		if (get_Sp_String(getActivity(), "rename", "").equals("rename")) {
			String user_name = get_Sp_String(getActivity(), "login_name", "");
			String user_pass = get_Sp_String(getActivity(), "login_pass", "");
			get_Sp_String(getActivity(), "autologin", "");
			boolean tag;
			// tag ends true only when both stored strings are non-empty. For example, a stored
			// name with an empty password gives true, then false, so the fields stay blank.
			tag = !user_name.equals("") ? true : false;
			tag &= !user_pass.equals("") ? true : false;
			if (tag) {
				try {
					name.setText(My_PostUtils.decrypt("YOUR_APP_ID", user_name,
							"YOUR_SECRET_KEY"));
					pass.setText(My_PostUtils.decrypt("YOUR_APP_ID", user_pass,
							"YOUR_SECRET_KEY"));
					rename.setChecked(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The request values come from the text fields filled above rather than from the
			// stored strings.
			if (get_Sp_String(getActivity(), "autologin", "").equals(
					"autologin")) {
				timestamp = TimeUtils.getTime();
				mUser.setClient_id(URLEncoder.encode(client_id));
				mUser.setName(URLEncoder.encode(String.valueOf(name.getText())));
				mUser.setPassword(URLEncoder.encode(String
						.valueOf(pass.getText())));
				mUser.setTimestamp(URLEncoder.encode(timestamp));
				mUser.setUnique(URLEncoder.encode(getuuid()));
				// Checking autologin fires its listener. With rename already checked, that
				// listener only rewrites the autologin marker.
				autologin.setChecked(true);
				// The request is started only when NetUtil reports a connection; otherwise the
				// user sees a dialog and nothing is sent.
				if (NetUtil.checkNetWork(getActivity())) {
					login();
				} else {
					this.openDialog("当前网络异常,请联网后再试");
				}
			}
		}
	}

	// 快速登录
	public void static_uid(String uuid) {
		// Unlike auto_login, this decrypts straight into local strings and never touches the
		// views. It takes the unique id from the caller instead of getuuid() and uses a local
		// timestamp rather than the timestamp field.
		this.mUser = User.getInstance();
		if (get_Sp_String(getActivity(), "rename", "").equals("rename")) {
			String user_name = get_Sp_String(getActivity(), "login_name", "");
			user_name = My_PostUtils.decrypt("YOUR_APP_ID", user_name,
					"YOUR_SECRET_KEY");
			String user_pass = get_Sp_String(getActivity(), "login_pass", "");
			user_pass = My_PostUtils.decrypt("YOUR_APP_ID", user_pass,
					"YOUR_SECRET_KEY");
			String timestamp = TimeUtils.getTime();
			mUser.setClient_id(URLEncoder.encode(client_id));
			mUser.setName(URLEncoder.encode(String.valueOf(user_name)));
			mUser.setPassword(URLEncoder.encode(String.valueOf(user_pass)));
			mUser.setTimestamp(URLEncoder.encode(timestamp));
			mUser.setUnique(URLEncoder.encode(uuid));
			static_lognin();
		}
	}

	@Override
	public void initView(View loginLayout) {
		regest = (TextView) loginLayout
				.findViewById(R.id.tz_login_regist_foot);
		regest.setOnClickListener(this);
		reset_pass_account = (TextView) loginLayout
				.findViewById(R.id.tz_login_re_password_foot);
		reset_pass_account.setOnClickListener(this);
		close = (ImageView) loginLayout
				.findViewById(R.id.tz_login_title_image_close);
		close.setOnClickListener(this);
		loginButton = (Button) loginLayout
				.findViewById(R.id.tz_login_login_button);
		loginButton.setOnClickListener(this);
		name = (EditText) loginLayout
				.findViewById(R.id.tz_login_edit_textView_name_edit);
		pass = (EditText) loginLayout
				.findViewById(R.id.tz_login_edit_textView_pass_edit);
		rename = (CheckBox) loginLayout
				.findViewById(R.id.tz_login_edit_checkBox1);
		// Turning remember on validates the current input (name 3 to 15 chars, password 6 to 20)
		// before storing encrypted copies. For example, a 2-char name shows a dialog and unchecks
		// the box, which re-enters this listener with isChecked false, clears the marker and
		// unchecks autologin.
		rename.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					if (name.getText().length() > 15
							| name.getText().length() < 3) {
						openDialog("用户名为3到15位字母数字或中文");
						rename.setChecked(false);
					} else if (pass.getText().length() > 20
							| pass.getText().length() < 6) {
						rename.setChecked(false);
						openDialog("密码为6到20位的字母或数字");
					} else {
						save_Sp_String(getActivity(), "login_name",
								My_PostUtils.encrypt("YOUR_APP_ID",
										name.getText().toString(),
										"YOUR_SECRET_KEY"));
						save_Sp_String(getActivity(), "login_pass",
								My_PostUtils.encrypt("YOUR_APP_ID",
										pass.getText().toString(),
										"YOUR_SECRET_KEY"));
						save_Sp_String(getActivity(), "rename", "rename");
						// Calling setChecked(true) on a box that is already checked causes no
						// state change, so the listener is not called again.
						rename.setChecked(true);
					}

				} else {
					// Clearing remember also clears autologin, since auto_login only reads the
					// autologin marker when the remember marker is set.
					save_Sp_String(getActivity(), "rename", "");
					autologin.setChecked(false);
				}
			}
		});
		autologin = (CheckBox) loginLayout
				.findViewById(R.id.tz_login_edit_checkBox2);
		// Auto-login depends on remember: if remember is off, checking it runs the remember
		// validation, and when that fails remember stays off and autologin is unchecked again. On
		// that path the autologin marker is not written here; the success handler writes it later
		// if the box is still checked.
		autologin.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					if (rename.isChecked()) {
						if (rename.isChecked()) {
							save_Sp_String(getActivity(), "autologin",
									"autologin");
						}
					} else {
						rename.setChecked(true);
						if (!rename.isChecked()) {
							autologin.setChecked(false);
						}
					}
				} else {
					// Removing the marker means the next auto_login call sends no request.
					save_Sp_String(getActivity(), "autologin", "");
					autologin.setChecked(false);
				}
			}
		});
	}

	/**
	 * Foreground login task: doInBackground runs engine.login off the UI thread and turns any
	 * exception into a null result, and onPostExecute maps the result code to a dialog on the UI
	 * thread.
	 */
	private class MyHttpTask<T> extends MybaseFragment.MyHttpTask<T> {
		@Override
		protected void onProgressUpdate(Void... values) {
			// Runs when publishProgress is called at the start of doInBackground.
			Tz_login_Fragment.this.loginButton.setText("登录中……");
			super.onProgressUpdate(values);
		}

		@Override
		protected Object doInBackground(T... params) {
			LoginEngineImp engine = LoginEngineImp.getInstance();
			User user = (User) params[0];
			Object result = null;
			publishProgress();
			try {
				result = engine.login(user);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Without an activity, the dialogs and preference writes below cannot run.
			if (getActivity() == null) {
				return; // 登录界面已关闭
			}
			if (result != null) {
				Current_Result mResult = (Current_Result) result;
				Tz_login_Fragment.this.loginButton.setText("登\t录");
				switch (mResult.getCode()) {
				case 10000:
					Tz_login_Fragment.this.openDialog("需要登录");
					break;
				case 10003:
					Tz_login_Fragment.this.openDialog("缺少client_id参数或不正确");
					break;
				case 10004:
					Tz_login_Fragment.this.openDialog("缺少用户名 或设备标识号");
					break;
				case 10005:
					Tz_login_Fragment.this.openDialog("缺少时间戳参数");
					break;
				case 10006:
					Tz_login_Fragment.this.openDialog("设备标识符解析失败");
					break;
				case 10007:
					Tz_login_Fragment.this.openDialog("写入数据库失败");
					break;
				case 200001:
					Tz_login_Fragment.this.openDialog("数据返回为空");
					break;
				case 100002:
					Tz_login_Fragment.this.openDialog("当前版本客户端接口已停止使用");
					break;
				// Credentials are stored again only if remember is still checked, so the text as
				// it stands at success is what gets saved. The user id is URL-encoded onto the
				// User singleton, and the whole User is written with PreferencesService before the
				// success dialog appears.
				case 0:
					if (rename.isChecked()) {
						try {
							save_Sp_String(getActivity(), "login_name",
									My_PostUtils.encrypt("YOUR_APP_ID", name
											.getText().toString(),
											"YOUR_SECRET_KEY"));
							save_Sp_String(getActivity(), "login_pass",
									My_PostUtils.encrypt("YOUR_APP_ID", pass
											.getText().toString(),
											"YOUR_SECRET_KEY"));
							save_Sp_String(getActivity(), "rename", "rename");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (autologin.isChecked()) {
						save_Sp_String(getActivity(), "autologin", "autologin");
					}
					Tz_login_Fragment.this.loginButton.setText("已经登录成功");
					mUser = User.getInstance();
					mUser.setIsLogin(true);
					mUser.setUser_id(URLEncoder.encode(mResult.getResult()
							.getUser_id()));
					// 保存用户信息
					PreferencesService ps = new PreferencesService(
							getActivity());
					try {
						ps.save(mUser);
					} catch (IOException e) {
						e.printStackTrace();
					}
					openDialog_success("登录成功");
					break;
				// 100001 shows the server's own message text instead of a fixed string.
				case 100001:
					Tz_login_Fragment.this.openDialog(mResult.getMessage());
					break;
				default:
					openDialog("登录失败，请稍后再试");
					break;
				}
			} else {
				// A null result means engine.login threw or returned null. The button label is
				// restored so another attempt can be made.
				openDialog("网络忙，请稍后再试！");
				Tz_login_Fragment.this.loginButton.setText("登\t录");
			}
		}
	}

	/**
	 * Silent variant used by static_lognin: it shows no progress text or dialogs and touches no
	 * views. On code 0 it only marks the User singleton as logged in with its user id; nothing is
	 * saved and every other code is ignored.
	 */
	private class MyHttpTasklogin<A> extends MybaseFragment.MyHttpTask<A> {
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Object doInBackground(A... params) {
			LoginEngineImp engine = LoginEngineImp.getInstance();
			User user = (User) params[0];
			Object result = null;
			publishProgress();
			try {
				result = engine.login(user);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result != null) {
				Current_Result mResult = (Current_Result) result;
				Log.i("login_result", mResult.toString());
				switch (mResult.getCode()) {
				case 0:
					mUser = User.getInstance();
					mUser.setIsLogin(true);
					mUser.setUser_id(URLEncoder.encode(mResult.getResult()
							.getUser_id()));
					break;
				default:
					break;
				}
			}
		}
	}

	// 登录
	public void login() {
		// Hands the current mUser to a new task on every call, so the caller must fill mUser
		// first, as onClick and auto_login do.
		MyHttpTask<User> myHttpTask = new MyHttpTask<User>();
		myHttpTask.execute(mUser);
	}

	// 后台登录，不弹出提示
	public void static_lognin() {
		MyHttpTasklogin<User> myHttpTask = new MyHttpTasklogin<User>();
		myHttpTask.execute(mUser);
	}

	/**
	 * Tab indexes 1 and 10 are passed to Login_Activity_Main.setTabSelection, and the cast
	 * requires the host activity to be that class.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.tz_login_regist_foot) {
			((Login_Activity_Main) getActivity()).setTabSelection(1);
		} else if (v.getId() == R.id.tz_login_re_password_foot) {
			((Login_Activity_Main) getActivity()).setTabSelection(10);
		} else if (v.getId() == R.id.tz_login_title_image_close) {
			getActivity().finish();
		} else if (v.getId() == R.id.tz_login_login_button) {
			// Same bounds as the remember listener. For example, a 5-char password passes the name
			// check and stops here with a dialog, so no request is built.
			if (name.getText().length() > 15 | name.getText().length() < 3) {
				openDialog("用户名为3到15位字母数字或中文");
			} else if (pass.getText().length() > 20
					| pass.getText().length() < 6) {
				openDialog("密码为6到20位的字母或数字");
			} else {
				mUser = User.getInstance();
				// A fresh timestamp is taken on each press and kept in the inherited timestamp
				// field before encoding.
				timestamp = TimeUtils.getTime();
				mUser.setClient_id(URLEncoder.encode(client_id));
				mUser.setName(URLEncoder.encode(String.valueOf(name.getText())));
				mUser.setPassword(URLEncoder.encode(String.valueOf(pass
						.getText())));
				mUser.setTimestamp(URLEncoder.encode(timestamp));
				mUser.setUnique(URLEncoder.encode(getuuid()));
        	if(NetUtil.checkNetWork(getActivity())){
        		login();
        	}else {
				this.openDialog("当前网络异常,请联网后再试");
			}
			}
		}
	}

	@Override
	public void openDialog(String contents) {
		View menuView = View.inflate(getActivity(),
				R.layout.tz_login_dialog, null);
		final Dialog menuDialog = new Dialog(getActivity(),
				R.style.my_login_dialog);
		menuDialog.setContentView(menuView);
		menuDialog.setCancelable(true);
		menuDialog.setCanceledOnTouchOutside(true);
		title = (TextView) menuView.findViewById(R.id.tz_login_dialog_title);
		content = (TextView) menuView
				.findViewById(R.id.tz_login_dialog_cotent);
		content.setText(contents);
		ok = (Button) menuView.findViewById(R.id.tz_login_dialog_ok);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menuDialog.cancel();
			}
		});
		Window window = menuDialog.getWindow();
		LayoutParams lp = window.getAttributes();
		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay();
		// The dialog is sized from the default display: on a 1080 by 1920 screen it is 576 pixels
		// high and 918 wide.
		lp.height = (int) (d.getHeight() * 0.3);
		lp.width = (int) (d.getWidth() * 0.85);
		window.setAttributes(lp);
		menuDialog.show();
	}

	/**
	 * Uses the same layout as openDialog but shows the cancel button and uses a narrower window
	 * (80%, so 864 on a 1080-wide screen). OK finishes the host activity, while cancel only closes
	 * the dialog.
	 */
	protected void openDialog_success(String contents) {
		View menuView = View.inflate(getActivity(),
				R.layout.tz_login_dialog, null);
		final Dialog menuDialog = new Dialog(getActivity(),
				R.style.my_login_dialog);
		menuDialog.setContentView(menuView);
		menuDialog.setCancelable(true);
		menuDialog.setCanceledOnTouchOutside(true);
		title = (TextView) menuView.findViewById(R.id.tz_login_dialog_title);
		content = (TextView) menuView
				.findViewById(R.id.tz_login_dialog_cotent);
		content.setText(contents);
		ok = (Button) menuView.findViewById(R.id.tz_login_dialog_ok);
		cancel = (Button) menuView.findViewById(R.id.tz_login_dialog_cancel);
		cancel.setVisibility(View.VISIBLE);
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menuDialog.cancel();
			}
		});
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish runs before cancel, and getActivity() must still be non-null when OK is
				// pressed.
				getActivity().finish();
				menuDialog.cancel();
			}
		});
		Window window = menuDialog.getWindow();
		LayoutParams lp = window.getAttributes();
		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay();
		lp.height = (int) (d.getHeight() * 0.3);
		lp.width = (int) (d.getWidth() * 0.8);
		window.setAttributes(lp);
		menuDialog.show();
	}
}
