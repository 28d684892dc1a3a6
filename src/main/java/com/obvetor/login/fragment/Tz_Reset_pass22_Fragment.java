/*
 * Sends the same reset request as its parent, but hides the code field and takes the code from
 * User, where the verification screen stored it.
 */
package com.obvetor.login.fragment;

import android.view.View;

import com.obvetor.login.R;
import com.obvetor.login.model.User;

/**
 * 重置密码(密码界面): the form of 重置密码界面2 without the code field; the code was checked on
 * 验证码配置(密码22)
 */
public class Tz_Reset_pass22_Fragment extends Tz_Reset_pass2_Fragment {

	@Override
	public void initView(View v) {
		super.initView(v);
		v.findViewById(R.id.tz_login_form_edit1).setVisibility(View.GONE);
	}

	@Override
	protected String code() {
		return User.getInstance().getVcode();
	}
}
