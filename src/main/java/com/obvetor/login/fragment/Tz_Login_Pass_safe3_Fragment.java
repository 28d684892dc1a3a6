/*
 * Requests a code for the logged-in user by user_id and, when the server accepts, moves to tab 14.
 */
package com.obvetor.login.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.obvetor.login.R;
import com.obvetor.login.engin.LoginEngineImp;
import com.obvetor.login.model.Current_Result;
import com.obvetor.login.model.User;

import java.io.IOException;

/**
 * 修改密保: sends a code to the bound phone, then 验证码配置3332
 */
public class Tz_Login_Pass_safe3_Fragment extends MybaseFragment implements
		OnClickListener {

	@Override
	public void initView(View v) {
		show(v, R.id.tz_login_form_title, "修改密保");
		show(v, R.id.tz_login_form_info, "验证码将发送到已绑定的手机");
		show(v, R.id.tz_login_form_submit, "获取验证码").setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Nothing is typed on this screen, so no input check comes before the request.
		new Submit(14) {
			@Override
			protected Current_Result call(String... p) throws IOException {
				// Name, email and phone are null and so omitted; only user_id is posted.
				return LoginEngineImp.getInstance().sendCode(null, p[0], null, null);
			}
		}.execute(User.getInstance().getUser_id());
	}
}
