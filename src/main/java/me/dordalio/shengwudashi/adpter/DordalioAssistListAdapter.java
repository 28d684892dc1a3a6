/*
 * Binds a list of team rows into a ListView, one row per TeamModel in list. For each position it
 * also reads the same index in assistList and counterpartList, so all three lists run in parallel
 * and the other two must be at least as long as list. Each row shows the counterpart title in 【】
 * brackets, four partner icons loaded through the Universal Image Loader singleton with their
 * names and <type> labels, and a header icon picked from the activity's static index. Tapping the
 * row's url view hands that team's URL to the activity's intentAct.
 */
package me.dordalio.shengwudashi.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.dordalio.shengwudashi.R;
import me.dordalio.shengwudashi.DordalioAssistAcitivity;
import me.dordalio.shengwudashi.bean.AssistModel;
import me.dordalio.shengwudashi.bean.CounterpartModel;
import me.dordalio.shengwudashi.bean.TeamModel;

public class DordalioAssistListAdapter extends BaseAdapter {
	private Context context;
	private List<TeamModel> list;
	/**
	 * Runs parallel to list: entry i holds the partners for row i, and getView reads exactly
	 * indexes 0 to 3 of it.
	 */
	private List<List<AssistModel>> assistList;
	/**
	 * Runs parallel to list; only getTitle of entry i is used, for row i.
	 */
	private List<CounterpartModel> counterpartList;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Receives taps on a row's url view through intentAct.
	 */
	DordalioAssistAcitivity listener;
	private DisplayImageOptions options;
	List<String> itemList = new ArrayList<String>();

	public DordalioAssistListAdapter(Context context, List<TeamModel> list,
			List<List<AssistModel>> assistList,
			List<CounterpartModel> counterpartList,
			DordalioAssistAcitivity listener) {
		this.context = context;
		this.list = list;
		this.assistList = assistList;
		this.counterpartList = counterpartList;
		this.listener = listener;

		// All four partner icons share these options: images are cached on disk and their EXIF
		// orientation is applied when decoded.
		options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
		
	}

	@Override
	public int getCount() {
		// The row count comes from list alone, so getView also indexes assistList and
		// counterpartList up to list.size() - 1.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the items
		// themselves.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// The row layout is inflated once and its child views are cached in a ViewHolder tag.
		// Recycled rows reuse that holder, so every view below must be set on each call or it
		// keeps the previous row's value.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dordalio_assist_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Each row needs at least four AssistModel entries; a shorter inner list throws
		// IndexOutOfBoundsException here.
		ImageLoader.getInstance().displayImage(
				assistList.get(position).get(0).getIcon(), holder.icon1,
				options);
		ImageLoader.getInstance().displayImage(
				assistList.get(position).get(1).getIcon(), holder.icon2,
				options);
		ImageLoader.getInstance().displayImage(
				assistList.get(position).get(2).getIcon(), holder.icon3,
				options);
		ImageLoader.getInstance().displayImage(
				assistList.get(position).get(3).getIcon(), holder.icon4,
				options);
		
		// A title of "Foo" is shown as 【Foo】.
		holder.title.setText("【" + counterpartList.get(position).getTitle()
				+ "】");
		// The header icon depends on the activity's static index, not on position, so every row
		// gets the same drawable. Values 0 to 5 pick one; any other value sets nothing and leaves
		// whatever image the recycled view held.
		switch (DordalioAssistAcitivity.index) {
		case 0:
			holder.icon.setImageResource(R.drawable.dordalio_assist_dt_icon);
			break;
		case 1:
			holder.icon.setImageResource(R.drawable.dordalio_assist_lg_icon);
			break;
		case 2:
			holder.icon.setImageResource(R.drawable.dordalio_assist_fc_icon);
			break;
		case 3:
			holder.icon.setImageResource(R.drawable.dordalio_assist_pt_icon);
			break;
		case 4:
			holder.icon.setImageResource(R.drawable.dordalio_assist_st_icon);
			break;
		case 5:
			holder.icon.setImageResource(R.drawable.dordalio_assist_df_icon);
			break;
		default:
			break;
		}
		holder.partner1.setText(assistList.get(position).get(0).getPartner());
		holder.partner2.setText(assistList.get(position).get(1).getPartner());
		holder.partner3.setText(assistList.get(position).get(2).getPartner());
		holder.partner4.setText(assistList.get(position).get(3).getPartner());
		
		// A type of "X" is shown as <X>.
		holder.type1.setText("<" + assistList.get(position).get(0).getType() + ">");
		holder.type2.setText("<" + assistList.get(position).get(1).getType() + ">");
		holder.type3.setText("<" + assistList.get(position).get(2).getType() + ">");
		holder.type4.setText("<" + assistList.get(position).get(3).getType() + ">");

		// A new listener replaces the one left from the view's previous row. Because position is
		// final, the tap reads list at the position this row was bound to.
		holder.url.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.intentAct(list.get(position).getUrl());

			}
		});
		return convertView;
	}

	/**
	 * Holds the child views of one inflated row, looked up once in the constructor so that getView
	 * avoids repeated findViewById calls.
	 */
	class ViewHolder {
		public ImageView icon;
		public TextView title;
		public TextView url;
		private LinearLayout bg;
		private TextView partner1;
		private TextView partner2;
		private TextView partner3;
		private TextView partner4;
		
		private TextView type1;
		private TextView type2;
		private TextView type3;
		private TextView type4;
		
		private ImageView icon1;
		private ImageView icon2;
		private ImageView icon3;
		private ImageView icon4;

		public ViewHolder(View vi) {
			this.url = (TextView) vi
					.findViewById(R.id.dordalio_assist_item_url);
			this.icon = (ImageView) vi.findViewById(R.id.tz_assist_item_icon);
			this.title = (TextView) vi.findViewById(R.id.tz_assist_item_title);
			this.bg = (LinearLayout) vi.findViewById(R.id.dordalio_assist_item_bg);
			this.partner1 = (TextView) vi
					.findViewById(R.id.dordalio_assist_item_partner1);
			this.partner2 = (TextView) vi
					.findViewById(R.id.dordalio_assist_item_partner2);
			this.partner3 = (TextView) vi
					.findViewById(R.id.dordalio_assist_item_partner3);
			this.partner4 = (TextView) vi
					.findViewById(R.id.dordalio_assist_item_partner4);
			
			this.type1 = (TextView) vi
					.findViewById(R.id.dordalio_assist_item_type1);
			this.type2 = (TextView) vi
					.findViewById(R.id.dordalio_assist_item_type2);
			this.type3 = (TextView) vi
					.findViewById(R.id.dordalio_assist_item_type3);
			this.type4 = (TextView) vi
					.findViewById(R.id.dordalio_assist_item_type4);
			
			
			this.icon1 = (ImageView) vi
					.findViewById(R.id.dordalio_assist_item_icon1);
			this.icon2 = (ImageView) vi
					.findViewById(R.id.dordalio_assist_item_icon2);
			this.icon3 = (ImageView) vi
					.findViewById(R.id.dordalio_assist_item_icon3);
			this.icon4 = (ImageView) vi
					.findViewById(R.id.dordalio_assist_item_icon4);
			
		}
	}
}
