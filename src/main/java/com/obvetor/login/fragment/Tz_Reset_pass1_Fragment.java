/*
 * Asks the server to send a code for the typed name and email. On success it stores the name
 * URL-encoded in User, where the later reset screens read and decode it, and it moves to tab 3.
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
			new Submit(3) {
				@Override
				protected Current_Result call(String... p) throws IOException {
					// user_id and phone are null and omitted; the email is sent even when empty.
					return LoginEngineImp.getInstance().sendCode(p[0], null, p[1], null);
				}

				@Override
				protected void done() {
					// Encoded to match the form in which User keeps its values.
					User.getInstance().setName(URLEncoder.encode(name.getText().toString()));
					super.done();
				}
			}.execute(name.getText().toString(), email.getText().toString());
		}
	}
}
