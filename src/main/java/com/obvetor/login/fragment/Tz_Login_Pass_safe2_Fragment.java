/*
 * Shows the logged-in user's bound phone. It reuses Tz_userinfo_Fragment's loading, adds its own
 * title, text and a button that opens tab 7.
 */
package com.obvetor.login.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.obvetor.login.R;
import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.model.Current_Result;

/**
 * 已绑定手机密保: the user's info as the bound phone; 修改密保 goes on to 7
 */
public class Tz_Login_Pass_safe2_Fragment extends Tz_userinfo_Fragment implements
		OnClickListener {

	@Override
	public void initView(View v) {
		super.initView(v);
		show(v, R.id.tz_login_form_title, "已绑定手机密保");
		show(v, R.id.tz_login_form_submit, "修改密保").setOnClickListener(this);
	}

	@Override
	protected String text(Current_Result.Result r) {
		return "已绑定手机：" + r.getPhone();
	}

	// shown again after 修改密保资料: the phone has changed
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Reloads each time the screen becomes visible, because initView loads only once.
			load();
		}
	}

	@Override
	public void onClick(View v) {
		((Login_Activity_Main) getActivity()).setTabSelection(7);
	}
}
