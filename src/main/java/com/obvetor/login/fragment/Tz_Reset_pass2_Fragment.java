package com.obvetor.login.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.obvetor.login.R;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.engin.LoginEngineImp;
import com.obvetor.login.model.User;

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

	@Override
	public void onClick(View v) {
		if (checkPass(pass, pass2)) {
			new MyHttpTask<String>() {
				@Override
				protected Object doInBackground(String... p) {
					try {
						return LoginEngineImp.getInstance().reset(p[0], p[1], p[2]);
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
				}

				@Override
				protected void onPostExecute(Object result) {
					if (showResult(result)) {
						((Login_Activity_Main) getActivity()).setTabSelection(0);
					}
				}
			}.execute(URLDecoder.decode(User.getInstance().getName()),
					code.getText().toString(), pass.getText().toString());
		}
	}
}
