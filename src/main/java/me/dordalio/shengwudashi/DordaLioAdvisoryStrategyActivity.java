/*
 * Shows a paged list of articles grouped into columns, plus a header advertisement image, a
 * horizontal column menu and a search mode with hot-word buttons. initData reads the columns from
 * nav.json into listArti. url is a column's template with "{start}" replaced by an item offset.
 * quedata first shows the cached copy of url through cacheData, then downloads it with
 * downloadJson; each download is saved under cache and parsed by MyJsonTool into list, which
 * MyAdapterMain renders. Pulling up or reaching the last row calls load_more, which appends pages
 * ten items apart through downloadJson2, with the shared lock flag allowing one download at a
 * time. Typing in the search box runs getNetShuJue on a worker thread; a main-thread handler
 * parses the reply into world and appends its hits to result_list for MyAdapter.
 */
package me.dordalio.shengwudashi;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.model.User;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.dordalio.shengwudashi.engine.AdImpl;
import me.dordalio.shengwudashi.getJson.GetJson;
import me.dordalio.shengwudashi.getJson.Search_World;
import me.dordalio.shengwudashi.getJson.words;
import me.dordalio.shengwudashi.nav.bean.Article_Adv;
import me.dordalio.shengwudashi.nav.bean.FromAnv;
import me.dordalio.shengwudashi.nav.bean.MyArticles;
import me.dordalio.shengwudashi.nav.bean.Nav_List;
import me.dordalio.shengwudashi.nav.bean.Nav_Resust;
import me.dordalio.shengwudashi.pull.listview.ui.XListView;
import me.dordalio.shengwudashi.pull.listview.ui.XListView.IXListViewListener;
import me.dordalio.shengwudashi.uncaughtexception.SysApplication;
import me.dordalio.shengwudashi.uncaughtexception.UncaughtException;
import me.dordalio.shengwudashi.utils.GetJsonTool;
import me.dordalio.shengwudashi.utils.GsonTools;
import me.dordalio.shengwudashi.utils.MyJsonTool;
import me.dordalio.shengwudashi.utils.NetUtil;
import me.dordalio.shengwudashi.utils.PromptManager;

/**
 * Implements OnClickListener for the hot-word buttons built by addLinear, and IXListViewListener
 * so search_xlistview can ask for further search pages through onLoadMore.
 */
public class DordaLioAdvisoryStrategyActivity extends MyBaseActivity implements
		OnClickListener, IXListViewListener {
	@ViewInject(R.id.tz_activity_search_edit)
	private EditText tz_activity_search_edit;
	@ViewInject(R.id.information_my_collect)
	private TextView information_my_collect;
	@ViewInject(R.id.linear_search)
	private LinearLayout linear_search;

	@ViewInject(R.id.linear_main)
	private LinearLayout linearMain;

	@ViewInject(R.id.search_xlistview)
	private XListView search_xlistview;

	/**
	 * Created in onCreate. onLoadMore uses it to delay the next search request by 200 ms.
	 */
	private Handler mHandler;
	/**
	 * Filled in onCreate from the default display. addLinear sizes the hot-word buttons from its
	 * widthPixels.
	 */
	private DisplayMetrics dm;

	@ViewInject(R.id.hot_words_linear)
	private LinearLayout hot_words_linear;
	@ViewInject(R.id.hot_worlds_list)
	private LinearLayout hot_worlds_list;

	/**
	 * Columns parsed from nav.json by initData. Each entry carries a name and a URL template
	 * containing "{start}". The field stays null when the file text is empty.
	 */
	List<MyArticles> listArti;
	public MyAdapter madpter;

	@ViewInject(R.id.hs_menu)
	private HorizontalScrollView hs_menu;
	@ViewInject(R.id.hs_button_layout)
	private LinearLayout hs_layout;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Static header row views and ad data, set by initAdView and setAd and shared with
	 * addTopImage.
	 */
	public static ImageView topImageView;
	public static View mView;
	public static List<Article_Adv> mList = new ArrayList<Article_Adv>();
	/**
	 * Raw JSON of the latest search reply, stored by the worker thread in getNetShuJue before it
	 * hands the text to the handler.
	 */
	public String serch_world_json;

	/**
	 * Latest parsed search reply. onLoadMore reads its end flag to decide whether another page
	 * exists.
	 */
	public Search_World world;
	/**
	 * Hot words from the server. Each button's id is its index in this array, and onClick uses it
	 * to look the word up.
	 */
	public String[] str_word;

	Nav_List nav_List;
	/**
	 * True while a list download is running. load_more and the pull-to-refresh listener start
	 * nothing while it is set.
	 */
	public boolean lock = false;
	/**
	 * Articles of the current column. A first-page download or cache read replaces it, and
	 * downloadJson2 appends to it. MyAdapterMain and the row click listener index into it.
	 */
	List<Nav_Resust> list;
	private MyAdapterMain myAdapterMain;
	/**
	 * URL of the page being shown or loaded. With ":" turned into "/", it also names the cache
	 * file for that page.
	 */
	private String url;
	private int index = 0;
	/**
	 * Item offset put in place of "{start}". load_more raises it in steps of 10.
	 */
	private Integer page = 0;
	/**
	 * Total item count from the last parsed page, or 0 when the reply has none. load_more compares
	 * page with it.
	 */
	private Integer my_total = 0;
	/**
	 * Offset used by pull-to-refresh. Nothing in this class reassigns it, so a refresh always goes
	 * back to offset 0.
	 */
	private Integer re_page = 0;
	/**
	 * Last column label clicked. The click handler uses it to turn that label white when another
	 * one is chosen.
	 */
	private View viewtemp = null;
	/**
	 * Set only once, to the first column's label, while the menu is built.
	 */
	private TextView tvOneTemp = null;
	List<Nav_Resust> temp_list;
	/**
	 * Search page number. afterTextChanged resets it to 1 and onLoadMore raises it.
	 */
	private int count = 1;
	private List<Search_World.result> result_list = new ArrayList<Search_World.result>();
	ListView actualListView;
	/**
	 * Cache folder path. quedata sets it, and both download methods prefix it to the saved file's
	 * path, so quedata must run before them.
	 */
	private String cache;

	public String wordjson;

	@OnClick(R.id.tz_activity_back)
	public void myback_Click(View v) {
		this.finish();
	}

	/**
	 * Toggles between search mode and the article list by the button's label, or opens the
	 * favourites screen when the user is logged in, else the login screen.
	 */
	@OnClick(R.id.information_my_collect)
	public void Click(View v) {
		// 监听取消、我的收藏
		if (information_my_collect.getText().equals("取消")) {
			linearMain.setVisibility(View.VISIBLE);
			linear_search.setVisibility(View.GONE);
			// clearFocus must come before the label changes to "我的收藏". The focus listener switches
			// back to search mode whenever the label reads "我的收藏", so it would reopen the search
			// at once.
			tz_activity_search_edit.clearFocus();// 失去焦点
			// Changing the text fires the TextWatcher, which clears result_list and starts a
			// search for the empty text.
			tz_activity_search_edit.setText("");

			information_my_collect.setText("我的收藏");
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					tz_activity_search_edit.getWindowToken(), 0); // 强制隐藏键盘

		} else {
			User mUser = User.getInstance();
			if (mUser.getIsLogin()) {
				Intent i = new Intent();
				i.setClass(this, MycollectWebView.class);
				startActivity(i);

			} else {
				Intent i = new Intent();
				i.setClass(this, Login_Activity_Main.class);
				i.putExtra("num", 0);
				startActivity(i);
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_advisorys_trategy_main_activity);
		// Fills every @ViewInject field and binds the @OnClick methods. It has to run before any
		// of those fields is used below.
		ViewUtils.inject(this);
		UncaughtException.getInstance().setContext(DordaLioAdvisoryStrategyActivity.this, this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.adv_list);
		// Must run before the url line below, which reads listArti. initData also starts the ad
		// request.
		initData();
		
		initWordData();
		// Creates mView here, because it is added as the list header further down.
		initAdView();
		search_xlistview.setXListViewListener(this);// 设置加载下一页侦听

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		mHandler = new Handler();
		madpter = new MyAdapter();
		// Starts on the first column at offset 0. For a template ending "start={start}", url ends
		// "start=0".
		url = listArti.get(index).getUrl();
		url = url.replace("{start}", String.valueOf(page));

		// One layout params object shared by every column label built in the loop below.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// 第一次加载数据
		quedata();
		// The header is added before setAdapter. Older ListView releases reject addHeaderView once
		// an adapter is set.
		actualListView = mPullRefreshListView.getRefreshableView();
		if (actualListView != null) {
			actualListView.addHeaderView(mView);
		}
		myAdapterMain = new MyAdapterMain();
		mPullRefreshListView.setAdapter(myAdapterMain);
		mPullRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(
				getResources().getDrawable(R.drawable.android));
		// 事件监听
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Mode.BOTH reports the pull-up ("上拉加载更多") here too: it loads the next page.
						if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
							load_more();
							new GetDataTask().execute();
							return;
						}

						// lock is the in-flight flag shared with load_more. Every download
						// callback, success or failure, must set it back to false, or no later
						// refresh or page load will start.
						if (lock == false) {
							String label = DateUtils
									.formatDateTime(
											getApplicationContext(),
											System.currentTimeMillis(),
											DateUtils.FORMAT_SHOW_TIME
													| DateUtils.FORMAT_SHOW_DATE
													| DateUtils.FORMAT_ABBREV_ALL);
							// Update the LastUpdatedLabel
							refreshView.getLoadingLayoutProxy()
									.setLastUpdatedLabel(label);
							try {
								// Resets paging to the first page: the column's URL template
								// (listArti[index]) with re_page for "{start}", so digits elsewhere
								// in the URL stay. Any exception here leaves page and lock unchanged.
								url = listArti.get(index).getUrl().replace("{start}",
										String.valueOf(re_page));
							} catch (Exception e) {
								return;
							}
							page = re_page;
							try {
								lock = true;
								downloadJson(url);
							} catch (Exception e) {
							}
							myAdapterMain.notifyDataSetChanged();
						}
						// GetDataTask is what calls onRefreshComplete. Without it the
						// pull-to-refresh header stays in its loading state. While a download
						// runs (lock), this pull starts none, and ends.
						new GetDataTask().execute();

					}
				});
		// BOTH allows pull-down refresh and pull-up loading. Later downloads narrow this to
		// PULL_FROM_START when a page holds too few rows.
		mPullRefreshListView.setMode(Mode.BOTH);
		// Sets the labels of the bottom (pull-up) loading layout only: includeStart is false and
		// includeEnd is true.
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setPullLabel("上拉加载更多");
		mPullRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("加载更多");
		mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载");
		// Reaching the last row loads the next page with no pull. The lock test in load_more keeps
		// this from starting a second download.
		mPullRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						load_more();
					}
				});
		mPullRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				    Log.i("position", position+"***"+id);
				    // Uses id, not position. The wrapped adapter gives header rows id -1, and data
				    // rows the index returned by MyAdapterMain.getItemId, so the header offset
				    // does not matter.
				    if((int)id > -1){
				    	
				    }else{
				    	return;
				    }
				    // Opens an article only when its URL is longer than five characters.
				    if(list.get((int)id).getUrl()!=null && list.get((int)id).getUrl().length()>5){
				    	Intent i = new Intent(DordaLioAdvisoryStrategyActivity.this,WebviewActivity.class);
						i.putExtra("title", list.get((int)id).getTitle());
				    	i.putExtra("tag", "qq");
						i.putExtra("url", list.get((int)id).getUrl());
						startActivity(i);
				    }
			}

			});

		// The column menu is built only for more than three columns. With fewer, the menu stays
		// hidden and the user cannot change column.
		if (listArti.size() > 3) {
			hs_menu.setVisibility(View.VISIBLE);
			for (int i = 0; i < listArti.size(); i++) {
				TextView text = new TextView(this);

				// The first column starts highlighted and is kept in tvOneTemp for the click
				// handler to compare against.
				if (i == 0) {
					text.setTextColor(0xffffcc00);
					tvOneTemp = text;
				}
				// The tag holds the column's URL template. The click handler reads it back to
				// build url.
				text.setTag(listArti.get(i).getUrl());
				text.setText(listArti.get(i).getName());
				text.setTextSize(16);
				text.setGravity(Gravity.CENTER);
				text.setLayoutParams(params); // set dynamic layouult parameters
				text.setPadding(25, 0, 25, 0);
				final int column = i;
				text.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						TextView text = (TextView) view;
						text.setTextColor(0xffffcc00);
						// load_more goes on with the column after this one
						index = column;

						// Runs for any column except the first one, and turns the first label
						// white. Clicking the first column again skips this block; the block below
						// then whitens the column clicked last and reloads.
						if (text != tvOneTemp) {
							tvOneTemp.setTextColor(0xffffffff);

							if (list != null) {
								if (list.size() > 0) {
									// Emptying list makes the adapter refresh below show an empty
									// list until cacheData or a download fills it.
									list.clear();
								}
							}
							page = 0;
							url = (String) view.getTag();
							url = url.replace("{start}", String.valueOf(page));

							quedata();

						}

						// Whitens the column clicked before this one and reloads from the clicked
						// view's tag.
						if (viewtemp != null && viewtemp != view) {
							TextView text1 = (TextView) viewtemp;
							text1.setTextColor(0xffffffff);
							page = 0;
							url = (String) view.getTag();
							url = url.replace("{start}", String.valueOf(page));
							if (list != null) {
								if (list.size() > 0) {
									list.clear();
								}
							}

							quedata();

						}
						myAdapterMain.notifyDataSetChanged();
						viewtemp = view;

					}
				});
				hs_layout.addView(text);

			}
		} else {
			hs_menu.setVisibility(View.GONE);
		}
		
        // Any focus change, gained or lost, switches to search mode while the label reads "我的收藏".
        // It shows the hot words and changes the label to "取消".
        tz_activity_search_edit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (information_my_collect.getText().equals("我的收藏")) {
					linearMain.setVisibility(View.GONE);
					linear_search.setVisibility(View.VISIBLE);
					hot_words_linear.setVisibility(View.VISIBLE);
					hot_worlds_list.setVisibility(View.GONE);
					information_my_collect.setText("取消");
				}
			}
		});
        tz_activity_search_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
				// Each keystroke hides the hot words and shows the results list.
				hot_words_linear.setVisibility(View.GONE);
				hot_worlds_list.setVisibility(View.VISIBLE);
				Log.i("huang", "onTextChanged:"+arg1+" arg2:"+arg2+" arg3:"+arg3);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable nameEditable) {
				// Every change, including the setText calls in Click and onClick, restarts the
				// search at page 1 with an empty result list.
				result_list.clear();
				madpter.notifyDataSetChanged();
				count = 1;
				getNetShuJue(tz_activity_search_edit.getText().toString(),count);
			}
		});
        
        search_xlistview.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent i = new Intent(getApplicationContext(),WebviewActivity.class);
				// position - 1 indexes result_list, so list position 1 opens result_list[0] and
				// row 0 is not a result.
				i.putExtra("title",result_list.get(position-1).getTitle());
				i.putExtra("tag", "11");
				i.putExtra("url",result_list.get(position-1).getUrl());
				startActivity(i);
				
			}
		});

		
	}

	/**
	 * Lays out the hot words in rows of two buttons, words i*2 and i*2+1. An odd word count drops
	 * the last word: 7 words give 3 rows, and word 6 gets no button.
	 */
	public void addLinear(String[] str) {
		for (int i = 0; i < (str.length) / 2; i++) {
			LinearLayout layout = new LinearLayout(getApplicationContext());
			layout.setOrientation(LinearLayout.HORIZONTAL);
			android.widget.LinearLayout.LayoutParams imagebtn_params = new android.widget.LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Each button is a ninth of the screen width tall and a third wide. On a 1080 px wide
			// screen that is 360 x 120 px.
			imagebtn_params.height = dm.widthPixels / 9;
			imagebtn_params.width = dm.widthPixels / 3;
			Log.i("One",dm.widthPixels+"sbsbsb");
			imagebtn_params.setMargins(30, 15, 30, 15);
			Button text1_button = new Button(this);
			text1_button.setBackgroundColor(Color.RED);
			text1_button.setText(str[i * 2]);
			text1_button.setLayoutParams(imagebtn_params);
			// The id equals the word's index, and onClick reads str_word[v.getId()] with it.
			text1_button.setId(i * 2);
			text1_button.setOnClickListener(this);
			text1_button.setPadding(5, 5, 5, 5);
			
			Button text2_button = new Button(this);
			text2_button.setBackgroundColor(Color.RED);
			text2_button.setText(str[i * 2 + 1]);
			text2_button.setPadding(5, 5, 5, 5);
			text2_button.setLayoutParams(imagebtn_params);
			text2_button.setId(i * 2 + 1);
			text2_button.setOnClickListener(this);
			layout.addView(text1_button);
			layout.addView(text2_button);
			hot_words_linear.addView(layout);
			Log.i("huang", "qiang>>>" + str[i]);
		}
	}

	/**
	 * Inflates the header row and keeps its image, scaled to fill, in the static fields.
	 * addTopImage fills it in later.
	 */
	private void initAdView() {
		Log.i("qiang", "initAdView");
		mView = LinearLayout.inflate(getApplicationContext(),
				R.layout.tz_activity_informationfragment_listview_top, null);
		topImageView = (ImageView) mView
				.findViewById(R.id.tz_activity_informationfragment_listview_top_listview_top);
		topImageView.setScaleType(ScaleType.FIT_XY);
	}

	private void initWordData() {
		Log.i("qiang", "initWordData");
	
		// The handler is created on the main thread, so the parsing and addLinear run there once
		// the worker thread signals. A failed request only prints the stack trace, and no buttons
		// appear.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				words word = GsonTools.getWords(wordjson);
				str_word = word.getWords();
				addLinear(str_word);
				super.handleMessage(msg);
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					wordjson = GetJson.showWords(
							"http://strategy-site.example/api/articleHotwords").readString();
					handler.sendEmptyMessage(0);
				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		}).start();

	}

	/**
	 * Fetches search page num for name on a worker thread, then parses and shows the reply through
	 * a handler bound to the calling thread. Each call builds its own handler holding its own
	 * name.
	 */
	public void getNetShuJue(final String name,final int num) {
		Log.i("accp", "getNetShuJue");
		
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {	
				// Each search parses its own response. One for an earlier text of the box is
				// dropped, since the search for the text now there replaces its hits.
				if (!name.equals(tz_activity_search_edit.getText().toString())) {
					return;
				}
				world = GsonTools.getworldList((String) msg.obj);
				adpterXlistview(world);
				super.handleMessage(msg);
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String json = GetJson
							.getSearchNei(
									"http://strategy-site.example/api/articleSearch",
									name, num).readString();
					// The worker thread writes this field before handing the JSON to the handler
					// as msg.obj.
					serch_world_json = json;
					handler.obtainMessage(0, json).sendToTarget();
				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		}).start();

		// Runs right after the thread starts, so it logs result_list from before this reply
		// arrives.
		Log.i("accp", "result_list:" + result_list.toString());
	}

	/**
	 * Appends the hits of one search page and sets the adapter again. Pull-to-refresh stays off in
	 * every branch, so the empty onRefresh is never needed.
	 */
	private void adpterXlistview(Search_World world) {
		Log.i("qiang", "adpterXlistview");
		// A total of "0" leaves the list empty. An end value of "1" marks the last page and
		// turns off pull-to-load.
		if (world != null && world.getTotal() != null
				&& !world.getTotal().equals("0")) {
			result_list.addAll(world.getResult());
			if (world != null && world.getEnd() != null
					&& !world.getEnd().equals("1")) {
				search_xlistview.setPullLoadEnable(true);
				search_xlistview.setPullRefreshEnable(false);
			} else {
				search_xlistview.setPullLoadEnable(false);
				search_xlistview.setPullRefreshEnable(false);
			}
			search_xlistview.setAdapter(madpter);
		} else {
			search_xlistview.setPullLoadEnable(false);
			search_xlistview.setPullRefreshEnable(false);
			madpter.notifyDataSetChanged();
		}

	}

	// 装载列表
	public void quedata() {
		 // Sets the cache folder that both download methods use. It must be set before cacheData
		 // or any download runs.
		 cache = getCacheDir().toString()+"/mhxy/";
		 try {
			
			 // Shows the cached copy of url at once. If no copy exists, cacheData starts a
			 // download itself.
			 cacheData();
			 
			
			 // With a network, a fresh download follows and replaces the cached rows. With no
			 // cache file as well, this makes a second download of the same url.
			 if(NetUtil.checkNetWork(DordaLioAdvisoryStrategyActivity.this)){
				 initData2(url);
			 }else{
				 try {
						PromptManager.showNoNetWork(DordaLioAdvisoryStrategyActivity.this);
					} catch (Exception e) {
						Log.e("InfomationFragement1", e.toString());
					}
			 }
			
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData2(String url) {
		Log.i("qiang", "initData2");
	
		try {
			downloadJson(url);
		} catch (Exception e) {
		}
	}

	public void downloadJson(final String url) {
		Log.i("qiang", "downloadJson");
		HttpUtils myHttpUtils = new HttpUtils();
		myHttpUtils.download(url, cache + url.replace(":", "/"), false,
				new RequestCallBack<File>() {

					@Override
					public void onLoading(final long total, final long current,
							final boolean isUploading) {
						super.onLoading(total, current, isUploading);
						final int c = (int) (current * 100 / total);
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {

						// onSuccess clears lock on both paths. Only an existing file replaces list
						// and total.
						if (checkFileExists(cache + url.replace(":", "/"))) {

							Nav_List fromJson = MyJsonTool
									.getNavList(cache + url.replace(":", "/"));

							// An empty list first, so that a failed parse still leaves a list for
							// getCount. A parsed reply with no result array still sets list to
							// null.
							list = new ArrayList<Nav_Resust>();
							if (fromJson != null) {
								list = fromJson.getResult();
								my_total = Integer
										.valueOf(fromJson.getTotal() == null ? "0"
												: fromJson.getTotal());
							}

							if (myAdapterMain != null) {
								myAdapterMain.notifyDataSetChanged();// 通知适配器改变
							}
							if (list != null) {
								// Fewer than 9 rows means there is no further page, so pull-up is
								// turned off.
								if (list.size() < 9) {
									mPullRefreshListView
											.setMode(Mode.PULL_FROM_START);
								} else {
									mPullRefreshListView.setMode(Mode.BOTH);
								}
							}
						}
						lock = false;
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						mPullRefreshListView.postInvalidate();
						// Failure clears lock as well, so that the next refresh or load_more can
						// start.
						lock = false;
						try {
							PromptManager.showErrorDialog(
									DordaLioAdvisoryStrategyActivity.this, "数据联接失败，请稍后再试");
						} catch (Exception e) {
							Log.e("bug", e.toString());
						}

					}

				});
	}

	/**
	 * Returns false for an empty path, and otherwise whether a file or folder exists there.
	 */
	public static boolean checkFileExists(String strFile) {
		Log.i("qiang", "checkFileExists");

		boolean blnReturn = false;
		if (strFile.equals("")) {
			return blnReturn;
		} else {
			File newPath = new File(strFile);
			if (newPath.exists()) {
				return true;
			} else {
				return false;
			}
		}

	}

	/**
	 * Fetches the next page of ten and appends it. With my_total 35, page goes 0, 10, 20, 30. At
	 * 30 the test 30 < 25 fails, and the else branch runs.
	 */
	public void load_more() {
		Log.i("qiang", "load_more");
		if (lock == false) { // 不合法下次在载入数据
			if (page < my_total - 10) {
				Integer temp_page = 0;
				temp_page = page + 10;
				url = listArti.get(index).getUrl().replace("{start}", String.valueOf(temp_page));
				page = temp_page;
				lock = true;
				downloadJson2(url);
			} else {
				// Moves on to the next column only when there are at most four columns and index +
				// 1 is still a valid index. With size 4 and index 2, the check 4 >= 4 passes and
				// index becomes 3. At index 3, the check 4 >= 5 fails. lock is not set here, and
				// the toast shows in both cases.
				if (listArti.size() <= 4 && listArti.size() >= index + 2) {
					// 当全部都下载完毕 跳下一个栏目
					index++;
					page = 0;
					url = listArti.get(index).getUrl();
					url = url.replace("{start}", String.valueOf(page));
					// downloadJson2 appends the next column's first page to the current list, so
					// earlier columns' rows stay on screen.
					downloadJson2(url);
				}
				Toast.makeText(getApplicationContext(), "已加载完毕", Toast.LENGTH_SHORT)
						.show();
			}

		}

	}

	/**
	 * Requests the ads for "android" through AdImpl. A non-null result goes into mList, and its
	 * first ad is shown in the header.
	 */
	public void setAd() {
		Log.i("qiang", "setAd");
		MyHttpTask<Object> task = new MyHttpTask<Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				AdImpl engine = new AdImpl(DordaLioAdvisoryStrategyActivity.this);
				return engine.getArticle_adv(String.valueOf(params[0]));
			}

			@Override
			protected void onPostExecute(Object result) {
				Log.i("qiang", "result:" + result);
				if (result != null) {
					mList = (List<Article_Adv>) result;
					addTopImage(mList);
				}
			}

		};
		task.execute("android");
	}

	/**
	 * Puts the clicked hot word into the box. That fires the TextWatcher, which starts the search.
	 * clearFocus runs while the label reads "取消", so the focus listener leaves the mode unchanged.
	 */
	@Override
	public void onClick(View v) {
		Log.i("qiang", "onClick");
		tz_activity_search_edit.setText(str_word[v.getId()]);
		tz_activity_search_edit.clearFocus();// 失去焦点
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(tz_activity_search_edit.getWindowToken(), 0); // 强制隐藏键盘
		
	}

	@Override
	public void initView() {

	}

	/**
	 * 加载缓存 并初始化数据
	 */
	public void cacheData() {
		Log.i("qiang", "initData");
		String ur = getCacheDir()+"/mhxy/" + url.replace(":", "/");
		Log.i("qiang", "ur:"+ur);
		Nav_List fromJson = MyJsonTool
				.getNavList(ur);
		list = new ArrayList<Nav_Resust>();
		if (fromJson != null) {
			list = fromJson.getResult();
			my_total = Integer.valueOf(fromJson.getTotal() == null ? "0"
					: fromJson.getTotal());

			if (myAdapterMain != null) {
				myAdapterMain.notifyDataSetChanged();// 通知适配器改变
			}
			
			if (list != null) {
				if (list.size() < 9) {
					mPullRefreshListView.setMode(Mode.PULL_FROM_START);
				} else {
					mPullRefreshListView.setMode(Mode.BOTH);
				}
			}
		}else{
			try {
				downloadJson(url);
			} catch (Exception e) {
			}
		}
		
	}

	/**
	 * Starts the ad request, then reads the column list from nav.json in the files folder. An
	 * empty or missing text leaves listArti unset.
	 */
	@Override
	public void initData() {
		Log.i("qiang", "initData");
		setAd();
		String  result = MyJsonTool.getString(getFilesDir()+"/ta/nav.json");

		if (!TextUtils.isEmpty(result)) {
			Gson gson = new Gson();
			FromAnv fromJson = gson.fromJson(result, FromAnv.class);
			listArti = fromJson.getArticles();
		}
		
	}

	// 装载列表
		private void downloadJson2(final String url) {
			Log.i("qiang", "downloadJson2");
			
			HttpUtils myHttpUtils = new HttpUtils();
			myHttpUtils.download(url, cache + url.replace(":", "/"), false,
					new RequestCallBack<File>() {

						@Override
						public void onLoading(final long total, final long current,
								final boolean isUploading) {
							super.onLoading(total, current, isUploading);
							Log.i("huang", "downloadJson2 onLoading:"+current);
							final int c = (int) (current * 100 / total);
						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							Log.i("huang", "downloadJson2 onSuccess:");
							if (checkFileExists(cache + url.replace(":", "/"))) {

								Nav_List fromJson = MyJsonTool
										.getNavList(cache + url.replace(":", "/"));
								if (fromJson != null) {
									temp_list = new ArrayList<Nav_Resust>();
									temp_list = fromJson.getResult();
									my_total = Integer.valueOf(fromJson.getTotal() == null ? "0"
											: fromJson.getTotal());
									if (list != null) {
										// With list null the new page is dropped, though my_total
										// is still updated.
										list.addAll(temp_list);
										if (list.size() < 10) {
											mPullRefreshListView
													.setMode(Mode.PULL_FROM_START);
										} else {
											mPullRefreshListView.setMode(Mode.BOTH);
										}
									}

								}
							}
							else{
								
								Log.i("huang", "downloadJson2 缓存不存在！:");
							}

							if (myAdapterMain != null) {
								myAdapterMain.notifyDataSetChanged();
							}// 通知适配器改变

							// lock is cleared even when the file is missing, so a later load_more
							// can try again.
							lock = false;

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.i("huang", "downloadJson2 onFailure:"+msg);
							mPullRefreshListView.postInvalidate();
							lock = false;
							try {
								PromptManager.showErrorDialog(
										DordaLioAdvisoryStrategyActivity.this, "数据联接失败，请稍后再试");
							} catch (Exception e) {
							}

						}
					});
		}
	

	/**
	 * Renders list. getItemId returns the position, and the row click listener uses it as the
	 * index into list.
	 */
	public class MyAdapterMain extends BaseAdapter {

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;

		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.i("qiang", "MyAdapter");
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.tz_activity_information_strategy_listitem,
						null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.cotent.setText(list.get(position).getTitle());
			holder.myData.setText(list.get(position).getDate());
			// Default row padding. Before Honeycomb the padding is narrower: 20, 3, 10, 3.
			convertView.setPadding(60, 3, 20, 3);
			int currentapiVersion=Build.VERSION.SDK_INT;
			if (currentapiVersion < Build.VERSION_CODES.HONEYCOMB) {
				convertView.setPadding(20, 3, 10, 3);
		      }  
             
			// The tag chooses the icon. Any tag not matched below gets the last icon.
			String str = list.get(position).getTag();//按tag判断新闻类型
			if (str.equals("心得")) {
				holder.icon.setImageDrawable(getResources().getDrawable(
						R.drawable.tz_activity_information_strategy_xinde));
			} else if (str.equals("视频")) {
				holder.icon.setImageDrawable(getResources().getDrawable(
						R.drawable.tz_activity_information_strategy_shipin));
			} else if (str.equals("新手")) {
				holder.icon.setImageDrawable(getResources().getDrawable(
						R.drawable.tz_activity_information_strategy_xinshou));
			} else if (str.equals("英雄")) {
				holder.icon.setImageDrawable(getResources()
						.getDrawable(
								R.drawable.tz_activity_information_strategy_yingxiong));
			} else if (str.equals("活动")) {
				holder.icon.setImageDrawable(getResources().getDrawable(
						R.drawable.tz_activity_information_strategy_huodong));
			}else{
				holder.icon.setImageDrawable(getResources().getDrawable(
						R.drawable.tz_activity_information_strategy_gonggao));
			}

			return convertView;
		}

	}

	/**
	 * Renders result_list for the search list with the same row layout and tag-to-icon choice as
	 * MyAdapterMain.
	 */
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return result_list != null ? result_list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return result_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.tz_activity_information_strategy_listitem,
						null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.cotent.setText(result_list.get(position).getTitle());
			holder.myData.setText(result_list.get(position).getDate());
			convertView.setPadding(60, 3, 20, 3);
			int currentapiVersion=Build.VERSION.SDK_INT;
			if (currentapiVersion < Build.VERSION_CODES.HONEYCOMB) {
				convertView.setPadding(20, 3, 10, 3);
		      }  
			String str = result_list.get(position).getTag();//按tag判断新闻类型
			if (str.equals("心得")) {
				holder.icon.setImageDrawable(getResources().getDrawable(
						R.drawable.tz_activity_information_strategy_xinde));
			} else if (str.equals("视频")) {
				holder.icon
						.setImageDrawable(getResources()
								.getDrawable(
										R.drawable.tz_activity_information_strategy_shipin));
			} else if (str.equals("新手")) {
				holder.icon.setImageDrawable(getResources().getDrawable(
						R.drawable.tz_activity_information_strategy_xinshou));
			} else if (str.equals("英雄")) {
				holder.icon.setImageDrawable(getResources()
						.getDrawable(
								R.drawable.tz_activity_information_strategy_yingxiong));
			} else if (str.equals("活动")) {
				holder.icon.setImageDrawable(getResources().getDrawable(
						R.drawable.tz_activity_information_strategy_huodong));
			}else{
				holder.icon.setImageDrawable(getResources().getDrawable(
						R.drawable.tz_activity_information_strategy_gonggao));
			}

			return convertView;
		}

	}

	/**
	 * Holds the three child views of a row, so that a reused row skips the findViewById lookups.
	 */
	public static class ViewHolder {
		public ImageView icon;
		public TextView cotent;
		public TextView myData;

		public ViewHolder(View view) {
			icon = (ImageView) view
					.findViewById(R.id.tz_activity_information_strategy_listitem_image);
			cotent = (TextView) view
					.findViewById(R.id.tz_activity_information_strategy_listitem_title);
			myData = (TextView) view
					.findViewById(R.id.tz_activity_information_strategy_listitem_time);
		}
	}
	// 异步下载数据
			private class GetDataTask extends AsyncTask<Object, Void, Object> {
				@Override
				protected Object doInBackground(Object... params) {
					Log.i("qiang", "GetDataTask");
					return (list != null)?list:(checkFileExists(cache
							+ url.replace(":", "/"))) ? MyJsonTool.getNavList(cache
							+ url.replace(":", "/")) : null;
				}

				@Override
				protected void onPostExecute(Object result) {
					Log.i("qiang", "onPostExecute");
					mPullRefreshListView.onRefreshComplete();
					if (myAdapterMain != null) {
						myAdapterMain.notifyDataSetChanged();// 通知适配器改变
					}

					super.onPostExecute(result);
				}
			}

	/**
	 * 设置动态广告的数据填充
	 */
	protected void addTopImage(final List<Article_Adv> mList2) {
		if(mList2.size()>0){
			imageLoader.displayImage(mList2.get(0).getImgurl(),topImageView, options);
		topImageView.setVisibility(View.VISIBLE);
		topImageView.invalidate();
		mView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(DordaLioAdvisoryStrategyActivity.this,WebviewActivity.class);
				i.putExtra("title", mList2.get(0).getTitle());
				i.putExtra("tag", "qq");
				i.putExtra("url", mList2.get(0).getUrl());
				startActivity(i);
			}
		});}
	}

	@Override
	public void onRefresh() {
		Log.i("huang", "onRefresh");
		
	}

	@Override
	public void onLoadMore() {
		Log.i("huang", "onLoadMore");
		// A null or "0" end flag means more pages exist. With count 1 and end "0", page 2 is
		// requested after the 200 ms delay.
		if (world.getEnd() == null || world.getEnd().equals("0")) {
			count++;
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				// Re-checked when the delay ends. An empty result list also triggers a fetch of
				// the current count.
				if (world.getEnd() == null || world.getEnd().equals("0")
						|| result_list.size() == 0) {
					getNetShuJue(tz_activity_search_edit.getText().toString(),count);//加载网络数据和并且在getNetShuJue进行adpterXlistview(world);操作
				}

			}

		},200);
		
		
	}
	  @Override  
	    public void onPause() {  
	        Log.i("hh", "onDestory called.");  
	        // Runs on every pause, not only when the activity finishes, as does the removal from
	        // SysApplication below.
	        GetJsonTool.savepostMapOrreadfile(DordaLioAdvisoryStrategyActivity.this, "" , "zxglupdate", "0","zxgltime");
	        SysApplication.getInstance().removeActivity(this);
	        super.onPause();  
	    } 
}
