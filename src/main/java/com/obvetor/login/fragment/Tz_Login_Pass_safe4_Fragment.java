/*
 * Collects a user name, a contact and a reason and posts them to the appeal endpoint, returning to
 * tab 0 when the server accepts.
 */
package com.obvetor.login.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.obvetor.login.R;
import com.obvetor.login.engin.LoginEngineImp;
import com.obvetor.login.model.Current_Result;

import java.io.IOException;

/**
 * 提交申请: 用户名, 联系方式, 申请原因 for an account whose code does not arrive
 */
public class Tz_Login_Pass_safe4_Fragment extends MybaseFragment implements
		OnClickListener {

	private EditText name;
	private EditText contact;
	private EditText reason;

	@Override
	public void initView(View v) {
		show(v, R.id.tz_login_form_title, "提交申请");
		name = show(v, R.id.tz_login_form_edit1, "用户名");
		contact = show(v, R.id.tz_login_form_edit2, "联系方式");
		reason = show(v, R.id.tz_login_form_edit3, "申请原因");
		show(v, R.id.tz_login_form_submit, "提交申请").setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the name is checked here. An empty contact or reason is still posted as an empty
		// value, because form drops only null values.
		if (checkName(name)) {
			new Submit(0) {
				@Override
				protected Current_Result call(String... p) throws IOException {
					return LoginEngineImp.getInstance().appeal(p[0], p[1], p[2]);
				}
			}.execute(name.getText().toString(), contact.getText().toString(),
					reason.getText().toString());
		}
	}
}
