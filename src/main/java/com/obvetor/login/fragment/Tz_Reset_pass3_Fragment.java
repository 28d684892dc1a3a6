/*
 * Changes the logged-in user's password, using the user_id and the old password. On success it
 * updates the password in User and re-encrypts the remembered password when remembering is on. It
 * closes the activity once the reply dialog is dismissed, instead of switching tabs.
 */
package com.obvetor.login.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.obvetor.login.R;
import com.obvetor.login.engin.LoginEngineImp;
import com.obvetor.login.model.Current_Result;
import com.obvetor.login.model.User;
import com.obvetor.login.utils.My_PostUtils;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * 修改密码 (安全中心): 旧密码, 新密码, 确认密码; closes when the reply of a success is dismissed
 */
public class Tz_Reset_pass3_Fragment extends MybaseFragment implements
		OnClickListener {

	private EditText old;
	private EditText pass;
	private EditText pass2;

	@Override
	public void initView(View v) {
		show(v, R.id.tz_login_form_title, "修改密码");
		old = password(v, R.id.tz_login_form_edit1, "旧密码");
		pass = password(v, R.id.tz_login_form_edit2, "新密码");
		pass2 = password(v, R.id.tz_login_form_edit3, "确认密码");
		show(v, R.id.tz_login_form_submit, "修改密码").setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the new password pair is checked; the old one goes to the server as typed.
		if (checkPass(pass, pass2)) {
			// -1 stops super.done() from switching tabs, and this done() never calls it anyway.
			new Submit(-1) {
				@Override
				protected Current_Result call(String... p) throws IOException {
					return LoginEngineImp.getInstance().change(p[0], p[1], p[2]);
				}

				@Override
				protected void done() {
					String newPass = pass.getText().toString();
					User.getInstance().setPassword(URLEncoder.encode(newPass));
					// the remembered password (auto-login) follows the change
					if (get_Sp_String(getActivity(), "rename", "").equals("rename")) {
						save_Sp_String(getActivity(), "login_pass", My_PostUtils
								.encrypt("YOUR_APP_ID", newPass, "YOUR_SECRET_KEY"));
					}
					// the screen closes once the user has seen the reply
					final Activity activity = getActivity();
					// done runs right after showResult opened the reply dialog, so shownDialog is
					// that dialog. The activity was captured beforehand because getActivity() may
					// be null by dismissal time.
					shownDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							activity.finish();
						}
					});
				}
			}.execute(User.getInstance().getUser_id(), old.getText().toString(),
					pass.getText().toString());
		}
	}
}
