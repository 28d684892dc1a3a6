/*
 * Shows one article page in a WebView, with a top bar for title, back, share and a favourite
 * toggle, and a comment box at the bottom. onCreate reads the intent extras, then initView wires
 * views and listeners before initData installs the WebView clients and loads the url; after that
 * the favourite state and the comment count are fetched over the network. The WebViewClient sorts
 * link taps: a same-directory .htm page loads in place on a first page, images open an image
 * viewer, and most other links open a new copy of this activity. Full-screen video sits in a
 * separate container tracked by mCustomView, which the back key and onStop close first. The
 * comment-count label is a static field shared by every open copy, so onResume and the count
 * handler bind to this page's own view again.
 */
package me.dordalio.shengwudashi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.model.User;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.dordalio.shengwudashi.bean.ArticleCommentModel;
import me.dordalio.shengwudashi.bean.ISCollectModel;
import me.dordalio.shengwudashi.getJson.GetJson;
import me.dordalio.shengwudashi.uncaughtexception.SysApplication;
import me.dordalio.shengwudashi.utils.AppManager;
import me.dordalio.shengwudashi.utils.GetJsonTool;
import me.dordalio.shengwudashi.utils.GsonTools;
import me.dordalio.shengwudashi.utils.NetUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick, initView and initData override the base class; onClick is the single listener for the
 * back, share and favourite icons, dispatched on view id.
 */
public class WebviewActivity extends MyBaseActivity {
	@ViewInject(R.id.tz_webview_pb)
	private ProgressBar mProgressBar;
	@ViewInject(R.id.tz_activity_goback)
	private ImageView goback;
	@ViewInject(R.id.tz_activity_iidown)
	private ImageView share;
	@ViewInject(R.id.tz_activity_title)
	private TextView titleView;
	@ViewInject(R.id.tz_activity_collect)
	private ImageView collect;
	/** 文章评论 见面 */
	@ViewInject(R.id.et_article_comment)
	private EditText comment;
	@ViewInject(R.id.go_DordalioAssistAcitivity)
	public ImageButton go_DordalioAssistAcitivity;
	/** 底部文字 评论数 */
	@ViewInject(R.id.btn_back_comment_list_page)
	public static TextView btn_back_comment_list_page;

	// 全屏播放时
	private View mCustomView;
	private FrameLayout customViewContainer;
	private WebView webView;
	public String url;
	/**
	 * Only "a" or "b" have effects here: they show the assistant button and pick which activities
	 * are closed when it is tapped.
	 */
	public String dspay = null;
	/**
	 * Null for a page opened from outside this class; every link-opened copy gets "yes", which
	 * turns off in-place loading for that copy.
	 */
	public String isfirst = null;
	public String title;
	public String tag;
	/**
	 * true goes with the "collectup" icon and means the next tap sends an add request; false goes
	 * with "collectdown" and means the next tap removes.
	 */
	public boolean isCollect;
	public static Integer target = 100;
	private myWebViewClient mWebViewClient;
	private myWebChromeClient mWebChromeClient;
	private WebSettings settings;
	private ArticleCommentModel articleCommentModel;
	/**
	 * Held from the moment a comment request is sent until its callback runs, so a second send in
	 * between posts nothing.
	 */
	private boolean lock = false;

	@OnClick(R.id.btn_back_comment_list_page)
	public void onClickToCommentListPage(View v) {
		// A typed but unsent draft is handed to the list page as "etValue" and cleared here; an
		// empty box sends no extra.
		Intent i = new Intent(this, ArticleCommentListActivity.class);
		String str = comment.getText().toString();
		if (str == null || str.equals("")) {
		} else {
			i.putExtra("etValue", str);
			comment.setText("");
		}
		// The page url doubles as the comment thread id, the same value submitComment posts as
		// referrer_id.
		i.putExtra("referrer_id", url);
		startActivity(i);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_activity_myweb_view2);
		// Must run before the reads below that use injected fields; initView and initData rely on
		// them being set.
		ViewUtils.inject(this);
		url = getIntent().getStringExtra("url");
		tag = getIntent().getStringExtra("tag");
		dspay = getIntent().getStringExtra("dspay");
		title = getIntent().getStringExtra("title");
		isfirst = getIntent().getStringExtra("isfirst");
		// initView has to come first: it finds webView, which initData configures and then loads.
		initView();
		initData();
		articleCollect();//文章收藏
		getNetCommentCount("1");//获得评论条数
		comment.setOnEditorActionListener(submitListener);
		// Tapping the comment box hides the count label; the WebView touch listener shows it again
		// once the keyboard is dismissed. Returning false lets the box still take focus.
		comment.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				btn_back_comment_list_page.setVisibility(View.GONE);
				return false;
			}
		});
	}

	@OnClick({ R.id.go_DordalioAssistAcitivity})
	public void onClickSikp(View v) {
		switch (v.getId()) {
		case R.id.go_DordalioAssistAcitivity:
			Intent i = new Intent(this, DordalioAssistAcitivity.class);
			startActivity(i);
			// Example: dspay "b" closes this page and four strategy screens so the assistant is
			// the next screen up; any other value just opens the assistant on top.
			if (TextUtils.equals(dspay, "a")) {
				finish();
				AppManager.getAppManager().finishActivity(
						SixfactionStrategyActivity.class);
			} else if (TextUtils.equals(dspay, "b")) {
				finish();
				AppManager.getAppManager()
						.finishActivity(
								SixFactionStrategyIinTestImmediatelyRecommendFaction.class);
				AppManager
						.getAppManager()
						.finishActivity(
								SixfactionStrategyActivityInTestImmediatelySelectOccupation.class);
				AppManager
						.getAppManager()
						.finishActivity(
								SixfactionStrategyActivityInTestImmediately.class);
				AppManager.getAppManager().finishActivity(
						SixfactionStrategyActivity.class);
			}
			break;

		default:
			break;
		}
	}

	public void checkFlash() {
		// The stored flag is written only by the "取消" button, so once the user cancels, this
		// prompt is never shown again.
		if (!NetUtil.getString(this, "flasisinstall", "").equals("flasisinstall")) {
			if (!check()) {
				new AlertDialog.Builder(this)
					.setIcon(R.drawable.ic_launcher)
					.setTitle(R.string.app_name)
					.setMessage("系统检测到您的手机上未安装Flash播放器，可能无法播放视频！")
					.setNegativeButton("确定", null)
					.setNegativeButton("立刻下载", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							down_flash();
						}
					})
					.setNeutralButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							NetUtil.saveString(WebviewActivity.this, "flasisinstall", "flasisinstall");
						}
					})
					.show();
			}
		}
	}

	/**
	 * Drives the progress bar and full-screen video; the video state lives in the outer fields
	 * mCustomView, customViewContainer and customViewCallback.
	 */
	class myWebChromeClient extends WebChromeClient {
		private Bitmap mDefaultVideoPoster;
		private View mVideoProgressView;

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
			// The bar is hidden at 100 and nothing in this class makes it visible again, so it
			// shows only for the first load of the page.
			if (newProgress == 100) {
				mProgressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onShowCustomView(View view, int requestedOrientation,
				CustomViewCallback callback) {
			// Folds the orientation variant into the two-argument handler; the requested
			// orientation is ignored.
			onShowCustomView(view, callback);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Only one full-screen view at a time: a second request is rejected at once through
			// its own callback, so the first stays in place.
			if (mCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}

			mCustomView = view;
			webView.setVisibility(View.GONE);
			customViewContainer.setVisibility(View.VISIBLE);
			customViewContainer.addView(view);
			// Kept so onHideCustomView can tell the WebView the video was closed.
			customViewCallback = callback;
		}

		@Override
		public View getVideoLoadingProgressView() {
			// Inflated once on first request and reused for later videos.
			if (mVideoProgressView == null) {
				LayoutInflater inflater = LayoutInflater
						.from(WebviewActivity.this);
				mVideoProgressView = inflater.inflate(
						R.layout.video_progress, null);
			}
			return mVideoProgressView;
		}

		@Override
		public void onHideCustomView() {
			super.onHideCustomView();
			// Guards calls when no video is shown, such as a page asking to exit full screen after
			// the activity already closed it.
			if (mCustomView == null)
				return;

			webView.setVisibility(View.VISIBLE);
			customViewContainer.setVisibility(View.GONE);
			mCustomView.setVisibility(View.GONE);
			customViewContainer.removeView(mCustomView);
			// Must run before mCustomView is cleared; it lets the page release its player, and
			// afterwards inCustomView reports false.
			customViewCallback.onCustomViewHidden();
			mCustomView = null;
		}
	}

	/**
	 * Set only in onShowCustomView; it is non-null whenever mCustomView is.
	 */
	private WebChromeClient.CustomViewCallback customViewCallback;

	public boolean inCustomView() {
		return (mCustomView != null);
	}

	public void hideCustomView() {
		mWebChromeClient.onHideCustomView();
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
		// The shared count label is this page's again (a link may have opened another copy).
		btn_back_comment_list_page = (TextView) findViewById(R.id.btn_back_comment_list_page);
	}

	@Override
	protected void onStop() {
		super.onStop();
		/** 关闭webView 播放的视频 */
		if (inCustomView()) {
			hideCustomView();
		}
	}

	// 处理System.onKey事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is used up in order: first it closes full-screen video, then it steps back in
		// WebView history, and only at the first page does the default handling close the
		// activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (inCustomView()) {
				hideCustomView();
				return true;
			}
			if ((mCustomView == null) && webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Called from the link filter for image URLs; the decoded URL is passed whole under "image".
	 */
	public void openImage(String img) {
		Intent intent = new Intent();
		intent.putExtra("image", img);
		intent.setClass(this, ShowWebImageActivity.class);
		startActivity(intent);
		Log.i("One", img + "图片");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tz_activity_iidown:
			shareApplication();
			break;
		case R.id.tz_activity_goback:
				finish();
			break;
			
		case R.id.tz_activity_collect:
			
			final User mUser = User.getInstance(); // 获得本地User实例
			// Not logged in opens the login screen with num 0 and leaves the favourite state
			// unchanged.
			if (mUser.getIsLogin()) {
			if(isCollect==true){//处理收藏按钮事件
				// The icon and flag flip before the server replies, and the reply never flips them
				// back; connect only reports code 10002.
				collect.setVisibility(View.VISIBLE);
				collect.setImageResource(R.drawable.collectdown);
				String	url3="http://site.example/api/favorite";
				connect(url3);
				isCollect=false;
			}else{
				collect.setVisibility(View.VISIBLE);
				collect.setImageResource(R.drawable.collectup);
				String url3="http://site.example/api/favorite_del";
				connect(url3);
				isCollect=true;
			}
			}else {
				final Intent login = new Intent(WebviewActivity.this,
						Login_Activity_Main.class);
				Bundle bundle = new Bundle();
				bundle.putInt("num", 0);
				login.putExtras(bundle);
				startActivity(login);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the user, type "article", this page's url and "android" to the endpoint it is given;
	 * the same body serves both add and remove. Network failures are dropped without notice.
	 */
	public void connect(String value){
		User user = User.getInstance();
		HttpUtils http = new HttpUtils(1000);
		RequestParams params = new RequestParams();
		 params.addBodyParameter("user_id", user.getUser_id());
		 params.addBodyParameter("type", "article");
		 params.addBodyParameter("url",url);
		 params.addBodyParameter("device","android");
		http.send(HttpRequest.HttpMethod.POST, value, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result= responseInfo.result;
				ISCollectModel collectReply = GsonTools.changeGsonToBean(result,
						ISCollectModel.class);
				// The reply is parsed with Gson into ISCollectModel; only code 10002 is acted on.
				if(collectReply.getCode()==10002){
					Toast.makeText(getApplicationContext(), "此文章无法收藏",Toast.LENGTH_SHORT).show();
				}
				 
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}

		});
	}
	@Override
	public void initView() {
		
		// The assistant button starts hidden and is revealed only for the two dspay values that
		// onClickSikp handles.
		if (TextUtils.equals(dspay, "a") || TextUtils.equals(dspay, "b")) {
			go_DordalioAssistAcitivity.setVisibility(View.VISIBLE);

		}
		// Shown by submitComment while a comment request runs; taps outside cannot dismiss it.
		mLoadingDialog = new Dialog(this, R.style.dialog);
		mLoadingDialog.setContentView(View.inflate(this, R.layout.bg_view, null));

		// 设置是否可以取消
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.getWindow().setGravity(Gravity.CENTER);
		goback.setOnClickListener(this);
		share.setOnClickListener(this);
		customViewContainer = (FrameLayout) findViewById(R.id.tz_activity_myweb_view_customViewContainer);
		webView = (WebView) findViewById(R.id.tz_activity_myweb_view2);
		//收藏
		collect.setOnClickListener(this);
		webView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
                // On each touch-down in the page, if the keyboard is active it is hidden and the
                // count label comes back. Returning false lets the WebView still get the touch for
                // scrolling and links.
                if (event.getAction() == MotionEvent.ACTION_DOWN ) {//点击down
                    if(imm.isActive()){
                        // 隐藏软键盘
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        btn_back_comment_list_page.setVisibility(View.VISIBLE);
                    }
                }
				return false;
			}
		});

	}

	@Override
	public void initData() {
		titleView.setText(title);

		titleView.setVisibility(View.VISIBLE);
		mWebViewClient = new myWebViewClient();
		webView.setWebViewClient(mWebViewClient);

		mWebChromeClient = new myWebChromeClient();
		webView.setWebChromeClient(mWebChromeClient);

		/** webView 设置透明 */
		settings=webView.getSettings();
		webView.setBackgroundColor(0);
		webView.setBackgroundResource(R.drawable.dordalio_activity_main_bg);
		webView.setBackgroundColor(0x0f000000);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(true);
	
		webView.getSettings().setSaveFormData(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		// App-cache files go under a "luan" folder in the app's private cache dir.
		String path = getCacheDir() + "/luan/";
		settings.setAppCachePath(path);
		settings.setAppCacheEnabled(true);
		Log.i("path", path + "/path");
		/** 加载url 地址 */
		webView.loadUrl(url);


	}

	class myWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String ul) {
			// true tells the WebView not to load the URL itself; only the in-place branch sets
			// false.
			boolean reValue=true;
			String s= URLDecoder.decode(ul);
			String[] segments=s.split("/");
			if(segments.length!=0){
				String lastSegment=segments[segments.length-1];
				String sub=s.replace(lastSegment, "");
				if(isfirst==null &&lastSegment.contains(".htm") && s.contains("http://site.example/")
						&& url.contains(sub)){
					super.shouldOverrideUrlLoading(view, s);
					reValue= false;
				}else if(!s.contains("card=")){ 
					if(s.contains(".jpg")||s.contains(".png")|| s.contains(".jpeg")){
						openImage(s);
					}else{
						Log.i("messages", "webAct url  cur url"+ url+s);
				        // The new copy keeps this page's title, gets tag "qq" so its favourite
				        // button is shown, and isfirst "yes" so every link in it opens yet another
				        // copy.
				        Intent i1=new Intent(WebviewActivity.this, WebviewActivity.class);
						i1.putExtra("url", s);
						i1.putExtra("title", title);
						i1.putExtra("tag", "qq");
						i1.putExtra("isfirst", "yes");
						startActivity(i1);
					}
					}
				}
			// A decoded URL made only of slashes splits into no segments and is blocked with
			// nothing opened.
			return reValue;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	private void shareApplication() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		// Title and url are joined with no separator after the fixed prefix.
		intent.putExtra(Intent.EXTRA_TEXT, "快来看:" + title + url);
		startActivity(intent);
	}

	private boolean check() {
		// 获取Packagemanager
		PackageManager pm = getPackageManager();
		// 获得已安装的程序
		List<PackageInfo> infoList = pm
				.getInstalledPackages(PackageManager.GET_SERVICES);
		// Returns true as soon as the named package is among installed packages; an empty list
		// gives false.
		for (PackageInfo info : infoList) {
			if ("com.adobe.flashplayer".equals(info.packageName)) {
				// Flash的程序包名为com.adobe.flashplayer
				return true;
			}
		}
		return false;
	}

	private void down_flash() {
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setData(Uri
				.parse("market://details?id=com.adobe.flashplayer"));
		startActivity(installIntent);

	}

	@Override
	public void onPause() {
		webView.onPause();
		Log.i("hh", "onDestory called." + this);
		// Taken off the app-wide activity list on every pause, not only when the activity ends.
		SysApplication.getInstance().removeActivity(this);
		// Resets the saved "lbupdate" flag to "0" when leaving the page whose title is "礼包大全".
		if (title.equals("礼包大全")) {
			GetJsonTool.savepostMapOrreadfile(this,
					"", "lbupdate", "0",
					"lbtime");
		}
		super.onPause();
	}
	/**
	 *文章评论 
	 */
	private TextView.OnEditorActionListener submitListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
			// DONE only hides the keyboard; SEND submits. Returning false lets the default editor
			// handling still run.
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				InputMethodManager imm = (InputMethodManager) tv.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(tv.getWindowToken(), 0);
			}
			//提交评论
			if (actionId == EditorInfo.IME_ACTION_SEND) {
				submitComment();
			}
			return false;
		}
	};
	Dialog mLoadingDialog;
	/**
	 * 提交评论
	 */
	private void submitComment() {
		final User mUser = User.getInstance(); // 获得本地User实例
		if (mUser.getIsLogin()) {
			// Blank or whitespace-only text is ignored without a message.
			if (comment.getText().toString().trim() == null
					|| "".equals(comment.getText().toString().trim())) {
			
			} else {
				// The dialog is shown before the lock test; while a request is in flight the
				// callback of that first request dismisses it.
				mLoadingDialog.show();
				if(!lock){
					lock = true;
					String content = comment.getText().toString().trim();
					HttpUtils http = new HttpUtils(2000);
					RequestParams pa = new RequestParams();
					pa.addBodyParameter("user_id", mUser.getUser_id());
					pa.addBodyParameter("content", content);
					pa.addBodyParameter("referrer_id", url);
					/*连接应该是异步的，开启对话框异步相应*/
					http.send(HttpRequest.HttpMethod.POST,
							"http://accounts.example/client/comment/add", pa,
							new RequestCallBack<String>() {
								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									Log.i("accp", responseInfo.result + ">>>>");
									// Only a body containing "code" is parsed; each top-level JSON
									// value is stored as a string, so a numeric code 207 compares
									// as "207". A parse error leaves the map empty and the reply
									// counts as success.
									if (responseInfo.result.contains("code")) {
										Map maps = new HashMap();
										try {
											Log.i("accp", responseInfo.result);
											JSONObject s = new JSONObject(responseInfo.result);
											Iterator<String> i2 = s.keys();
											while (i2.hasNext()) {
												String key = i2.next();
												maps.put(key, s.getString(key));
											}

										} catch (JSONException e1) {
											e1.printStackTrace();
										}
										// 207 means too frequent and 206 a duplicate; both return
										// early and keep the typed text so the user can retry. Any
										// other reply is treated as success.
										if (("" + maps.get("code")).equals("207")) {
											mLoadingDialog.dismiss();
											Toast.makeText(WebviewActivity.this, "请勿频繁评论", 400).show();
											lock = false;
											return;
										}
										if (("" + maps.get("code")).equals("206")) {
											mLoadingDialog.dismiss();
											Toast.makeText(WebviewActivity.this, "请勿重复评论", 400).show();
											lock = false;
											return;
										}
									}
									// Example: label "12" becomes "13". An empty label or the
									// placeholder "全部评论" is left unchanged; any other text must be
									// a whole number.
									String etCount = btn_back_comment_list_page.getText().toString().trim();
									if (!"".equals(etCount) && !"全部评论".equals(etCount)) {
										int count = Integer.valueOf(etCount);
										String tv_count = String.valueOf(count+1);
										btn_back_comment_list_page.setText(tv_count);
									}
									btn_back_comment_list_page.setVisibility(View.VISIBLE);
									comment.setText("");
									Toast.makeText(WebviewActivity.this, "评论成功", 400).show();
									mLoadingDialog.dismiss();
									lock = false;
								}
								@Override
								public void onFailure(HttpException error,
										String msg) {
									mLoadingDialog.dismiss();
									Toast.makeText(WebviewActivity.this,
											"评论失败请检查网络...", 400).show();
									Log.i("accp", msg);
									// Released on both paths so the next send can proceed.
									lock = false;
								}
							});
				}
			}
		} else {
			final Intent login = new Intent(WebviewActivity.this,
					Login_Activity_Main.class);
			Bundle bundle = new Bundle();
			bundle.putInt("num", 0);
			login.putExtras(bundle);
			startActivity(login);
		}
	}
	/**
	 * 获取唯一标识
	 */
	public String getuuid() {
		String uniqueId = null;
		final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		// Concatenating with "" turns a null result into the text "null", which is then hashed
		// like any other value.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ Settings.Secure.getString(
						getContentResolver(),
						Settings.Secure.ANDROID_ID);
		// The high 64 bits come from the Android ID hash; the low 64 from the device-id hash
		// shifted into the upper half, OR-ed with the SIM serial hash.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		uniqueId = deviceUuid.toString();
		Log.i("engine_uuId", uniqueId);
		return uniqueId;
	}

	 private boolean isRun = false;
		public String lostUrl = "";
		private void getNetCommentCount(final String page) {
			// isRun stays true until the handler runs or the fetch throws, so overlapping calls
			// are dropped rather than queued.
			if (!isRun) {// 锁机制
				isRun = true;
				// 开子线程获取评论数据
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							String key = "";
							// Runs on the worker thread with an empty key, this device's UUID, the
							// page url, page size "15" and the given page; the raw text is handed
							// to the handler through getCountJson.
							getCountJson = GetJson.getAllWebComent(
									key, getuuid(), url, "15",
									page, "http://accounts.example/client/comment").readString();
							// 评论数据已获取
							handler.sendEmptyMessage(1044771);
						} catch (Exception e) {
							// On failure no message is sent, so the flag is released here instead.
							e.printStackTrace();
							isRun = false;
						}
					}
				}).start();
			}
		}

		private String getCountJson;
		/**
		 * Created during construction of the activity on the main thread, so handleMessage runs
		 * there and may touch views; 1044771 is the code shared with the fetch thread.
		 */
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1044771) {
					/** 解析json 数据 根据定义的model 类 获取具体信息 */
					articleCommentModel = GsonTools.getArticleCommentList(getCountJson);
					// The label shows "0" whenever the reply can't be parsed or lacks the pager
					// block.
					String count = "0";
					if (articleCommentModel != null
							&& articleCommentModel.getData() != null 
							&& articleCommentModel.getData().getPager() != null) {
						count = articleCommentModel.getData().getPager().getRecord_count();
					}
					// This page's own label: another copy may have taken the shared one meanwhile.
					((TextView) findViewById(R.id.btn_back_comment_list_page)).setText(count);
				}
				// Released for every message, matched or not, so a later fetch may start.
				isRun = false;
			}
		};

		private void articleCollect() {
			// Pages opened with tag "main" never show the favourite icon and make no request.
			if(tag.equals("main")){
				collect.setVisibility(View.GONE);
			}else{
			final User user = User.getInstance();
			if(user.getIsLogin()){
			HttpUtils http = new HttpUtils(1000);
			RequestParams params = new RequestParams();
			params.addBodyParameter("user_id", user.getUser_id());
			params.addBodyParameter("type", "article");
			params.addBodyParameter("url",url);
			http.send(HttpRequest.HttpMethod.POST,
					"http://site.example/api/favorite_done",params,
					new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						ISCollectModel collectReply = GsonTools.changeGsonToBean(result,
								ISCollectModel.class);
						// Code 0 shows the add state and code 1 the remove state; other codes or a
						// failed request leave the icon as the layout set it.
						if(collectReply.getCode()==0){
							collect.setVisibility(View.VISIBLE);
							collect.setImageResource(R.drawable.collectup);
							isCollect=true;
						}else if(collectReply.getCode()==1){
							collect.setVisibility(View.VISIBLE);
							collect.setImageResource(R.drawable.collectdown);
							isCollect=false;
						}
						
					}
		
					 
					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
	
				});
			}else{
				// Signed-out users see the add state; tapping it sends them to login through
				// onClick.
				collect.setVisibility(View.VISIBLE);
				collect.setImageResource(R.drawable.collectup);
				isCollect=true;
			  }
			}
		}
	}
