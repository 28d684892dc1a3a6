/*
 * Reuses the phone-binding form and its behaviour, changing only the title and the phone field's
 * hint after the parent has set them.
 */
package com.obvetor.login.fragment;

import android.view.View;

import com.obvetor.login.R;

/**
 * 修改密保资料: the same form as 绑定手机密保, for the new phone (after 验证码配置3332)
 */
public class Tz_Reset_Account1_Fragment extends Tz_Login_Pass_safe_Fragment {

	@Override
	public void initView(View v) {
		super.initView(v);
		show(v, R.id.tz_login_form_title, "修改密保资料");
		show(v, R.id.tz_login_form_edit1, "新手机号");
	}
}
