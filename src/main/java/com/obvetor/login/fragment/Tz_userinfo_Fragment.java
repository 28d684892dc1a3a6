/*
 * Fetches the logged-in user's info by user_id when the view is built and writes the result of
 * text() into the info view. Subclasses change what is shown by overriding text().
 */
package com.obvetor.login.fragment;

import android.view.View;
import android.widget.TextView;

import com.obvetor.login.R;
import com.obvetor.login.engin.LoginEngineImp;
import com.obvetor.login.model.Current_Result;
import com.obvetor.login.model.User;

import java.io.IOException;

/**
 * 用户信息: 用户名和邮箱 of the logged-in user, from the user centre
 */
public class Tz_userinfo_Fragment extends MybaseFragment {

	private TextView info;

	@Override
	public void initView(View v) {
		show(v, R.id.tz_login_form_title, "用户信息");
		// The view stays empty until the reply arrives.
		info = show(v, R.id.tz_login_form_info, "");
		load();
	}

	// what the screen shows of the user's info
	protected String text(Current_Result.Result r) {
		return "用户名：" + r.getName() + "\n邮箱：" + r.getEmail();
	}

	// the info is shown without a dialog; a refusal shows the reply
	protected void load() {
		new Submit(-1) {
			@Override
			protected Current_Result call(String... p) throws IOException {
				return LoginEngineImp.getInstance().info(p[0]);
			}

			@Override
			protected void onPostExecute(Object result) {
				// Replaces Submit's handling. A null result after a network failure also takes the
				// showResult path and shows the busy message.
				if (result != null && ((Current_Result) result).getCode() == 0) {
					info.setText(text(((Current_Result) result).getResult()));
				} else {
					showResult(result);
				}
			}
		}.execute(User.getInstance().getUser_id());
	}
}
