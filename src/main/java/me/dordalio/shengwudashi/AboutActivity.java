/*
 * Builds an Android "about" screen that shows the app version, a player QQ group, the login state
 * and a grid of recommended apps fetched over HTTP. onCreate fills the QQ fields through initData
 * and then injects views and wires listeners through initView. It then starts a worker thread that
 * downloads the app list into the shared more field and signals a main-thread Handler, which
 * parses it with Gson and sets the GridView adapter. Login state is read from the User singleton
 * and redrawn by changelogin on every onResume. All taps go through one onClick switch.
 */
package me.dordalio.shengwudashi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.model.User;
import com.obvetor.login.utils.PreferencesService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.dordalio.shengwudashi.adpter.AboutAppAdapter;
import me.dordalio.shengwudashi.bean.About_activity_app_list_model;
import me.dordalio.shengwudashi.bean.CollectResultModel;
import me.dordalio.shengwudashi.controller.Yi_Jian_Sumbit;
import me.dordalio.shengwudashi.getJson.retuen_json;
import me.dordalio.shengwudashi.instance.Client_Version_Dao_Instance;
import me.dordalio.shengwudashi.uncaughtexception.SysApplication;
import me.dordalio.shengwudashi.uncaughtexception.UncaughtException;

public class AboutActivity  extends MyBaseActivity {
	
	@ViewInject(R.id.tz_manactivity_aboutbuttondown)
	private ImageView tz_manactivity_aboutbuttondown;
	
	@ViewInject(R.id.about_more_app)
	private GridView about_app;							//关于-猜你喜欢 GridView对像
	
	@ViewInject(R.id.more_apps)
	private TextView moreApps;							// 更多应用
	
	@ViewInject(R.id.tz_about_version)
	private TextView tz_about_version;					//关于-当前版本
	
	@ViewInject(R.id.tz_about_user_safe)
	private RelativeLayout tz_about_user_safe;						//关于-安全中心
	
	@ViewInject(R.id.tz_about_user_collect)
	private RelativeLayout user_collect;							//关于-我的收藏
	
	@ViewInject(R.id.tz_about_user_mibao)
	private RelativeLayout tz_about_user_mibao;						//关于-绑定密保
	
	@ViewInject(R.id.tz_yijian_sumbit)
	private LinearLayout tz_yijian_sumbit;					//意见提交
	
	@ViewInject(R.id.tz_about_qq_ll)
	private LinearLayout tz_about_qq_ll;					//QQ群部分LinearLayout对像
	
	@ViewInject(R.id.tz_about_qq)
	private TextView tz_about_qq;						//QQ群TextView对像
	
	@ViewInject(R.id.tz_about_lonin)
	public Button tz_about_lonin;
	
	/*个人中心*/
	@ViewInject(R.id.pass_ll)
	private LinearLayout pass_ll;						//登录后显示的LinearLayout对像
	
	@ViewInject(R.id.tz_about_lonin_cotent)
	private TextView lonin_cotent;						//登录后显示用户名
	
	@ViewInject(R.id.tz_about_activity_logout_imageView)
	private ImageView loginout_imageView; 				//退出登录
	
	@ViewInject(R.id.tz_activity_iidown)
	private ImageView share; 							//分享功能
	
	PreferencesService ps; 					//用户登录信息
	/*******************请求数据****************/
	public String qqLink;
 	public List<CollectResultModel> collectList = new ArrayList();		//用户收藏列表
	public String qq;					//QQ群
	/*********************************显示页面用的模型****************************************/
    public List<About_activity_app_list_model> app_list; 			//关于列表
    
    /**************************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_about_activity);
		UncaughtException.getInstance().setContext(this,this);
		// ps must exist before initView runs, because changelogin, which initView calls, reads
		// through it.
		ps = new PreferencesService(this);
		// initData has to run before initView, since fillView (called from initView) puts qq into
		// the label; swapped, the label would show "null".
		initData();
		initView();
		// This relies on the views already being injected by initView, so it cannot move above it.
		tz_about_version.setText("当前版本：V"+getAppVersionName(this));
		app_list=new ArrayList<About_activity_app_list_model>();
		// The Handler is created on the main thread, so handleMessage runs there and may touch
		// views. The message itself is ignored; the payload is read from the more field written by
		// the worker thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Gson gson = new Gson();
				Log.i("huang", more + "");
				// The JSON is expected to be an array of app entries. If Gson yields null or an
				// empty list, the branch below hides the "more apps" label.
				app_list = gson.fromJson(more,new TypeToken<List<About_activity_app_list_model>>() {}.getType());
				about_app.setAdapter(new AboutAppAdapter(AboutActivity.this, app_list));
				if (app_list!=null&&app_list.size()>0) {
					moreApps.setVisibility(View.VISIBLE);
				}else {
					moreApps.setVisibility(View.GONE);
				}
				Log.i("huang", app_list + " about_app:"
						+ about_app.getAdapter());
			}
		};
		// The download runs off the main thread. If getCode or readString throws, no message is
		// sent, so the grid never gets an adapter.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					more = retuen_json
							.getCode(
									"http://app.example/api/getadv/1")
							.readString();
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		
		 about_app.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					
					// position indexes the app_list that the Handler assigned, so it lines up with
					// the adapter built from that same list.
					Uri content_url = Uri.parse(app_list
							.get(position).getUrl());
					intent.setData(content_url);
					startActivity(intent);
					
				}
			});
	}
		
	
	   /**
	    * Returns the versionName from the package manager, or "" when it is null or empty or the
	    * lookup throws; in that case the label reads "当前版本：V".
	    */
	   public static String getAppVersionName(Context context) {
			String versionName = "";
			try {
				// ---get the package info---
				PackageManager pm = context.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
				versionName = pi.versionName;
				if (versionName == null || versionName.length() <= 0) {
					return "";
				}
			} catch (Exception e) {
			}
			return versionName;
		}
	
	
	@Override
	public void initView() {
		// ViewUtils fills every @ViewInject field here; before this call they are all null, so
		// this line must stay first.
		ViewUtils.inject(this);
		changelogin();
		tz_manactivity_aboutbuttondown.setOnClickListener(this);
		tz_about_lonin.setOnClickListener(this);
		tz_yijian_sumbit.setOnClickListener(this);
		tz_about_qq_ll.setOnClickListener(this);
		share.setOnClickListener(this);
		loginout_imageView.setOnClickListener(this);
		tz_about_user_mibao.setOnClickListener(this);
		tz_about_user_safe.setOnClickListener(this);
		user_collect.setOnClickListener(this);
		fillView();
	}
	
	/**
	 * Shows either the logged-in block (decoded user name plus logout icon) or the login button,
	 * based on User.getIsLogin(). It is also called after logout and on resume, so the header
	 * tracks login changes.
	 */
	public void changelogin() {
		
		User mUser = User.getInstance();
		if (mUser.getIsLogin()) {
			String  uName="";
			try {
				// The stored name is URL-encoded UTF-8; for example "%E5%BC%A0" decodes to "张". If
				// decoding throws, uName stays "" and an empty name is shown.
				uName = URLDecoder.decode(mUser.getName(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			lonin_cotent.setVisibility(View.VISIBLE);
			lonin_cotent.setText(uName);
			loginout_imageView.setVisibility(View.VISIBLE);
			pass_ll.setVisibility(View.VISIBLE);
			tz_about_lonin.setVisibility(View.GONE);
		}else {
			lonin_cotent.setVisibility(View.GONE);
			loginout_imageView.setVisibility(View.GONE);
			pass_ll.setVisibility(View.GONE);
			tz_about_lonin.setVisibility(View.VISIBLE);
		}
		ps.read(mUser);
		Map<String, String> data = ps.read(mUser);
		// Logs the login flag, the name and the size of the map read back from preferences.
		Log.i("accp", mUser.getIsLogin()+">>>>>"+mUser.getName()+">>>>>>>>>>>>"+data.size()+"<<<<");
	}
	
	private void fillView() {
		tz_about_qq.setText("玩家交流QQ群 ：\t" + qq);
	}
	
	@Override
	public void onClick(View v) {
		//判断点击事件
			switch (v.getId()) {
			case R.id.tz_manactivity_aboutbuttondown:					//返回键
				finish();
				break;
			case R.id.tz_activity_iidown:								//分享应用 
				shareApplication();
				break;
			/************************************************************个人中心****************************************************************/
			case R.id.tz_about_lonin:									//未登录时点击事件
				Intent login=new Intent(this,Login_Activity_Main.class);
				Bundle bundle = new Bundle();
				bundle.putInt("num", 0);
				login.putExtras(bundle);
				startActivity(login);
				break;
			// Logout clears the stored preferences and resets the singleton's flag. Then
			// changelogin redraws the header, which also sets the login button visible again.
			case R.id.tz_about_activity_logout_imageView: 				//登录后点击事件
				tz_about_lonin.setVisibility(View.VISIBLE);
				User mUse = User.getInstance();
				ps.clear();
				mUse.setIsLogin(false);
				changelogin();
				break;
			case R.id.tz_about_user_safe: 		   						//安全中心点击事件
				Intent safe=new Intent(this,Login_Activity_Main.class);
				Bundle safe_bundle = new Bundle();
				safe_bundle.putInt("num", 12);
				safe.putExtras(safe_bundle);
				startActivity(safe);
				break;
			case R.id.tz_about_user_mibao:			   					//绑定密保点击事件
				Intent mibao=new Intent(this,Login_Activity_Main.class);
				Bundle mibao_bundle = new Bundle();
				mibao_bundle.putInt("num", 5);
				mibao.putExtras(mibao_bundle);
				startActivity(mibao);
				break;
			case R.id.tz_about_user_collect:		   					//用户收藏点击事件
				Intent i = new Intent();
				i.setClass(this, MycollectWebView.class);
				startActivity(i);
				break;
			case R.id.tz_yijian_sumbit:									//跳转到意见提交界面
				Intent inten=new Intent(this,Yi_Jian_Sumbit.class);
				startActivity(inten);
				break;
			case R.id.tz_about_qq_ll:		   							//QQ群部分
				// qqLink is "" when initData found no client config, so in that case the tap does
				// nothing.
				if (qqLink.length() > 0) {
					intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(qqLink);
					intent.setData(content_url);
					startActivity(intent);
				}
				break;
			}

		}
		

	@Override
	public void initData() {
		// When the DAO instance is missing, qq falls back to a placeholder text and qqLink to "",
		// which onClick treats as "no link".
		if (Client_Version_Dao_Instance.getInstance(this) != null) {
			qq = Client_Version_Dao_Instance.getInstance(this).getQq();
			qqLink = Client_Version_Dao_Instance.getInstance(this).getQqlink();
		} else {
			qq = "暂无QQ群";
			qqLink="";
		}
	}
	
	/***************************************/
	/**
	 * 分享应用程序功能
	 */
	private void shareApplication() {
		// An ACTION_SEND intent of type text/plain lets the user pick any app that accepts shared
		// text, with the download link as the body.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "快来下载 ,梦幻西游大师:http://app.example/app/index.html");
		startActivity(intent);
	}
	/*****检查是否已安装Flash******/
	private boolean check() {
		// Scans every installed package and returns true at the first one whose name equals the
		// Flash player package; false if none matches.
		List<PackageInfo> infoList = getPackageManager()
				.getInstalledPackages(PackageManager.GET_SERVICES);
		for (PackageInfo info : infoList) {
			if ("com.adobe.flashplayer".equals(info.packageName)) {
				return true;
			}
		}
		return false;
	}
	private void down_flash(){
		// Opens the Flash player's page through a market: URI, which needs an app-store handler
		// installed to resolve.
		Intent installIntent = new Intent(Intent.ACTION_VIEW);

		installIntent.setData(Uri.parse("market://details?id=com.adobe.flashplayer"));
		startActivity(installIntent);
	}

	@Override
	public void onResume() {
		// Redraws the header on each resume, so a login finished in Login_Activity_Main shows as
		// soon as the user comes back here.
		changelogin();
		super.onResume();
			}
	
	@Override
	protected void onDestroy() {
	// Removes this activity from the SysApplication registry before the base class tears it down.
	SysApplication.getInstance().removeActivity(this);		
	super.onDestroy();
	}
}
