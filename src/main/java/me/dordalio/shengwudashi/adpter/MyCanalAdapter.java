/*
 * Lists channel entries, showing a label and an app icon for each CanalPluginfo. The label comes
 * from a fixed chain of package-name comparisons with hard-coded display names. Any package
 * outside that chain shows getPlugCanal instead, and a null icon clears the image.
 */
package me.dordalio.shengwudashi.adpter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import me.dordalio.shengwudashi.R;
import me.dordalio.shengwudashi.bean.CanalPluginfo;

public class MyCanalAdapter extends BaseAdapter {

	private List<CanalPluginfo> mList;
	private Context mContext;

	public MyCanalAdapter(Context mContext, List<CanalPluginfo> moreList) {

		this.mList = moreList;
		this.mContext = mContext;
		// Logs the whole list's toString at info level, once per construction.
		Log.i("One", moreList.toString());
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Inflates with a null root and stores the holder in the tag, so recycled rows skip the
		// view lookups.
		if (convertView == null) {
			View itemView = View.inflate(mContext, R.layout.group_list_item,
					null);
			holder = new ViewHolder(itemView);
			itemView.setTag(holder);
			convertView = itemView;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 根据packagename判断渠道，显示对应的渠道名称

		if (mList.get(position).getCanalPackageName()
				.equals("com.netease.my.baidu")) {
			holder.name.setText("百度");
		} else if (mList.get(position).getCanalPackageName()
				.equals("com.netease.my")) {
			holder.name.setText("网易");
		} else if (mList.get(position).getCanalPackageName()
				.equals("com.netease.my.qihoo")) {
			holder.name.setText("360");
		} else if (mList.get(position).getCanalPackageName()
				.equals("com.netease.my.mi")) {
			holder.name.setText("小米");
		} else if (mList.get(position).getCanalPackageName()
				.equals("com.netease.my.uc")) {
			holder.name.setText("9游");
		} else if (mList.get(position).getCanalPackageName()
				.equals("com.tencent.tmgp.mhxy.sqsy")) {
			holder.name.setText("QQ");
		} else if (mList.get(position).getCanalPackageName()
				.equals("com.netease.my.lenovo")) {
			holder.name.setText("联想");
		} else if (mList.get(position).getCanalPackageName()
				.equals("com.netease.my.nearme.gamecenter")) {
			holder.name.setText("OPPO");
		} else {
			// The fallback for any package not matched above. getCanalPackageName must be
			// non-null, since equals is called on it first.
			holder.name.setText(mList.get(position).getPlugCanal());
		}

		// 显示应用程序的icon
		if (mList.get(position).getAppIcon() != null) {
			holder.icon.setImageDrawable(mList.get(position).getAppIcon());
		} else {
			holder.icon.setImageDrawable(null); // 复用的行不留上一个渠道的图标
		}

		return convertView;
	}

	/**
	 * Holds a row's icon and label views, found once per inflated row.
	 */
	public class ViewHolder {
		private ImageView icon;
		private TextView name;

		public ViewHolder(View itemView) {
			icon = (ImageView) itemView
					.findViewById(R.id.list_item_popupwindow_icon);
			name = (TextView) itemView
					.findViewById(R.id.list_item_popupwindow_name);
		}
	}
}
