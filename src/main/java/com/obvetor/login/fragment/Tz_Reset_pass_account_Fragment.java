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
			new MyHttpTask<String>() {
				@Override
				protected Object doInBackground(String... p) {
					try {
						return LoginEngineImp.getInstance().sendCode(p[0], null, null, null);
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
						((Login_Activity_Main) getActivity()).setTabSelection(13);
					}
				}
			}.execute(name.getText().toString());
		}
	}
}
