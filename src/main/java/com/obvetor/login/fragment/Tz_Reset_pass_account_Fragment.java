/*
 * Asks the server to send a code for the typed user name alone. On success it keeps the name
 * URL-encoded in User for the following screens and moves to tab 13.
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
 * 重置密码(账号界面): sends a code for the account, then 验证码配置(密码22)
 */
public class Tz_Reset_pass_account_Fragment extends MybaseFragment implements
		OnClickListener {

	private EditText name;

	@Override
	public void initView(View v) {
		show(v, R.id.tz_login_form_title, "重置密码");
		name = show(v, R.id.tz_login_form_edit1, "用户名");
		show(v, R.id.tz_login_form_submit, "下一步").setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (checkName(name)) {
			new Submit(13) {
				@Override
				protected Current_Result call(String... p) throws IOException {
					// Only name is posted; user_id, email and phone are null and omitted.
					return LoginEngineImp.getInstance().sendCode(p[0], null, null, null);
				}

				@Override
				protected void done() {
					// Read from the field at done time, so it holds the field's text when the
					// reply arrives.
					User.getInstance().setName(URLEncoder.encode(name.getText().toString()));
					super.done();
				}
			}.execute(name.getText().toString());
		}
	}
}
