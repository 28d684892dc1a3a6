/*
 * Checks the name length and the password's length and match, then posts name, password and email
 * to the register endpoint; on success it goes to tab 0.
 */
package com.obvetor.login.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.obvetor.login.R;
import com.obvetor.login.engin.LoginEngineImp;
import com.obvetor.login.model.Current_Result;

import java.io.IOException;

/**
 * 注册
 */
public class Tz_Regist_Fragment extends MybaseFragment implements OnClickListener {

	private EditText name;
	private EditText pass;
	private EditText pass2;
	private EditText email;

	@Override
	public void initView(View v) {
		show(v, R.id.tz_login_form_title, "注册");
		name = show(v, R.id.tz_login_form_edit1, "用户名");
		pass = password(v, R.id.tz_login_form_edit2, "密码");
		pass2 = password(v, R.id.tz_login_form_edit3, "确认密码");
		email = show(v, R.id.tz_login_form_edit4, "邮箱");
		show(v, R.id.tz_login_form_submit, "注\t册").setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// && stops at the first failing check, so at most one error dialog opens per tap.
		if (checkName(name) && checkPass(pass, pass2)) {
			new Submit(0) {
				@Override
				protected Current_Result call(String... p) throws IOException {
					// The confirmation field is not sent, and an empty email is still posted as an
					// empty value.
					return LoginEngineImp.getInstance().regist(p[0], p[1], p[2]);
				}
			}.execute(name.getText().toString(), pass.getText().toString(),
					email.getText().toString());
		}
	}
}
