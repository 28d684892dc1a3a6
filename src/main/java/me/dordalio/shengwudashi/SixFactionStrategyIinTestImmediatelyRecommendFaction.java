/*
 * Shows the faction recommended for a quiz answer and links to its guide page. onCreate injects
 * views, builds a loading dialog and calls initData. initData reads answer_id from the intent and
 * fetches the recommendation on a worker thread, storing the parsed GetIssue in a field. The
 * worker reports back through handler: message 0 fills the views via initView, 1 shows a network
 * error and 2 shows the server's msg text, each dismissing the dialog. The loaded flag is set
 * after a successful load and skips a second request.
 */
package me.dordalio.shengwudashi;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.dordalio.shengwudashi.bean.GetIssue;
import me.dordalio.shengwudashi.utils.AppManager;
import me.dordalio.shengwudashi.utils.GetJsonFromNet;
import me.dordalio.shengwudashi.utils.GsonTools;

/**
 * 立即测试推荐门派 activity
 * 
 */
public class SixFactionStrategyIinTestImmediatelyRecommendFaction extends
		MyBaseActivity {



	/**
	 * Parsed server response, written on the worker thread and read on the main thread once
	 * message 0 arrives; it is null until then, which the click and view code check for.
	 */
	private GetIssue getIssue;
	Dialog mLoadingDialog;

	@ViewInject(R.id.tv_school_name)
	private TextView tv_school_name;// 门派名称
	@ViewInject(R.id.iv_icon)
	private ImageView iv_icon;// 推荐门派印记头像
	@ViewInject(R.id.tv_illustrate)
	private TextView tv_illustrate;// 简介
	@ViewInject(R.id.iv_character_icon1)
	private ImageView iv_character_icon1;// 人物性格全身像1

	@ViewInject(R.id.iv_character_icon2)
	private ImageView iv_character_icon2;// 人物性格全身像2
	
	private String answer_id = "";
	private String issueJson = "";
	private DisplayImageOptions options;
	public ImageLoader imageLoader = ImageLoader.getInstance();

	
	/**
	 * True after message 0 and reset on message 1; initData starts no request while it is true.
	 */
	boolean loaded = false;

	@Override
	public void onClick(View v) {

	}

	/**
	 * Clicks on these three ids arrive here through the xUtils annotation.
	 */
	@OnClick({ R.id.ib_back, R.id.tv_skip_webview,R.id.menghuanxiyou_select_menpai_select_recommend_})
	public void myOnClick(View v) {

		switch (v.getId()) {
		case R.id.ib_back:
			//返回上一个activity
			finish();
			break;

		case R.id.tv_skip_webview:
			// 查看手机攻略
			if (getIssue != null && getIssue.getResult() != null && !TextUtils.isEmpty(getIssue.getResult().getUrl()) && !TextUtils.equals(getIssue.getResult().getUrl(), "")) {
				Intent i = new Intent(this, WebviewActivity.class);
				i.putExtra("title", getIssue.getResult().getSchool_name());
				i.putExtra("tag", "qq");
				i.putExtra("dspay", "b");
				i.putExtra("url", getIssue.getResult().getUrl());
				startActivity(i);
			} else {
				
				Log.i("One", "getIssue ： "+getIssue);
				Log.i("One", "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");

			}
			
			break;
			
		case R.id.menghuanxiyou_select_menpai_select_recommend_:
			finish();
			// Besides this screen, closes the two earlier activities of this flow tracked by
			// AppManager, so the user does not step back through them.
			AppManager.getAppManager().finishActivity(SixfactionStrategyActivityInTestImmediatelySelectOccupation.class);
			AppManager.getAppManager().finishActivity(SixfactionStrategyActivityInTestImmediately.class);
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tz_six_faction_strategy_in_test_immediately_recommend_faction);
		ViewUtils.inject(SixFactionStrategyIinTestImmediatelyRecommendFaction.this);
		initDialog();
		initData();

	}

	private void initDialog() {
		mLoadingDialog = new Dialog(this, R.style.dialog);
		mLoadingDialog.setContentView(View.inflate(this,
				R.layout.dialog_loading_layout, null));
		// Touches outside don't close the loading dialog; the handler's messages dismiss it.
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.getWindow().setGravity(Gravity.CENTER);

	}
	
		

	@Override
	public void initData() {

		// 获取到 取出answer_id的值保存到全局变量。
		answer_id = getIntent().getStringExtra("answer_id");

		if (!TextUtils.equals(answer_id, "")) {
			if(!loaded){

				if (!TextUtils.equals(answer_id, "")) {
					mLoadingDialog.show();

					// 请求网络数据
					new Thread() {
						// Runs off the main thread; results reach the UI only through handler,
						// since views can't be touched here.
						public void run() {

							try {
								// 获取json数据
								issueJson = GetJsonFromNet.getIssueJson(
										"http://app.example/api/get_school_recommend",
										answer_id).readString();

								// 通过Gson解析
								if (!TextUtils.equals(issueJson, ""))
									getIssue = GsonTools.getIssueData(issueJson);

								// 获取到请求回来后的json数据
								if (getIssue != null ) // 发送消息去数据加载成功了
									handler.sendEmptyMessage(0);

								// A positive code also posts message 2 with the server's msg as
								// obj, after message 0 was already sent, so the views fill and the
								// message is toasted.
								if (getIssue.getCode() > 0) {
									handler.sendMessage(handler.obtainMessage(2, getIssue.getMsg()));
								}
							} catch (Exception e) {
								// 获取不到网络数据 ----->发送消息 网络异常get不到数据
								handler.sendEmptyMessage(1);
								e.printStackTrace();
							}

						};
					}.start();

				}
			}
		}

	}

	/**
	 * Created on the main thread with the field initializers, so handleMessage runs there and may
	 * touch views.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 初始化view
				initView();
				mLoadingDialog.dismiss();
				loaded = true;
				break;

			case 1:
				// 网络加载异常
				Toast.makeText(SixFactionStrategyIinTestImmediatelyRecommendFaction.this,
						"网络异常,请检查网络后重试", Toast.LENGTH_LONG).show();
				mLoadingDialog.dismiss();
				loaded = false;
				break;
			case 2:
				// msg.obj+"" turns the server message into text, giving "null" if it is absent.
				Toast.makeText(SixFactionStrategyIinTestImmediatelyRecommendFaction.this, msg.obj+"", Toast.LENGTH_LONG).show();
				mLoadingDialog.dismiss();
				break;
			}

		}
	};

	@Override
	public void initView() {
		// Images are cached on disk and rotated according to their EXIF data.
		options = new DisplayImageOptions.Builder()
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();

		if (getIssue != null && getIssue.getResult() != null ) {

			// Each field is filled only when its value differs from ""; the name is wrapped, so a
			// school named X shows as <推荐X>.
			if (!TextUtils.equals(getIssue.getResult().getSchool_name(), "")) {
				tv_school_name.setText("<推荐"+ getIssue.getResult().getSchool_name() + ">");
			}

			if (!TextUtils.equals(getIssue.getResult().getIllustrate(), "")) {
				tv_illustrate.setText(getIssue.getResult().getIllustrate());
			}
			if (!TextUtils.equals(getIssue.getResult().getIcon(), "")) {
				imageLoader.displayImage(getIssue.getResult().getIcon(),
						iv_icon, options);
			}
			if (!TextUtils.equals(getIssue.getResult().getCharacter_icon1(),
					"")) {

				imageLoader.displayImage(getIssue.getResult()
						.getCharacter_icon1(), iv_character_icon1, options);
			}
			if (!TextUtils.equals(getIssue.getResult().getCharacter_icon2(),
					"")) {

				imageLoader.displayImage(getIssue.getResult()
						.getCharacter_icon2(), iv_character_icon2, options);
			}

		}
		

		

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

}
