/*
 * Shows one group of pet entries per tab in a pull-to-refresh list, loading each page on a
 * background thread and passing the result back to the UI thread. Tab names come from the "aa"
 * extra, and initGroupRaid turns them into clickable labels whose view ids are their indices.
 * initWang either reuses a cached PetTypeInfo or fetches one, stores it in pet, and then sends a
 * message whose handler runs listAdpterMethod, which builds a fresh adapter over pet and releases
 * isLock. onRefresh and onLoadMore take isLock before they start. curName lets a late result for a
 * tab that is no longer shown be dropped.
 */
package me.dordalio.shengwudashi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dordalio.shengwudashi.getJson.retuen_json;
import me.dordalio.shengwudashi.iamgview.ShowWebImageActivity;
import me.dordalio.shengwudashi.nav.bean.PetType;
import me.dordalio.shengwudashi.pettype.bean.PetTypeInfo;
import me.dordalio.shengwudashi.pettype.bean.result;
import me.dordalio.shengwudashi.pull.listview.ui.XListView;
import me.dordalio.shengwudashi.utils.GetJsonTool;

/**
 * 图助宝宝列表
 */
public class DordaLioBabyListActivity extends MyBaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	@ViewInject(R.id.baby_list_back)
	private ImageView baby_list_back; // 返回按钮
	@ViewInject(R.id.baby_pull_xListView)
	private XListView baby_pull_xListView; // 刷新加载宝宝的列表
	@ViewInject(R.id.baby_top_sumit)
	private TextView baby_top_sumit; // 截图提交
	@ViewInject(R.id.baby_radioGroup)
	private RadioGroup baby_radioGroup; // 分组的父布局
	private Handler mHandler;
	/**
	 * onRefresh and onLoadMore set this, and it is cleared by listAdpterMethod or by a tab click
	 * in onClick.
	 */
	private boolean isLock;// 请求加载锁定，true 正在加载，false 空闲
	private PetTypeInfo pet; // 宝宝的基本信息的类
	private listAdpter adpter = new listAdpter();// 宝宝列表的适配器（首次加载前也可刷新）
	private ArrayList<PetType> petList; // 分组名称列表
	/**
	 * Raw map from group name to PetTypeInfo. The loading thread writes to it, and a tab switch
	 * (type 2) reads from it.
	 */
	private Map mapList; // 按分组名称缓存的宝宝信息
	/**
	 * This is also the view id of the selected tab label, because initGroupRaid gives each label
	 * its index as its id.
	 */
	private int num; // 当前选中分组的下标
	private TextView text; // 改变textView的颜色

	/**
	 * Set on the UI thread before each load thread starts and read by that thread. Only a thread
	 * started by the most recent initWang call sees its own name here.
	 */
	private String curName; // 当前请求的分组名称
	private String get_List_Json; // 宝宝的基本信息（json）

	@OnClick({ R.id.baby_top_sumit, R.id.baby_list_back })
	public void bobyMethod(View v) {
		switch (v.getId()) {
		case R.id.baby_list_back: // 返回按钮
			finish();
			break;
		case R.id.baby_top_sumit: // 截图提交
			Intent intent = new Intent(DordaLioBabyListActivity.this,
					DordaLioBabyActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dordalio_baby_list);
		super.onCreate(savedInstanceState);
		isLock = false;
		mapList = new HashMap();
		// Sets up the loader and display options that getView uses for screenshots: a stub while
		// loading, an empty image for an empty URI, an error image on failure, and caching in
		// memory and on disk.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_stub)
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).build();
		// Fills the @ViewInject fields and binds the @OnClick handler, so it must run before any
		// of those views are touched below.
		ViewUtils.inject(this);
		Intent intent = getIntent(); // 获取分组名称列表
		// If this is null, no tabs are built and nothing is loaded.
		petList = intent.getParcelableArrayListExtra("aa");

		initGroupRaid(); // 动态创建分组组件

		if (pet != null) {
			Toast.makeText(getApplicationContext(), "11", Toast.LENGTH_LONG).show();
			List<result> result = pet.getResults();
			result.clear();
			adpter.notifyDataSetChanged();
		}
		baby_pull_xListView.setXListViewListener(this);
		mHandler = new Handler();
		num = 0; // 默认选中第一个分组
		if (petList != null) {
			// Loads the first group from offset 0 as a tab switch (type 2). On first entry the
			// cache is empty, so it goes to the network. A non-null but empty list would make
			// get(0) throw.
			initWang(petList.get(0).getName(), 0, 2);
		}
		
	}
	
	// type: 0 刷新，1 加载更多，2 切换分组（优先使用缓存）
	private void initWang(final String name, final int start, final int type) {
		// This handler is created on the UI thread, because initWang is only called from onCreate,
		// onClick and mHandler runnables. Every message, whatever its what value, therefore ends
		// in listAdpterMethod on that thread.
		final Handler  handler = new Handler() {   //传递数据给UI
			public void handleMessage(Message msg) {
				listAdpterMethod();
				super.handleMessage(msg);
			};
		};
		
		curName = name;  //记录当前请求的分组，线程结束时据此丢弃过期结果
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {

					// A cache hit on a tab switch skips the network entirely and shows the stored
					// rows, including any pages that were appended by load-more earlier.
					if(type== 2 && mapList.get(name) != null) {      //已有缓存
						PetTypeInfo petvalue = (PetTypeInfo) mapList.get(name);
						if(!curName.equals(name)) return;
						pet = petvalue;
					} else { 
						// start is the paging offset: 0 for refresh and tab switch, and the
						// previous page's next_start for load-more.
						get_List_Json = retuen_json.getBabyList("http://api.example/api/pets_show", name, start).readString();
						// The response is compared as an exact string. On this reply a refresh or a
						// tab switch empties the list, a load-more keeps the rows shown, and the
						// cache entry for this name is left as it was.
						if(get_List_Json.equals("{\"code\":1}")) {  //没有内容
							if(!curName.equals(name)) return;
							if(type != 1) pet = null;
							handler.sendEmptyMessage(0);
							return;
						}
						if(type == 0 || type == 2) {  //刷新或切换分组：替换列表
							PetTypeInfo petvalue = GetJsonTool.getPetTypeInfo(get_List_Json);
					 		if(!curName.equals(name)) return;
							pet = petvalue;

						} else {  //加载更多：旧数据在前，新数据在后
							// Example: if pet shows 10 rows and the new page has 10, addAll(0,
							// ...) puts the old 10 first, giving 20 rows in the order they were
							// loaded. pet here is still the list shown before this load.
							PetTypeInfo petvalue = GetJsonTool.getPetTypeInfo(get_List_Json);
							if(petvalue != null && petvalue.getResults() != null) {
								petvalue.getResults().addAll(0, pet.getResults());
							}
							if(!curName.equals(name)) return;
							pet = petvalue;
						}
						
						if(pet != null) {
							// The cache keeps the merged list, so switching back to this tab shows
							// every page loaded so far.
							mapList.put(name, pet);   //存储起来（缓存存储）
						}
						
					}
			
					handler.sendEmptyMessage(0);  
				} catch (Exception e) {
					e.printStackTrace();
					// A failed fetch or parse still releases the lock through listAdpterMethod.
					if(curName.equals(name)) handler.sendEmptyMessage(0);
				}	
			}
		}).start();
	}

	// 宝宝列表的适配器初始化
	private void listAdpterMethod() {
		// A new adapter is built on each result, and it takes a snapshot of pet in its own field.
		// setAdapter is called instead of notifyDataSetChanged.
		adpter = new listAdpter();
		if (pet == null) {
			baby_pull_xListView.setPullLoadEnable(false);
			baby_pull_xListView.setAdapter(adpter);
			isLock = false;
			
		} else {
			// When end equals "1", pull-to-load is turned off; any other value turns it on. This
			// is what keeps onLoadMore from running while pet is null.
			if (pet.getEnd().equals("1")) {
				baby_pull_xListView.setPullLoadEnable(false);
			} else {
				baby_pull_xListView.setPullLoadEnable(true);
			}
			baby_pull_xListView.setAdapter(adpter);
			isLock = false;
		}
	}

	// 动态创建分组组件(样式)
	@SuppressLint("NewApi")
	private void initGroupRaid() {
		if (petList != null) {
			for (int i = 0; i < petList.size(); i++) {
				// Setting the id to i is what lets onClick find this label with findViewById(i)
				// and read the index back from v.getId().
				TextView text = new TextView(getApplicationContext());
				text.setText(petList.get(i).getType());
				if (i == 0) {
					// Highlights the first label, which matches num = 0 set in onCreate.
					text.setTextColor(0xFFF5AF05); // 设置颜色
				} else {
					text.setTextColor(0xFFBEBEBE); // 设置颜色
				}
				text.setTextSize(20); // 设置字体的大小
				text.setId(i);
				text.setOnClickListener(this);
				// An empty label, 100 px wide, added after each tab as a spacer. It is given no
				// id.
				TextView text1 = new TextView(getApplicationContext());
				text1.setWidth(100);
				baby_radioGroup.addView(text);
				baby_radioGroup.addView(text1);
			}
		}
	}

	// 分组标签的点击事件：切换选中分组并加载数据
	@Override
	public void onClick(View v) {
		// Greys out every tab label before the clicked one is highlighted, so only one tab is
		// highlighted at a time.
		for (int i = 0; i < petList.size(); i++) {
			text = (TextView) findViewById(i);
			text.setTextColor(0xFFBEBEBE); // 设置颜色
		}
		num = v.getId();
		text = (TextView) findViewById(num);
		text.setTextColor(0xFFF5AF05); // 设置颜色
		// A tab click clears the lock, drops a refresh or load-more not yet sent and stops the
		// indicators, so a pending refresh never blocks switching. A result already on its way is
		// dropped by the curName check. Load-more stays off until the new tab's rows arrive.
		isLock = false;
		mHandler.removeCallbacksAndMessages(null);
		baby_pull_xListView.stopRefresh();
		baby_pull_xListView.stopLoadMore();
		baby_pull_xListView.setPullLoadEnable(false);
		initWang(petList.get(num).getName(), 0, 2 ); //加载数据
	}

	public class listAdpter extends BaseAdapter {
		// The rows this adapter was made for. The loading thread sets the activity's pet before
		// listAdpterMethod makes the next adapter, and the list may draw this one meanwhile.
		private final PetTypeInfo pet = DordaLioBabyListActivity.this.pet;

		@Override
		public int getCount() {
			// With no data, the list shows zero rows, and getView is not called.
			return pet == null ? 0 : pet.getResults().size();
		}

		@Override
		public Object getItem(int position) {
			return pet == null ? null : pet.getResults().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder; //viewholder优化
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.baby_pull_listtview_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A comment equal to "" or the literal text "null" hides the divider row. The comment
			// text is still set either way.
			if (pet.getResults().get(position).getComment().equals("")
					|| pet.getResults().get(position).getComment().equals("null")) {// 判断备注是否为空
				holder.baby_list_item_fengx.setVisibility(View.GONE);
			} else {
				holder.baby_list_item_fengx.setVisibility(View.VISIBLE);
			}
			holder.baby_comment.setText(pet.getResults().get(position)
					.getComment()); // 加载备注
			holder.baby_game_server.setText(pet.getResults().get(position)
					.getGame_server());// 加载游戏服务器
			holder.baby_game_user.setText(pet.getResults().get(position)
					.getGame_user());// 加载游戏ID
			imageLoader.displayImage(
					pet.getResults().get(position).getScreenshot(),
					holder.baby_screenshot, options); // 截图地址
			// The listener is set again on every bind, so a recycled row opens the screenshot for
			// its current position.
			holder.baby_screenshot.setOnClickListener(new View.OnClickListener() { // 点击查看大图

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(DordaLioBabyListActivity.this,
									ShowWebImageActivity.class);
							intent.putExtra("image", pet.getResults()
									.get(position).getScreenshot());
							startActivity(intent);
						}
					});
			return convertView;
		}

	}

	/**
	 * Looks up the row's child views once, when the row is inflated. getView then reuses them
	 * through the view tag.
	 */
	public class ViewHolder {
		private TextView baby_game_server; // 游戏服务器
		private TextView baby_game_user;   // game用户
		private TextView baby_comment;     // 选项备注
		private ImageView baby_screenshot; // 截图
		private LinearLayout baby_list_item_fengx; //分割线

		public ViewHolder(View view) {
			baby_game_server = (TextView) view
					.findViewById(R.id.baby_game_server);
			baby_game_user = (TextView) view.findViewById(R.id.baby_game_user);
			baby_comment = (TextView) view.findViewById(R.id.baby_comment);
			baby_screenshot = (ImageView) view
					.findViewById(R.id.baby_screenshot);
			baby_list_item_fengx = (LinearLayout) view
					.findViewById(R.id.baby_list_item_fengx);
		}
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	/**
	 * 停止刷新和加载，并显示上次刷新时间
	 */
	private void onLoad() {
		baby_pull_xListView.stopRefresh();
		baby_pull_xListView.stopLoadMore();
		// Reads the shown refresh time from the "shijian" preferences under "time", with "刚刚" as
		// the default. Nothing in this class writes that value.
		SharedPreferences sp = getApplication().getSharedPreferences("shijian", MODE_PRIVATE);
		baby_pull_xListView.setRefreshTime(sp.getString("time", "刚刚"));
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		if (!isLock) {
			isLock = true;
			// Runs on mHandler after 200 ms. A tab click removes the runnable with
			// removeCallbacksAndMessages if it has not run yet.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					final String name = petList.get(num).getName();
					initWang(name, 0, 0);
					// initWang sets curName to name before it returns, so this check passes here.
					// The list is rebuilt again when the thread's message reaches
					// listAdpterMethod.
					if(curName.equals(name)) {
						adpter.notifyDataSetChanged();// 更新数据
						onLoad();// 停止刷新或者加载
					}
				}
			}, 200);
		}

	}

	/**
	 * 加载
	 */
	@Override
	public void onLoadMore() {
		if (!isLock) {
			isLock = true;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					
					final String name = petList.get(num).getName();
					// The offset is parsed from the current page's next_start. pet is non-null
					// here because pull-to-load is enabled only after listAdpterMethod has seen a
					// non-null pet whose end is not "1".
					initWang(name, Integer.parseInt(pet.getNext_start()), 1);

					if(curName.equals(name)) {
						adpter.notifyDataSetChanged();// 更新数据
						onLoad();// 停止刷新或者加载
					}
				}
			}, 200);
		}

	}

}
