package com.obvetor.login.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.obvetor.login.R;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.engin.LoginEngineImp;
import com.obvetor.login.model.Current_Result;
import com.obvetor.login.model.User;

/**
 * 已绑定手机密保: shows the bound phone; 修改密保 goes on to 7
 */
public class Tz_Login_Pass_safe2_Fragment extends MybaseFragment implements
		OnClickListener {

	private TextView info;

	@Override
	public void initView(View v) {
		show(v, R.id.tz_login_form_title, "已绑定手机密保");
		info = show(v, R.id.tz_login_form_info, "");
		show(v, R.id.tz_login_form_submit, "修改密保").setOnClickListener(this);
		load();
	}

	// shown again after 修改密保资料: the phone has changed
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			load();
		}
	}

	private void load() {
		new MyHttpTask<String>() {
			@Override
			protected Object doInBackground(String... p) {
				try {
					return LoginEngineImp.getInstance().info(p[0]);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				if (result != null && ((Current_Result) result).getCode() == 0) {
					info.setText("已绑定手机：" + ((Current_Result) result).getResult().getPhone());
				} else {
					showResult(result);
				}
			}
		}.execute(User.getInstance().getUser_id());
	}

	@Override
	public void onClick(View v) {
		((Login_Activity_Main) getActivity()).setTabSelection(7);
	}
}
