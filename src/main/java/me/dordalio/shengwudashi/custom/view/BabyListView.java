/*
 * Shows pets from BaseData in a floating grid and loads them in pages. initData fetches page 1,
 * and the scroll listener appends the next page when the last visible cell is two from the end.
 * One instance is kept in a static field and is built from MyFloatServes.mContext on the first
 * getInstance call. Tapping a cell stores the pet in BabyInfoView.pet, opens the info view through
 * MyWindowManager and closes the list. The close icon only removes the list view.
 */
package me.dordalio.shengwudashi.custom.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import me.dordalio.shengwudashi.R;
import me.dordalio.shengwudashi.bean.PetModel;
import me.dordalio.shengwudashi.database.BaseData;
import me.dordalio.shengwudashi.manager.MyFloatServes;
import me.dordalio.shengwudashi.manager.MyWindowManager;

/**
 * 宝宝识别列表界面
 */
public class BabyListView extends BaseFloatView implements View.OnClickListener {

	/**
	 * Replaced through setInstance; when it is null, the next getInstance call builds a new view.
	 */
	private static BabyListView mBabyListViewInstance;

	private View mView;

	private GridView gridView;

	private ImageView close;
	private int totalpage;
	/**
	 * Page size; the scroll listener divides the loaded count by it to pick the next page.
	 */
	private int everyNum =20;
	private BabyListAdapter adapter;
	private boolean loadfinish = true;
	/**
	 * The adapter holds this same list object, so pets appended here show up after
	 * notifyDataSetChanged.
	 */
	private List<PetModel> petList;

	private List<PetModel> morePets;

	public BabyListView(Context context) {
		super(context);
		mContext = context;
		initData();
		initView();
	}

	public static void setInstance(BabyListView instance) {
		mBabyListViewInstance = instance;
	}

	public static BabyListView getInstance() {

		if (mBabyListViewInstance == null) {
			synchronized (BabyListView.class) {
				if (mBabyListViewInstance == null) {
					mBabyListViewInstance = new BabyListView(
							MyFloatServes.mContext);
				}
			}
		}
		return mBabyListViewInstance;
	}

	public View getFloatView() {
		if (mView != null) {
			return mView;
		} else {
			initView();
			return mView;
		}
	}

	/**
	 * Must run before initView, which hands petList to the adapter. totalpage is the integer
	 * division of the lookupPet(0) count by everyNum, so 45 rows give 2.
	 */
	public void initData() {
		if (petList == null) {
			petList = new ArrayList<PetModel>();
		}
		
		List<PetModel> models = BaseData.getInstance().lookupPet(0);
		totalpage = models.size() / everyNum;
		petList = BaseData.getInstance().lookupPet(1);
	}

	@Override
	public void initView() {
		mView = LayoutInflater.from(mContext).inflate(R.layout.baby_list_view,
				null);
		gridView = (GridView) mView.findViewById(R.id.baby_identification_gridview);
		close = (ImageView) mView
				.findViewById(R.id.baby_identification_list_close);
		close.setOnClickListener(this);

		adapter = new BabyListAdapter(petList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				// A tap while an info view is open only closes that view, and the tapped pet is
				// not shown until another tap.
				if (MyWindowManager.mBaby_info_view == null) {
					// Set before add_Baby_Info_View so the new info view can read the chosen pet.
					BabyInfoView.pet = petList.get(position);
					MyWindowManager.add_Baby_Info_View();
					
					if (MyWindowManager.mBabyList_layout_view != null) {
						MyWindowManager.remove_Baby_List_layout_View();

					}
				} else {
					MyWindowManager.remove_Baby_Info_layout_View();
					MyWindowManager.mBaby_info_view = null;
				}
			}
		});
		

		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView arg0, int arg1) {

			}

			public void onScroll(AbsListView arg0, int arg1, int arg2,
					int totalItemCount) {
				// The check fires when the last visible position is two below the item count, for
				// example position 18 of 20 items.
				int lastitemid = gridView.getLastVisiblePosition();
				// 接近底部时按已加载条数计算页码并追加下一批数据
				if (lastitemid + 2 == totalItemCount && totalItemCount > 0) {
					// The page is the loaded count divided by everyNum, rounded up, and page + 1
					// is fetched: 20 items give page 1 and fetch page 2, while 25 items give page
					// 2 and fetch page 3.
					int page = 0;
					if(totalItemCount%everyNum==0){
						page = totalItemCount/everyNum;
					}else{
						page = totalItemCount/everyNum+1;
					}
					morePets = BaseData.getInstance().lookupPet(page + 1);
					petList.addAll(morePets);
					adapter.notifyDataSetChanged();
				}

			}

		});

	}

	@Override
	public void onClick(View v) {
		MyWindowManager.remove_Baby_List_layout_View();
	}

	public class BabyListAdapter extends BaseAdapter {

		private List<PetModel> list;
		public ImageLoader imageLoader = ImageLoader.getInstance();
		private DisplayImageOptions options;

		/**
		 * Applies a default ImageLoaderConfiguration to the shared ImageLoader each time an
		 * adapter is built. The options cache images in memory and on disk and honour EXIF
		 * orientation.
		 */
		public BabyListAdapter(List<PetModel> list) {
			this.list = list;

			imageLoader.init(ImageLoaderConfiguration
					.createDefault(mContext));
			options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true).build();
		}

		@Override
		public int getCount() {
			// Equal to list.size(), so an empty list yields 0 cells.
			return list.size() > 0 ? list.size() : 0;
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
			// A newly inflated cell looks up its views once and stores them as its tag, and a
			// recycled cell reads them back from that tag.
			model_view mode;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.float_baby_list_item, null);
				mode = new model_view(convertView);
				convertView.setTag(mode);
			} else {
				mode = (model_view) convertView.getTag();
			}

			// An empty icon string skips loading and empties the cell's ImageView, which a recycled
			// cell may still fill with another pet's icon.
			if (!"".equals(list.get(position).getIcon())) {
				imageLoader
						.displayImage(list.get(position).getIcon(),
								mode.icon, options);
			} else {
				imageLoader.cancelDisplayTask(mode.icon);
				mode.icon.setImageDrawable(null);
			}
			// The same applies to names: an empty name empties the TextView.
			if (!"".equals(list.get(position).getName())) {
				mode.name.setText(list.get(position).getName());
			} else {
				mode.name.setText("");
			}

			return convertView;
		}

		/**
		 * Holds the icon and name views of one grid cell.
		 */
		class model_view {
			public ImageView icon;
			public TextView name;

			public model_view(View vi) {
				icon = ((ImageView) vi.findViewById(R.id.iv_baby_icon));
				name = ((TextView) vi.findViewById(R.id.tv_baby_name));
			}
		}

	}
	
}
