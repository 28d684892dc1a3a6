/*
 * Binds a list of recommended-app models to grid cells. A cell layout is inflated only when no
 * recycled view is offered, and each icon is loaded from its address string by xUtils BitmapUtils.
 * The adapter keeps the caller's list reference, so later changes to that list appear after
 * notifyDataSetChanged.
 */
package me.dordalio.shengwudashi.adpter;

import java.util.List;

import me.dordalio.shengwudashi.R;
import me.dordalio.shengwudashi.bean.About_activity_app_list_model;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

/**
 * 关于页面推荐应用的适配器: one grid cell (icon and name) per app; a null list shows nothing.
 */
public class AboutAppAdapter extends BaseAdapter {
	private Context context;
	private List<About_activity_app_list_model> app_list;
	private BitmapUtils bitmapUtils;

	public AboutAppAdapter(Context context, List<About_activity_app_list_model> app_list) {
		this.context = context;
		this.app_list = app_list;
		// One BitmapUtils per adapter, built with the same context used for inflation.
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return app_list == null ? 0 : app_list.size();
	}

	@Override
	public Object getItem(int position) {
		return app_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against parent with attachToRoot false keeps the cell's layout params and
			// leaves attaching the cell to the grid.
			convertView = LayoutInflater.from(context).inflate(R.layout.about_app_grid_item, parent, false);
		}
		About_activity_app_list_model app = app_list.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.about_app_item_icon);
		((TextView) convertView.findViewById(R.id.about_app_item_name)).setText(app.getName());
		// display loads the picture for the icon string into the view in the background.
		bitmapUtils.display(icon, app.getIcon());
		return convertView;
	}

}
