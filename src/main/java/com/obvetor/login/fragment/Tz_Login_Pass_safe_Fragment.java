/*
 * One handler serves both buttons. The code button asks the server to send a code to the typed
 * phone and stays on this screen, while the bind button posts user_id, phone and code and moves to
 * tab 6 on success.
 */
package com.obvetor.login.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.obvetor.login.R;
import com.obvetor.login.engin.LoginEngineImp;
import com.obvetor.login.model.Current_Result;
import com.obvetor.login.model.User;

import java.io.IOException;

/**
 * 绑定手机密保: 手机号, 获取验证码, 验证码, then 已绑定手机密保
 */
public class Tz_Login_Pass_safe_Fragment extends MybaseFragment implements
		OnClickListener {

	private EditText phone;
	private EditText code;

	@Override
	public void initView(View v) {
		show(v, R.id.tz_login_form_title, "绑定手机密保");
		phone = show(v, R.id.tz_login_form_edit1, "手机号");
		show(v, R.id.tz_login_form_code, "获取验证码").setOnClickListener(this);
		code = show(v, R.id.tz_login_form_edit4, "验证码");
		show(v, R.id.tz_login_form_submit, "绑\t定").setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		// Both buttons need the phone, so an empty one stops either request before any network
		// call.
		if (phone.getText().length() == 0) {
			openDialog("请输入手机号");
			return;
		}
		new Submit(v.getId() == R.id.tz_login_form_submit ? 6 : -1) {
			@Override
			protected Current_Result call(String... p) throws IOException {
				if (v.getId() == R.id.tz_login_form_code) {
					// sendCode receives only user_id and the phone; the typed code in p[2] is not
					// used on this path.
					return LoginEngineImp.getInstance().sendCode(null, p[0], null, p[1]);
				}
				return LoginEngineImp.getInstance().bind(p[0], p[1], p[2]);
			}
		}.execute(User.getInstance().getUser_id(), phone.getText().toString(),
				code.getText().toString());
	}
}
