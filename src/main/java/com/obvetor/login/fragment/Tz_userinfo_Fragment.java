package com.obvetor.login.fragment;

import android.view.View;
import android.widget.TextView;

import com.obvetor.login.R;
import com.obvetor.login.engin.LoginEngineImp;
import com.obvetor.login.model.Current_Result;
import com.obvetor.login.model.User;

/**
 * 用户信息: 用户名和邮箱 of the logged-in user, from the user centre
 */
public class Tz_userinfo_Fragment extends MybaseFragment {

	private TextView info;

	@Override
	public void initView(View v) {
		show(v, R.id.tz_login_form_title, "用户信息");
		info = show(v, R.id.tz_login_form_info, "");
		new MyHttpTask<String>() {
			@Override
			protected Object doInBackground(String... p) {
				try {
					return LoginEngineImp.getInstance().info(p[0]);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				if (result != null && ((Current_Result) result).getCode() == 0) {
					Current_Result.Result r = ((Current_Result) result).getResult();
					info.setText("用户名：" + r.getName() + "\n邮箱：" + r.getEmail());
				} else {
					showResult(result);
				}
			}
		}.execute(User.getInstance().getUser_id());
	}
}
