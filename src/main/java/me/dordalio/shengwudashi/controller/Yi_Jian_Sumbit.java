/*
 * Lets the user send feedback together with contact details. The submit button checks both fields,
 * shows a progress layout, and sends the text plus a device description on a worker thread. The
 * worker stores the server reply in yijian_json and signals the handler. The handler runs on the
 * main thread, hides the progress layout, and reports success only when the reply contains
 * "success".
 */
package me.dordalio.shengwudashi.controller;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import me.dordalio.shengwudashi.AboutActivity;
import me.dordalio.shengwudashi.MyBaseActivity;
import me.dordalio.shengwudashi.R;
import me.dordalio.shengwudashi.contast.ConstantValue;
import me.dordalio.shengwudashi.utils.GetJsonFromNet;

public class Yi_Jian_Sumbit extends MyBaseActivity implements View.OnClickListener {

	@ViewInject(R.id.tz_yijiantivity_goback)
	private ImageView tz_yijiantivity_goback;

	@ViewInject(R.id.tz_yijian_sumbit)
	private TextView tz_yijian_sumbit;

	@ViewInject(R.id.yijian_)
	private EditText yijian_;

	@ViewInject(R.id.yijian_lianxi)
	private EditText yijian_lian;

	@ViewInject(R.id.yijian_linear)
	private LinearLayout yijian_linear;

	private String yijian_json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yijian_sumbit);
		
	
		// This must follow setContentView, because injection looks up the annotated ids in the
		// inflated layout, and the listener calls below need these fields filled.
		ViewUtils.inject(this);

		tz_yijiantivity_goback.setOnClickListener(this);
		tz_yijian_sumbit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tz_yijiantivity_goback:
			finish();
			break;
		case R.id.tz_yijian_sumbit:
			sumbit();
			break;
		default:
			break;
		}

	}

	/**
	 * Left empty, since all setup happens in onCreate.
	 */
	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	private void sumbit() {
		Log.i("One", "" + yijian_);
		Log.i("One", "" + yijian_lian);
		// Trimming makes whitespace-only input count as empty, so "   " is rejected just like a
		// blank field.
		if (yijian_.getText().toString().trim().equals("")
				|| yijian_lian.getText().toString().trim().equals("")) {
			Toast.makeText(getApplicationContext(), "必须填写完毕", Toast.LENGTH_LONG)
					.show();
			return;
		}

		yijian_linear.setVisibility(View.VISIBLE);

		final String yijian = yijian_.getText().toString().trim();
		final String yijianlianxi = yijian_lian.getText().toString().trim();
		String model = Build.MODEL; // 手机型号
		String sdk = Build.VERSION.SDK; // 获取系统版本
		String release = Build.VERSION.RELEASE;
		String version = AboutActivity
				.getAppVersionName(getApplicationContext());
		// Example: model Pixel, SDK 30, release 11 and version 1.2 give
		// {"device":"Pixel","system":"SDK版本30系统版本11APP版本1.2"}.
		final String info = "{\"device\":\"" + model + "\",\"system\":"
				+ "\"SDK版本" + sdk + "系统版本" + release + "APP版本" + version + "\"}";

		// The request runs off the main thread because Android does not allow network calls on it.
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					yijian_json = GetJsonFromNet.yijian_sumbit(
							ConstantValue.User_Bug, yijian, yijianlianxi, info)
							.readString();

					handler.sendEmptyMessage(0);

				} catch (Exception e) {
					e.printStackTrace();
					// Resetting the field to empty keeps the handler's contains check from seeing
					// a stale or null value, so a failure always ends in the failure toast.
					yijian_json = ""; // 提交失败
					handler.sendEmptyMessage(0);
				}
			}
		}).start();

	}

	/**
	 * The handler is created while the activity is built on the main thread, so it delivers to the
	 * main looper and may touch views. The message content is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			yijian_linear.setVisibility(View.GONE);
			if (yijian_json.contains("success")) {
				// The inputs are cleared only on success, so a failed attempt can be sent again as
				// typed.
				yijian_.setText("");
				yijian_lian.setText("");
				Toast.makeText(getApplicationContext(), "提交成功",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), "提交失败",
						Toast.LENGTH_LONG).show();
			}

		};
	};

}
