package com.obvetor.login.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.obvetor.login.R;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.engin.LoginEngineImp;
import com.obvetor.login.model.User;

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
		new MyHttpTask<String>() {
			@Override
			protected Object doInBackground(String... p) {
				try {
					return LoginEngineImp.getInstance().verify(null, p[0], p[1]);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				if (showResult(result)) {
					((Login_Activity_Main) getActivity()).setTabSelection(8);
				}
			}
		}.execute(User.getInstance().getUser_id(), code.getText().toString());
	}
}
