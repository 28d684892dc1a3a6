/*
 * Sends the typed code with the current user's id to the verify endpoint and, when it is accepted,
 * moves to tab 8.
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
 * 验证码配置3332: checks the code sent to the bound phone, then 修改密保资料
 */
public class Tz_Login_Pass_safe332_Fragment extends MybaseFragment implements
		OnClickListener {

	private EditText code;

	@Override
	public void initView(View v) {
		show(v, R.id.tz_login_form_title, "验证码");
		show(v, R.id.tz_login_form_info, "验证码已发送到已绑定的手机");
		code = show(v, R.id.tz_login_form_edit1, "验证码");
		show(v, R.id.tz_login_form_submit, "下一步").setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The user id and the code are read on the UI thread when execute is called, and they
		// reach call as p[0] and p[1].
		new Submit(8) {
			@Override
			protected Current_Result call(String... p) throws IOException {
				// name is null, so form omits it; the account is identified by user_id alone.
				return LoginEngineImp.getInstance().verify(null, p[0], p[1]);
			}
		}.execute(User.getInstance().getUser_id(), code.getText().toString());
	}
}
