package com.obvetor.login.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.obvetor.login.R;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.engin.LoginEngineImp;
import com.obvetor.login.model.User;

import java.net.URLEncoder;

/**
 * 忘记密码: 用户名和邮箱, 发送验证码, then 重置密码界面2
 */
public class Tz_Reset_pass1_Fragment extends MybaseFragment implements
		OnClickListener {

	private EditText name;
	private EditText email;

	@Override
	public void initView(View v) {
		show(v, R.id.tz_login_form_title, "忘记密码");
		name = show(v, R.id.tz_login_form_edit1, "用户名");
		email = show(v, R.id.tz_login_form_edit4, "注册时的邮箱");
		show(v, R.id.tz_login_form_submit, "发送验证码").setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (checkName(name)) {
			new MyHttpTask<String>() {
				@Override
				protected Object doInBackground(String... p) {
					try {
						return LoginEngineImp.getInstance().sendCode(p[0], null, p[1], null);
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
				}

				@Override
				protected void onPostExecute(Object result) {
					if (showResult(result)) {
						mUser = User.getInstance();
						mUser.setName(URLEncoder.encode(name.getText().toString()));
						((Login_Activity_Main) getActivity()).setTabSelection(3);
					}
				}
			}.execute(name.getText().toString(), email.getText().toString());
		}
	}
}
