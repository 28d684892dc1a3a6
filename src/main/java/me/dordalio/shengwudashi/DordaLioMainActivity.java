/*
 * Runs the home screen: a paged grid menu built from a navigation JSON file in the app's files
 * directory, a notice list and a banner fetched over the network on a worker thread, and a popup
 * listing installed game apps that can be launched. onCreate calls init, which creates gridItems
 * and starts the notice fetch, before getNavGridItem fills and pads gridItems. It then builds one
 * MyGridView per eight items for the ViewPager. Two Handlers created on the main thread take
 * results from background threads: one parses notices into mian_list and binds the list adapter,
 * the other filters installed apps into moreList and builds the popup. Grid taps map a page tag
 * and a position back to a gridItems index and route by name, key or url to other activities.
 */
package me.dordalio.shengwudashi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dordalio.shengwudashi.adpter.DragAdapter;
import me.dordalio.shengwudashi.adpter.MyCanalAdapter;
import me.dordalio.shengwudashi.bean.AppInfo;
import me.dordalio.shengwudashi.bean.CanalPluginfo;
import me.dordalio.shengwudashi.bean.Main_Activity_listinfo_model;
import me.dordalio.shengwudashi.bean.Mian_Activity_list_model;
import me.dordalio.shengwudashi.getJson.getNavJson;
import me.dordalio.shengwudashi.getJson.retuen_json;
import me.dordalio.shengwudashi.gridview.ui.MyGridView;
import me.dordalio.shengwudashi.listener.ListenGameStateService;
import me.dordalio.shengwudashi.main_listview.ui.SlideView;
import me.dordalio.shengwudashi.nav.bean.FromAnv;
import me.dordalio.shengwudashi.nav.bean.MenuList;
import me.dordalio.shengwudashi.nav.bean.PetType;
import me.dordalio.shengwudashi.playdialog.Effectstype;
import me.dordalio.shengwudashi.playdialog.NiftyDialogBuilder;
import me.dordalio.shengwudashi.utils.AppInfoProvider;
import me.dordalio.shengwudashi.utils.GetJsonTool;
import me.dordalio.shengwudashi.utils.MIUIUtils;
import me.dordalio.shengwudashi.utils.NetUtil;

/**
 * Acts as its own listener: onItemClick serves every MyGridView page and onSlide keeps only one
 * SlideView open, while the onClick and onItemLongClick overrides only show a toast.
 */
public class DordaLioMainActivity extends Activity implements View.OnClickListener, AdapterView.OnItemLongClickListener, SlideView.OnSlideListener, AdapterView.OnItemClickListener {

	// navigate图标菜单
	private View startGameView;// 右上角快速启动游戏的悬浮框
	/**
	 * List inside the popup, taken from a freshly inflated layout on every iniPopupWindow call.
	 */
	private ListView lv_group;// popWindow的listView
	/** Popupwindow ****/
	protected List<AppInfo> appInfos;
	/**
	 * Installed apps whose AppInfo reports isUserApp; filled on the worker thread in initAppinfo
	 * and read on the main thread once its message arrives.
	 */
	protected ArrayList<AppInfo> userAppInfos;
	/**
	 * Game entries shown in the popup; allocated on the first message 0 and appended to by
	 * filterAppInfo.
	 */
	public List<CanalPluginfo> moreList;
	/**
	 * Null until filterAppInfo has run, so onClickStartGame shows nothing before the installed-app
	 * scan finishes.
	 */
	private PopupWindow popupWindow;
	private View view;

	private LinearLayout tz_main_layout_root;
	/**
	 * Page threshold: more pages are built while gridItems.size() exceeds count * 8.
	 */
	private int count = 1;
	private ViewPager viewpager;
	private CirclePageIndicator tz_mainactivity_menu_indicator;
	private MyPageAdapter adapter;
	/**
	 * One MyGridView per page, appended to by initListViews and handed to MyPageAdapter.
	 */
	private ArrayList<View> list_views;
	private List<MenuList> gridItems;
	private List<MenuList> loadMenu;
	private FromAnv anv;
	/**
	 * Notice rows, at most one per category; null until the first network response is handled, and
	 * shared with the list adapter and the delete buttons.
	 */
	private List<Mian_Activity_list_model> mian_list;
	private ImageView activity_mian_activity_image;
	private Main_Activity_listinfo_model activity_listinfo;
	/**
	 * Raw notice JSON, written by the fetch thread and read by the main-thread Handler after the
	 * message is sent.
	 */
	private String get_List_Json;
	private ListView tz_main_activity_list;
	private Mian_Activity_Listvie_Adpter adpter;

	/**
	 * Bound by ViewUtils.inject in onCreate, which also wires onClickStartGame to the same id.
	 */
	@ViewInject(R.id.tz_manactivity_iidown)
	private ImageView tz_manactivity_iidown;
	private ImageView tz_manactivity_aboutbuttondown;
	private SharedPreferences sharedPreferences;

	private boolean isDspaly = true;
	private boolean isDispay = true;
	private boolean isDispay2 = true;
	/**
	 * Shows the game popup just below the top-right button: yPos is the button height, plus a 20
	 * px offset unless MIUIUtils.isMIUI() is true, and the popup sits 20 px from the right edge.
	 * The analytics event is logged on every click, even while the popup is not built yet.
	 */
	@OnClick(R.id.tz_manactivity_iidown)
	public void onClickStartGame(View v) {
		switch (v.getId()) {
		// 这里是点击打开一个捷径的游戏的按钮监听
		case R.id.tz_manactivity_iidown:
			sharedPreferences = this.getSharedPreferences("test",
					Context.MODE_PRIVATE);
			sharedPreferences.getString("tag", "");
			
			if (popupWindow != null) {
				// 获取需要在其上方显示的控件的高度
				int yPos = v.getHeight();

				if (MIUIUtils.isMIUI()) {
					popupWindow.showAtLocation(v, Gravity.RIGHT | Gravity.TOP,
							20, yPos);
				} else {

					popupWindow.showAtLocation(v, Gravity.RIGHT | Gravity.TOP,
							20, yPos + 20);
				}

			}
			MobclickAgent.onEvent(DordaLioMainActivity.this , "startgame");
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// setContentView must come before ViewUtils.inject and init, because both look views up by
		// id.
		setContentView(R.layout.dordalio_main_acticity);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// init must run before getNavGridItem, because it creates the gridItems list that
		// getNavGridItem appends to.
		init();
		getNavGridItem();
		checkNetWork();//检测网络
		if (gridItems.size() > count * 8) {
			initListViews(count++);
		}
		initListViews(count);
		// The pager adapter gets the grid pages once they exist; its page count comes from
		// gridItems, not from list_views.
		adapter = new MyPageAdapter(list_views);
		viewpager.setAdapter(adapter);
		int j = viewpager.getCurrentItem() == 1 ? 1 : 0;
		tz_mainactivity_menu_indicator.setViewPager(viewpager, j);
		adapter.notifyDataSetChanged();
		startGameView = findViewById(R.id.tz_manactivity_iidown);
		// Starts the background scan of installed apps; the popup is built when the scan's message
		// reaches handler.
		initAppinfo();
		//友盟推送相关配置
		mPushAgent = PushAgent.getInstance(this);
		// Push setup: onAppStart and enable run on every creation, and the registration id is
		// written to the log.
		mPushAgent.onAppStart();
		mPushAgent.enable();
		String device_token = UmengRegistrar.getRegistrationId(this);
		Log.i("xu",device_token);
	}
	
	private PushAgent mPushAgent;

	// 获取Nav Json和数据解析
	private void getNavGridItem() {

		// Parses the navigation JSON read from the app's files directory and also keeps the result
		// in the static anv_static.
		anv = GetJsonTool.getFromAnv(getNavJson.show(this.getFilesDir() + "/"));
		anv_static = anv;
		loadMenu = new ArrayList<MenuList>();
		// When anv or its menu list is null or empty, loadMenu stays empty; gridItems then stays
		// empty too, because an empty list needs no padding.
		if (anv != null && anv.getMenulist() != null
				&& anv.getMenulist().size() > 0) {
			for (int i = 0; i < anv.getMenulist().size(); i++) {

				// Entries of type module are kept only for six recognised keys and rebuilt as new
				// MenuList objects; the dtq entry uses the local the_answer drawable instead of
				// the JSON icon. Module entries with any other key are dropped, and entries of
				// every other type are copied unchanged.
				if (anv.getMenulist().get(i).getType().equals("module")) {

					if (anv.getMenulist().get(i).getKey().equals("dtq")) {
						loadMenu.add(new MenuList("module", anv.getMenulist()
								.get(i).getName(), anv.getMenulist().get(i)
								.getKey(), "", "",
								anv.getMenulist().get(i).getColor(),
								R.drawable.the_answer));
					}
					if (anv.getMenulist().get(i).getKey().equals("zxgl")) {
						loadMenu.add(new MenuList("module", anv.getMenulist()
								.get(i).getName(), anv.getMenulist().get(i)
								.getKey(), "", anv.getMenulist().get(i)
								.getIcon(), anv.getMenulist().get(i).getColor(),
								0));
					}

					if (anv.getMenulist().get(i).getKey().equals("baobao")) {
						loadMenu.add(new MenuList("module", anv.getMenulist()
								.get(i).getName(), anv.getMenulist().get(i)
								.getKey(), "", anv.getMenulist().get(i)
								.getIcon(), anv.getMenulist().get(i).getColor(),
								0));
					}
					if (anv.getMenulist().get(i).getKey().equals("zhuzhan")) {
						loadMenu.add(new MenuList("module", anv.getMenulist()
								.get(i).getName(), anv.getMenulist().get(i)
								.getKey(), "", anv.getMenulist().get(i)
								.getIcon(), anv.getMenulist().get(i).getColor(),
								0));
					}
					if (anv.getMenulist().get(i).getKey().equals("blh")) {
						loadMenu.add(new MenuList("module", anv.getMenulist()
								.get(i).getName(), anv.getMenulist().get(i)
								.getKey(), "", anv.getMenulist().get(i)
								.getIcon(), anv.getMenulist().get(i).getColor(),
								0));
					}
					if (anv.getMenulist().get(i).getKey().equals("mpgl")) {
						loadMenu.add(new MenuList("module", anv.getMenulist()
								.get(i).getName(), anv.getMenulist().get(i)
								.getKey(), "", anv.getMenulist().get(i)
								.getIcon(), anv.getMenulist().get(i).getColor(),
								0));
					}

				} else {

					loadMenu.add(anv.getMenulist().get(i));
				}
			}

		}

		gridItems.addAll(loadMenu);

		// 补齐到8的整数倍，每页8个
		int pageCount = 0;
		if (gridItems.size() % 8 != 0) {
			pageCount = gridItems.size() / 8 + 1;
		} else {
			pageCount = gridItems.size() / 8;
		}

		if (gridItems.size() < pageCount * 8) {

			for (int i = gridItems.size(); i < pageCount * 8; i++) {

				gridItems.add(new MenuList("", "", "", "", "", "",
						R.drawable.no));
			}

		}

	}
	
	/**********************
	 *  网络检测和引导
	 */
	private void checkNetWork() {
		// The dialog appears only when the connectivity check fails; with a connection nothing
		// else happens.
		if (!NetUtil.checkNetWork(getApplicationContext())) {

			showMyDialog();
		}
	}

	private Effectstype effect;
	private void showMyDialog() {
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
				.getInstance(DordaLioMainActivity.this);
		effect = Effectstype.Fliph;
		dialogBuilder
				.withTitle("网络设置")
				.withTitleColor("#FFFFFF")
				.withDividerColor("#11000000")
				.withMessage("请设置网络")
				.withMessageColor("#FFFFFF")
				.withIcon(getResources().getDrawable(R.drawable.ic_launcher))
				.isCancelableOnTouchOutside(false)
				.withDuration(700)
				.withEffect(effect)
				.withButton1Text("设置")
				.withButton2Text("取消")
				.setCustomView(R.layout.custom_view,
						getApplicationContext())
				.setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						// API levels above 10 open the general settings screen and older ones the
						// wireless settings screen; the dialog stays open after this button.
						if(Build.VERSION.SDK_INT>10){
							startActivity(new Intent(Settings.ACTION_SETTINGS));
						}else{
							startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
						}
							}
				}).setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				}).show();
	}

	/**
	 * Click事件处理方法
	 */
	@Override
	public void onClick(View v) {
		Toast.makeText(getApplicationContext(), "AAA", Toast.LENGTH_LONG).show();

	}

	/**
	 * Creates gridItems, starts the notice fetch, and wires the pager listener, the about button
	 * and the notice list click handler. Notice clicks index mian_list, which exists only once
	 * showNotes has run.
	 */
	public void init() {

		/**
		 * 加一个gridview代码
		 */
		gridItems = new ArrayList<MenuList>();
		loadNotes();
		tz_mainactivity_menu_indicator = (CirclePageIndicator) findViewById(R.id.tz_mainactivity_menu_indicator);
		viewpager = (ViewPager) findViewById(R.id.mianactivity_viewpager);
		viewpager.setOnPageChangeListener(pageChangeListener);

		tz_manactivity_aboutbuttondown = (ImageView) findViewById(R.id.tz_manactivity_aboutbuttondown);
		tz_manactivity_aboutbuttondown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DordaLioMainActivity.this, AboutActivity.class);
				startActivity(intent);
			}
		});

		tz_main_activity_list = (ListView) findViewById(R.id.tz_main_activity_list);
		activity_mian_activity_image = (ImageView) findViewById(R.id.activity_mian_activity_image);

		adpter = new Mian_Activity_Listvie_Adpter();

		tz_main_activity_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A notice without a url shows its HTML content in the in-place dialog; a notice
				// with a url opens in WebviewActivity with tag qq.
				if (mian_list.get(position).getUrl() == null) {

					showDia(position);

				} else {

					Intent i = new Intent(DordaLioMainActivity.this,
							WebviewActivity.class);

					i.putExtra("title", mian_list.get(position).getTitle());
					i.putExtra("tag", "qq");

					i.putExtra("url", mian_list.get(position).getUrl());

					startActivity(i);
				}

				// The analytics value is the string form of the notice model object.
				Map<String, String> map = new HashMap();
				map.put("name", mian_list.get(position) + "");
				MobclickAgent.onEvent(DordaLioMainActivity.this, "firstannouncement", map);
			}

		});

	}

	// 自定义dialog
	protected void showDia(int postion) {
		// show() is called before setContentView on the window, so the custom layout replaces the
		// one the dialog installs when it is first shown.
		final AlertDialog dlg = new AlertDialog.Builder(DordaLioMainActivity.this)
				.create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dordalio_activity_list_dialog);
		LinearLayout linear1 = (LinearLayout) window
				.findViewById(R.id.main_dig);
		// Tapping the root layout closes the dialog.
		linear1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dlg.isShowing()) {
					dlg.dismiss();
				}
			}
		});

		TextView text = (TextView) window
				.findViewById(R.id.dordalio_activity_dialig_text);
		WebView web = (WebView) window
				.findViewById(R.id.dordalio_activity_dialig_web);
		text.setText(mian_list.get(postion).getTitle());

		// Only notices without a url get their content rendered; list clicks already route only
		// those notices here.
		if (mian_list.get(postion).getUrl() == null) {
			web.loadDataWithBaseURL("", mian_list.get(postion).getContent(),
					"text/html", "utf-8", null);
			// Links tapped inside the HTML open in WebviewActivity, and returning true stops the
			// dialog's own WebView from loading them.
			web.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Intent i = new Intent(DordaLioMainActivity.this,
							WebviewActivity.class);

					i.putExtra("title", "梦幻西游大师");
					i.putExtra("tag", "梦幻西游大师");

					i.putExtra("url", url);

					startActivity(i);
					return true;
				}
			});
		}

	}

	/**
	 * 加载 main_进入游戏 有一个联网线程获取Json，然后进行数据解析
	 */

	private void loadNotes() {
		// Created on the main thread during onCreate, so parsing and showNotes run there; this
		// local Handler is separate from the handler field that initAppinfo uses.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				activity_listinfo = GetJsonTool.getNoteList(get_List_Json);
				showNotes(activity_listinfo);

				super.handleMessage(msg);
			}
		};

		new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					// Network read on a worker thread; on any exception no message is sent, so
					// mian_list and the list adapter stay unset.
					get_List_Json = retuen_json.getCode(
							"http://notes.example/api/notelist")
							.readString();
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();

				}
			}
		}).start();

	}

	private SlideView mLastSlideViewWithStatusOn;

	/**
	 * Keeps at most one SlideView open: when a different view slides, the previously open one is
	 * shrunk, and a view reporting SLIDE_STATUS_ON becomes the remembered one.
	 */
	@Override
	public void onSlide(View view, int status) {

		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		if (status == SlideView.SLIDE_STATUS_ON) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	/**
	 * Static copy of the last parsed navigation data, set in getNavGridItem.
	 */
	public static FromAnv anv_static;

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int arg2,
			long id) {

		Toast.makeText(getApplicationContext(), "aa", Toast.LENGTH_LONG).show();

		// Returning false leaves the long click unconsumed.
		return false;
	}

	/**
	 * Builds up to four rows, one from the first element of each category list in a fixed order,
	 * and tags them num 1 to 4 so getView can pick the icon. Empty lists add no row, and the first
	 * image, if any, becomes the banner. The adapter is attached at the end, after mian_list
	 * exists.
	 */
	private void showNotes(Main_Activity_listinfo_model activity_listinfo) {
		mian_list = new ArrayList<Mian_Activity_list_model>();
		if (activity_listinfo.ggnotes.size() != 0) {
			Mian_Activity_list_model main_activity_list = new Mian_Activity_list_model();
			main_activity_list.setNum(1);
			main_activity_list.setE_time(activity_listinfo.ggnotes.get(0)
					.getE_time());
			main_activity_list.setContent(activity_listinfo.ggnotes.get(0)
					.getContent());
			main_activity_list
					.setId(activity_listinfo.ggnotes.get(0).getId());
			main_activity_list
					.setMsg(activity_listinfo.ggnotes.get(0).getMsg());
			main_activity_list.setS_time(activity_listinfo.ggnotes.get(0)
					.getS_time());
			// Each row gets its own SlideView, which getView later replaces with the view it
			// binds.
			main_activity_list.setSlideView(new SlideView(
					getApplicationContext()));
			main_activity_list.setTitle(activity_listinfo.ggnotes.get(0)
					.getTitle());
			main_activity_list.setUrl(activity_listinfo.ggnotes.get(0).getUrl());
			mian_list.add(main_activity_list);

		}

		if (activity_listinfo.notes.size() != 0) {
			Mian_Activity_list_model main_activity_list = new Mian_Activity_list_model();
			main_activity_list.setNum(2);
			main_activity_list.setE_time(activity_listinfo.notes.get(0)
					.getE_time());
			main_activity_list.setContent(activity_listinfo.notes.get(0)
					.getContent());
			main_activity_list.setId(activity_listinfo.notes.get(0).getId());
			main_activity_list.setMsg(activity_listinfo.notes.get(0).getMsg());
			main_activity_list.setS_time(activity_listinfo.notes.get(0)
					.getS_time());
			main_activity_list.setSlideView(new SlideView(
					getApplicationContext()));
			main_activity_list.setTitle(activity_listinfo.notes.get(0)
					.getTitle());
			main_activity_list.setUrl(activity_listinfo.notes.get(0).getUrl());
			mian_list.add(main_activity_list);
		}

		if (activity_listinfo.sysnotes.size() != 0) {
			Mian_Activity_list_model main_activity_list = new Mian_Activity_list_model();
			main_activity_list.setNum(3);
			main_activity_list.setE_time(activity_listinfo.sysnotes.get(0)
					.getE_time());
			main_activity_list.setContent(activity_listinfo.sysnotes.get(0)
					.getContent());
			main_activity_list.setId(activity_listinfo.sysnotes.get(0).getId());
			main_activity_list
					.setMsg(activity_listinfo.sysnotes.get(0).getMsg());
			main_activity_list.setS_time(activity_listinfo.sysnotes.get(0)
					.getS_time());
			main_activity_list.setSlideView(new SlideView(
					getApplicationContext()));
			main_activity_list.setTitle(activity_listinfo.sysnotes.get(0)
					.getTitle());
			main_activity_list
					.setUrl(activity_listinfo.sysnotes.get(0).getUrl());
			mian_list.add(main_activity_list);

		}

		if (activity_listinfo.lbnotes.size() != 0) {
			Mian_Activity_list_model main_activity_list = new Mian_Activity_list_model();
			main_activity_list.setNum(4);
			main_activity_list.setE_time(activity_listinfo.lbnotes.get(0)
					.getE_time());
			main_activity_list.setContent(activity_listinfo.lbnotes.get(0)
					.getContent());
			main_activity_list.setId(activity_listinfo.lbnotes.get(0).getId());
			main_activity_list.setMsg(activity_listinfo.lbnotes.get(0).getMsg());
			main_activity_list.setS_time(activity_listinfo.lbnotes.get(0)
					.getS_time());
			main_activity_list.setSlideView(new SlideView(
					getApplicationContext()));
			main_activity_list.setTitle(activity_listinfo.lbnotes.get(0)
					.getTitle());
			main_activity_list
					.setUrl(activity_listinfo.lbnotes.get(0).getUrl());
			mian_list.add(main_activity_list);

		}
		if (activity_listinfo.imgs.size() != 0) {
			showBanner(activity_listinfo.imgs.get(0));
		}

		tz_main_activity_list.setAdapter(adpter);
	}

	/**
	 * Loads the image url into the banner through BitmapUtils.display; a tap opens the image's
	 * target url in WebviewActivity with tag d and logs an analytics event.
	 */
	public void showBanner(final Main_Activity_listinfo_model.Imgs imgs) {
		BitmapUtils utils = new BitmapUtils(getApplicationContext());
		utils.display(activity_mian_activity_image, imgs.getImgurl());

		activity_mian_activity_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(DordaLioMainActivity.this,
						WebviewActivity.class);

				i.putExtra("title", imgs.getTitle());

				i.putExtra("url", imgs.getUrl());
				i.putExtra("tag", "d");
				startActivity(i);
				MobclickAgent.onEvent(DordaLioMainActivity.this , "firstfiguer");
			}
		});

	}

	/**
	 * Renders mian_list rows inside SlideView wrappers; every count and lookup reads mian_list
	 * directly, so the adapter can only be attached after showNotes creates the list.
	 */
	public class Mian_Activity_Listvie_Adpter extends BaseAdapter {

		@Override
		public int getCount() {
			return mian_list.size();
		}

		@Override
		public Object getItem(int position) {
			return mian_list.get(position);
		}

		@Override
		public long getItemId(int postion) {
			return postion;
		}

		@Override
		public View getView(final int postion, View convertView,
				ViewGroup parent) {

			// Recycled rows are SlideView instances that carry their ViewHolder as tag, so the
			// holder is reused instead of looking the views up again.
			SlideView slideView = (SlideView) convertView;
			ViewHolder holder;
			if (slideView == null) {

				View itemView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.dordalio_mian_activity_listview_item,
								null);
				slideView = new SlideView(getApplicationContext());
				slideView.setContentView(itemView);
				holder = new ViewHolder(slideView);
				slideView
						.setOnSlideListener(new SlideView.OnSlideListener() {

							@Override
							public void onSlide(View view, int status) {

							}
						});
				slideView.setTag(holder);
			} else {
				holder = (ViewHolder) slideView.getTag();
			}
			// num picks the icon for the row's category. Binding also stores the current SlideView
			// on the model and shrinks it, so a recycled row never appears slid open.
			if (mian_list.get(postion).getNum() == 1) {
				mian_list.get(postion).slideView = slideView;
				mian_list.get(postion).slideView.shrink();
				holder.image
						.setBackgroundResource(R.drawable.activity_mian_imag_gonggao);
				holder.text.setText(mian_list.get(postion).getTitle());
			}
			if (mian_list.get(postion).getNum() == 2) {
				mian_list.get(postion).slideView = slideView;
				mian_list.get(postion).slideView.shrink();
				holder.image
						.setBackgroundResource(R.drawable.activity_mian_imag_tiuxin);
				holder.text.setText(mian_list.get(postion).getTitle());
			}
			if (mian_list.get(postion).getNum() == 3) {
				mian_list.get(postion).slideView = slideView;
				mian_list.get(postion).slideView.shrink();
				holder.image
						.setBackgroundResource(R.drawable.activity_mian_imag_huodong);
				holder.text.setText(mian_list.get(postion).getTitle());
			}
			if (mian_list.get(postion).getNum() == 4) {
				mian_list.get(postion).slideView = slideView;
				mian_list.get(postion).slideView.shrink();
				holder.image
						.setBackgroundResource(R.drawable.activity_mian_imag_oem);
				holder.text.setText(mian_list.get(postion).getTitle());
			}

			// Removes the row at the bound position and refreshes the list; notifyDataSetChanged
			// rebinds every visible row with new listeners, so the positions they capture are
			// current before the next tap.
			holder.deleteHolder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mian_list.remove(postion);
					adpter.notifyDataSetChanged();

				}
			});

			return slideView;
		}

		/**
		 * Caches the text, icon and delete-button views of one row layout.
		 */
		public class ViewHolder {

			public TextView text;
			public ImageView image;
			public ViewGroup deleteHolder;

			public ViewHolder(View view) {

				text = (TextView) view
						.findViewById(R.id.main_activity_listview_item_text);

				image = (ImageView) view
						.findViewById(R.id.main_activity_listview_item_image);

				deleteHolder = (ViewGroup) view.findViewById(R.id.holder);

			}
		}

	}

	/***************** viewpager的滑动监听 *****************/
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {

			// On every page selection, if gridItems still holds more than count * 8 items, count
			// grows by one and the page list is rebuilt and handed to the adapter.
			if (gridItems.size() > count * 8) {
				count++;
				DordaLioMainActivity.this.initListViews(count);

				adapter.setListViews(list_views);
				adapter.notifyDataSetChanged();
			}

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	/******************* 适配器MyPageAdapter *******************/
	class MyPageAdapter extends PagerAdapter {

		private ArrayList<View> listViews;

		/**
		 * Cached size of listViews, used to wrap positions as position % size; it changes only
		 * through the constructor and setListViews.
		 */
		private int size;

		public MyPageAdapter(ArrayList<View> listViews) {
			this.listViews = listViews;
			size = listViews == null ? 0 : listViews.size();
		}

		public void setListViews(ArrayList<View> listViews) {
			this.listViews = listViews;
			size = listViews == null ? 0 : listViews.size();
		}

		@Override
		public int getCount() {

			// Page count is the rounded-up gridItems.size() / 8: 16 items give (16 + 7) / 8 = 2,
			// and 0 items give 0.
			return (gridItems.size() + 7) / 8;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(listViews.get(position % size));

		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Any exception from addView is ignored and the same view is still returned, so a view
			// that is already attached is reused as the page.
			try {
				((ViewPager) container).addView(listViews.get(position % size),
						0);
			} catch (Exception e) {
			}
			return listViews.get(position % size);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is the page view itself.
			return arg0 == arg1;
		}
	}

	/******************** GridView 的初始化 ********************/
	private void initListViews(int count) {

		// list_views is created on first use and only appended to after that.
		if (list_views == null) {
			list_views = new ArrayList<View>();
		}
		int total = gridItems.size();
		// One grid per eight items, rounded up.
		int line = (total + 7) / 8;
		for (int i = 0; i < line; i++) {

			MyGridView mygridview = new MyGridView(this);
			// The tag is the page index that onItemClick uses to map a cell back to gridItems.
			mygridview.setTag(i);
			mygridview.setOnItemClickListener(this);
			mygridview.setCacheColorHint(Color.TRANSPARENT);
			mygridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

			// Four columns with eight items per page give two rows.
			mygridview.setNumColumns(4);
			int gridview_num = 0;

			// The end index is the smaller of the page end and the list size: with 12 items, page
			// 1 takes subList(8, 12).
			if (i * 8 + 8 > gridItems.size()) {
				gridview_num = gridItems.size();
			} else {
				gridview_num = i * 8 + 8;
			}
			// subList is backed by gridItems, so each adapter sees the same MenuList objects, and
			// gridItems must not change structurally while these views live.
			List<MenuList> listv = gridItems.subList(i * 8, gridview_num);
			DragAdapter adpters = new DragAdapter(this, listv);

			mygridview.setAdapter(adpters);
			list_views.add(mygridview);

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		// 第一页
		if ((Integer) parent.getTag() == 0) {

			tiaoZhuan(pos);

		}
		// 第二页
		if ((Integer) parent.getTag() == 1) {

			tiaoZhuan(pos + 8);

		}

		// 第三页
		if ((Integer) parent.getTag() == 2) {
			tiaoZhuan(pos + 16);
		}
		// 第四页及以后
		if ((Integer) parent.getTag() > 2) {
			tiaoZhuan(pos + (Integer) parent.getTag() * 8);
		}
	}

	/**
	 * Logs the item's name, then runs each name or key test independently, so one item can start
	 * more than one activity.
	 */
	public void tiaoZhuan(int position) {
		Map<String, String> map = new HashMap();
		map.put("name", gridItems.get(position).getName());
		MobclickAgent.onEvent(this, "menu", map);
		if (gridItems.get(position).getName().equals("资讯攻略")) {
			Intent intent = new Intent(this,
					DordaLioAdvisoryStrategyActivity.class);
			startActivity(intent);
		}

		if (gridItems.get(position).getName().equals("答题器")) {
			Intent intent = new Intent(this,
					DordaLioAnswerActivity.class);
			startActivity(intent);
		}
		// These two tests match on key rather than on name.
		if(gridItems.get(position).getKey().equals("baobao")){
			Intent intent = new Intent(this,
					DordalioBBGuideActivity.class);
			startActivity(intent);
		}
		if(gridItems.get(position).getKey().equals("zhuzhan")){
			Intent intent = new Intent(this,
					DordalioAssistAcitivity.class);
			startActivity(intent);
		}
		
		if(gridItems.get(position).getName().equals("辩论会")){
			Intent intent = new Intent(this,
					CommentActivity.class);
			startActivity(intent);
		}
		

		// The pet type list from anv is passed as a parcelable list under key aa.
		if (gridItems.get(position).getName().equals("神级宝宝大全")) {

			ArrayList<PetType> petlist = (ArrayList<PetType>) anv
					.getPetType();

			Intent intent = new Intent(this,
					DordaLioBabyListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelableArrayList("aa", petlist);
			intent.putExtras(bundle);
			startActivity(intent);
		}
			
         // Any other item opens its url in WebviewActivity when the url is not empty, in addition
         // to any activity started above.
         if(gridItems.get(position).getName().equals("六大门派攻略")){
			
			Intent intent = new Intent(this, SixfactionStrategyActivity.class);
			startActivity(intent);
			
		}else{

			if (!gridItems.get(position).getUrl().equals("")) {

				Intent i = new Intent(DordaLioMainActivity.this,
						WebviewActivity.class);

				i.putExtra("title", gridItems.get(position).getName());
				i.putExtra("tag", "main");
				i.putExtra("url", gridItems.get(position).getUrl());

				startActivity(i);
			}
		}
		

	}
	
	/******** 右上角快速启动游戏所需 ********/
	private void initAppinfo() {

		// Reads installed apps off the main thread, keeps the user apps, then posts message 0 to
		// handler so filtering and popup creation happen on the main thread.
		new Thread() {

			public void run() {

				appInfos = AppInfoProvider.getAppInfos(DordaLioMainActivity.this);

				userAppInfos = new ArrayList<>();

				for (AppInfo appinfo : appInfos) {
					if (appinfo.isUserApp()) {
						userAppInfos.add(appinfo);
					}
				}

				handler.sendEmptyMessage(0);

			};

		}.start();

	}

	/**
	 * Created when the activity object is constructed, on the main thread, so handleMessage runs
	 * there. moreList is allocated only on the first message; later messages append to the
	 * existing list.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 0:
				if (moreList == null) {
					moreList = new ArrayList();

					filterAppInfo();
				}else{
					
					filterAppInfo();
					
				}

				break;

			default:
				break;
			}

		};

	};

	//过滤出梦幻游戏
	private void filterAppInfo() {
		// Adds every user app whose package name contains one of the fixed substrings, copying its
		// name, version, package, main activity and icon into a CanalPluginfo.
		if (userAppInfos.size() > 0) {
			for (int i = 0; i < userAppInfos.size(); i++) {

				//加入搜索到的梦幻游戏
				if (userAppInfos.get(i).getPackName()
						.contains("com.netease.my")
						||userAppInfos.get(i).getPackName().contains("com.tencent.tmgp.mhxy.sqsy")
						|| userAppInfos.get(i).getPackName().contains("com.netease.my.nearme.gamecenter")) {
					moreList.add(new CanalPluginfo(userAppInfos.get(i)
							.getAppName(), "", userAppInfos.get(i).getVersion(),
							"", "", userAppInfos.get(i).getPackName(),
							userAppInfos.get(i).getMainActivityname(),
							userAppInfos.get(i).getAppIcon()));
				}
			}
		}
		// The button icon switches to the loaded state once the scan is done, even when no game
		// matched.
		tz_manactivity_iidown.setImageDrawable(getResources().getDrawable(
				R.drawable.tz_main_activity_loadinggame_star));

		iniPopupWindow(startGameView);
	}

	/**
	 * Inflates a fresh layout on each call, but the PopupWindow and its list adapter are created
	 * only the first time; the settings, the click listener and the text visibility below are
	 * applied to the newly inflated views.
	 */
	private void iniPopupWindow(View parent) {
		view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.group_list, null);
		lv_group = (ListView) view.findViewById(R.id.lvGroup);
		TextView mTextView2=(TextView)view.findViewById(R.id.tz_popupwindow_textview2);
		TextView nofindgame = (TextView)view.findViewById(R.id.tz_popupwindow_nofindgame);
		TextView mTextView=(TextView)view.findViewById(R.id.tz_popupwindow_textview);
		if (popupWindow == null) {

			MyCanalAdapter mMyCanalAdapter = new MyCanalAdapter(this, moreList);

			lv_group.setAdapter(mMyCanalAdapter);

			// Starts at 400 x 250 px; the height is changed to wrap content right after.
			popupWindow = new PopupWindow(view, 400, 250);

		}

		WindowManager systemService = (WindowManager) getSystemService(DordaLioMainActivity.WINDOW_SERVICE);

		// Being focusable and having a background drawable lets taps outside the popup and the
		// back key dismiss it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置背景
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_popupwindow1));

		// 设置点击菜单以外其他地方以及返回键退出
		popupWindow.setOutsideTouchable(true);

		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				// Dismisses the popup first, then launches the game for the tapped row.
				startGame(moreList.get(position).getCanalPackageName());

			}
		});
		
		// The no-game message shows only when moreList is empty.
		if(moreList.size()>0){
			nofindgame.setVisibility(View.GONE);
		}else{
			nofindgame.setVisibility(View.VISIBLE);
		}
		
		// When MIUIUtils.isMIUI() is true, mTextView2 is hidden and mTextView shown; otherwise
		// mTextView is hidden and mTextView2 keeps its inflated state.
		if(MIUIUtils.isMIUI()){
			mTextView2.setVisibility(View.GONE);
			mTextView.setVisibility(View.VISIBLE);
		}else{
			mTextView.setVisibility(View.GONE);
		}
		
		mTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the application details settings screen for this app's package.
				if(MIUIUtils.isMIUI()){
					//跳转到本应用的设置界面
					Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					localIntent.setData(Uri.fromParts("package", "me.dordalio.shengwudashi", null));
					startActivity(localIntent);
				}
			}
		});
	}

	/**
	 * Stores the package name in the service's static field before starting
	 * ListenGameStateService, so the service can read it once running, then launches the package's
	 * main activity.
	 */
	private void startGame(String packageName) {
		// 记录要监听的游戏包名
		ListenGameStateService.gamePackageName = packageName;
		//启动服务
		Intent floatServes = new Intent(DordaLioMainActivity.this,ListenGameStateService.class);
		startService(floatServes);
		
		PackageManager pm = getPackageManager();
		Intent intent = new Intent();
		
		intent = pm.getLaunchIntentForPackage(packageName);
		// When the package has no launch intent, a short toast appears and nothing is launched;
		// the service has already been started by then.
		if (intent != null) {
			startActivity(intent);
		} else {
			
			Toast.makeText(this, "无法开启当前的应用", Toast.LENGTH_SHORT).show();
		}
	}

}
