/*
 * Shows one grid cell per AssistModel with its icon, its partner name and its type in angle
 * brackets; HelpAssistAdapter builds one of these per team row. Empty strings clear or reset the
 * matching view, so a recycled cell never keeps another partner's data.
 */
package me.dordalio.shengwudashi.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

import me.dordalio.shengwudashi.R;
import me.dordalio.shengwudashi.bean.AssistModel;

/**
 * 助战伙伴GridView适配器
 * @ClassName: HelpPartnerAdapter 
 * */
public class HelpPartnerAdapter extends BaseAdapter {
	Context context;
	List<AssistModel> list;
	private DisplayImageOptions options;//图像配置
	public ImageLoader imageLoader = ImageLoader.getInstance();
	
	public HelpPartnerAdapter(Context context,List<AssistModel> list) {
		this.list = list;
		this.context = context;
		// Initializes the shared ImageLoader singleton with its default configuration on every
		// construction, before this adapter calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Caches loaded images on disk and applies EXIF orientation.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true).considerExifParams(true).build();
	}

	@Override
	public int getCount() {
		return list.size();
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
		// Holder lookups happen once per inflated cell, and later binds read them from the tag.
		model_view mode;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.help_partner_list_item, null);
			mode = new model_view(convertView);
			convertView.setTag(mode);
		} else {
			mode = (model_view) convertView.getTag();
		}
		
		// An empty icon URL skips loading; a recycled cell then shows the layout's stub, as a new one.
		if(!"".equals(list.get(position).getIcon())) {
			imageLoader.displayImage(list.get(position).getIcon(), mode.icon, options);
		} else {
			// Cancelling first keeps a pending load for the cell's earlier partner from landing on
			// top of the stub.
			imageLoader.cancelDisplayTask(mode.icon);
			mode.icon.setImageResource(R.drawable.ic_stub);
		}
		
		if(!"".equals(list.get(position).getPartner())) {
			mode.name.setText(list.get(position).getPartner());
		} else {
			mode.name.setText("");
		}
		
		if(!"".equals(list.get(position).getType())) {
			// A type "fire" shows as "<fire>".
			mode.property.setText("<" + list.get(position).getType() + ">");
		} else {
			mode.property.setText("");
		}
		
		return convertView;
	}

	/**
	 * 优化GridView卡顿
	 */
	class model_view {
		public ImageView icon;
		public TextView name;
		public TextView property;//属性
		public model_view(View vi) {
			name = (TextView) vi.findViewById(R.id.help_partner_list_item_info_name);
			property = (TextView) vi.findViewById(R.id.help_partner_list_item_info_property);
			icon = (ImageView) vi.findViewById(R.id.help_partner_list_item_icon);
		}
	}
}
