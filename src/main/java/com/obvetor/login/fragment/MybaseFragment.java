/*
 * Shared base for the login-module fragments. It inflates the common tz_login_form layout and
 * hands it to the subclass's initView, where show and password reveal and label only the fields a
 * screen needs. Input checks and server replies are reported through openDialog, which records the
 * dialog in shownDialog. Submit is the common request flow: call runs on a background thread,
 * showResult displays the reply on the UI thread, and done runs only when the code is 0, by
 * default switching the hosting Login_Activity_Main to another tab.
 */
package com.obvetor.login.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import com.obvetor.login.R;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.controller.Login_Base_Activity;
import com.obvetor.login.model.Current_Result;
import com.obvetor.login.model.User;
import com.obvetor.login.utils.PreferencesService;

import java.io.IOException;

/**
 * 登录模块各界面的基类
 */
public abstract class MybaseFragment extends Fragment {

	protected User mUser;
	protected String client_id = "android";
	protected String timestamp;

	/** 记住密码 (rename, login_name, login_pass) has a file of its own, which logout does not clear. */
	private static final String REMEMBER_FILE = "login_remember";

	/** The auto-login choice stays in PreferencesService's file, so that logout ends it. */
	private static String fileOf(String key) {
		// Any key other than autologin is routed to REMEMBER_FILE.
		return "autologin".equals(key) ? PreferencesService.FILE : REMEMBER_FILE;
	}

	public String get_Sp_String(Context context, String key, String defValue) {
		return context.getSharedPreferences(fileOf(key),
				Context.MODE_PRIVATE).getString(key, defValue);
	}

	public void save_Sp_String(Context context, String key, String value) {
		context.getSharedPreferences(fileOf(key),
				Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public String getuuid() {
		// Casts the host activity, so the fragment must be attached to a Login_Base_Activity; when
		// it is detached, getActivity() is null and this throws.
		return ((Login_Base_Activity) getActivity()).getuuid();
	}

	/** The dialog openDialog showed last. */
	protected Dialog shownDialog;

	public void openDialog(String contents) {
		View menuView = View.inflate(getActivity(), R.layout.tz_login_dialog, null);
		final Dialog menuDialog = new Dialog(getActivity(), R.style.my_login_dialog);
		// Kept so that a Submit's done() can attach a dismiss listener to the reply dialog, which
		// showResult has just opened.
		shownDialog = menuDialog;
		menuDialog.setContentView(menuView);
		menuDialog.setCancelable(true);
		menuDialog.setCanceledOnTouchOutside(true);
		((TextView) menuView.findViewById(R.id.tz_login_dialog_cotent))
				.setText(contents);
		menuView.findViewById(R.id.tz_login_dialog_ok).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						menuDialog.cancel();
					}
				});
		Window window = menuDialog.getWindow();
		LayoutParams lp = window.getAttributes();
		Display d = getActivity().getWindowManager().getDefaultDisplay();
		// Sized against the display: 30% of its height and 85% of its width, so a 1920 by 1080
		// screen gives a 576-pixel-high, 918-pixel-wide dialog.
		lp.height = (int) (d.getHeight() * 0.3);
		lp.width = (int) (d.getWidth() * 0.85);
		window.setAttributes(lp);
		menuDialog.show();
	}

	// 各界面共用的表单 tz_login_form; Tz_login_Fragment has its own layout
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View form = inflater.inflate(R.layout.tz_login_form, container, false);
		initView(form);
		return form;
	}

	public abstract void initView(View view);

	// 共用表单 (tz_login_form): shows one of its views, with its text (a hint for a field)
	@SuppressWarnings("unchecked")
	protected <T extends TextView> T show(View form, int id, String text) {
		// The cast is unchecked: the caller's expected type must match the view with that id, or a
		// ClassCastException follows at the assignment.
		T v = (T) form.findViewById(id);
		v.setVisibility(View.VISIBLE);
		if (v instanceof EditText) {
			v.setHint(text);
		} else {
			v.setText(text);
		}
		return v;
	}

	protected EditText password(View form, int id, String hint) {
		EditText e = show(form, id, hint);
		e.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		return e;
	}

	protected boolean checkName(EditText name) {
		// Accepts a length from 3 to 15 inclusive, counted in chars.
		if (name.getText().length() > 15 | name.getText().length() < 3) {
			openDialog("用户名为3到15位字母数字或中文");
			return false;
		}
		return true;
	}

	protected boolean checkPass(EditText pass, EditText again) {
		// Length is checked first, so a wrong-length password reports that even when the two
		// entries also differ; 6 to 20 chars pass.
		if (pass.getText().length() > 20 | pass.getText().length() < 6) {
			openDialog("密码为6到20位的字母或数字");
			return false;
		}
		if (!pass.getText().toString().equals(again.getText().toString())) {
			openDialog("两次输入的密码不一致");
			return false;
		}
		return true;
	}

	// 显示服务器的回复; true when it accepted the call
	protected boolean showResult(Object result) {
		// doInBackground returns null when the call threw, so that case is reported as a busy
		// network.
		if (result == null) {
			openDialog("网络忙，请稍后再试！");
			return false;
		}
		Current_Result mResult = (Current_Result) result;
		openDialog(mResult.getMessage());
		// The server's message is shown for success and refusal alike; only code 0 counts as
		// accepted.
		return mResult.getCode() == 0;
	}

	public abstract class MyHttpTask<Params> extends
			AsyncTask<Params, Void, Object> {
	}

	// 提交: runs call(the task's params) in the background, shows the reply and, when it was
	// accepted, runs done(): by default moves on to screen next (-1: stays)
	protected abstract class Submit extends MyHttpTask<String> {
		private final int next;

		protected Submit(int next) {
			this.next = next;
		}

		protected abstract Current_Result call(String... p) throws IOException;

		protected void done() {
			// A negative next leaves the tab as it is, for tasks that stay or close themselves.
			if (next >= 0) {
				((Login_Activity_Main) getActivity()).setTabSelection(next);
			}
		}

		@Override
		protected Object doInBackground(String... p) {
			try {
				// Any exception, including a parse failure, becomes null so that onPostExecute
				// shows the busy message instead of crashing.
				return call(p);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			if (getActivity() == null) {
				return; // 界面已关闭
			}
			if (showResult(result)) {
				done();
			}
		}
	}
}
