/*
 * Verifies the code sent for the account whose name is held in User. On acceptance it stores the
 * code in User and moves to tab 11; the link instead opens tab 15 without a request.
 */
package com.obvetor.login.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.obvetor.login.R;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.engin.LoginEngineImp;
import com.obvetor.login.model.Current_Result;
import com.obvetor.login.model.User;

import java.io.IOException;
import java.net.URLDecoder;

/**
 * 验证码配置(密码22): checks the code sent for the account, then 重置密码(密码界面)
 */
public class Tz_Login_Pass_safe33_Fragment extends MybaseFragment implements
		OnClickListener {

	private EditText code;

	@Override
	public void initView(View v) {
		show(v, R.id.tz_login_form_title, "验证码");
		show(v, R.id.tz_login_form_info, "验证码已发送到账号绑定的手机或邮箱");
		code = show(v, R.id.tz_login_form_edit1, "验证码");
		show(v, R.id.tz_login_form_submit, "下一步").setOnClickListener(this);
		show(v, R.id.tz_login_form_link, "收不到验证码").setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tz_login_form_link) {
			((Login_Activity_Main) getActivity()).setTabSelection(15);
			return;
		}
		// The execute arguments decode User's name, which is stored URL-encoded, because form
		// encodes it again.
		new Submit(11) {
			@Override
			protected Current_Result call(String... p) throws IOException {
				// user_id is null here and is left out of the form.
				return LoginEngineImp.getInstance().verify(p[0], null, p[1]);
			}

			@Override
			protected void done() {
				// Saved before moving on because the next screen sends it with the new password
				// instead of asking again.
				User.getInstance().setVcode(code.getText().toString());
				super.done();
			}
		}.execute(URLDecoder.decode(User.getInstance().getName()),
				code.getText().toString());
	}
}
