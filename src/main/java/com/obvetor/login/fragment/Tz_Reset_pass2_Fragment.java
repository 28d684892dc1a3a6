/*
 * Checks the new password, then posts the name kept in User, a code and the new password to the
 * reset endpoint, and goes to tab 0 on success. code() is the hook that subclasses override to
 * supply the code another way.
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
import java.net.URLDecoder;

/**
 * 重置密码界面2: 验证码和新密码 for the account of 忘记密码
 */
public class Tz_Reset_pass2_Fragment extends MybaseFragment implements
		OnClickListener {

	private EditText code;
	private EditText pass;
	private EditText pass2;

	@Override
	public void initView(View v) {
		show(v, R.id.tz_login_form_title, "重置密码");
		code = show(v, R.id.tz_login_form_edit1, "验证码");
		pass = password(v, R.id.tz_login_form_edit2, "新密码");
		pass2 = password(v, R.id.tz_login_form_edit3, "确认密码");
		show(v, R.id.tz_login_form_submit, "重置密码").setOnClickListener(this);
	}

	// the code sent by 忘记密码, typed here
	protected String code() {
		return code.getText().toString();
	}

	@Override
	public void onClick(View v) {
		// The code itself is not checked here; an empty one is still sent to the server.
		if (checkPass(pass, pass2)) {
			new Submit(0) {
				@Override
				protected Current_Result call(String... p) throws IOException {
					// p[0] is the decoded name, p[1] the code and p[2] the new password.
					return LoginEngineImp.getInstance().reset(p[0], p[1], p[2]);
				}
			}.execute(URLDecoder.decode(User.getInstance().getName()), code(),
					pass.getText().toString());
		}
	}
}
