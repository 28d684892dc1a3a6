/*
 * Fills a menu grid from MenuList entries, each cell showing an optional local drawable, a name, a
 * name colour and a remote icon. Every call inflates a fresh cell, so convertView is never reused
 * and no holder is kept.
 */
package me.dordalio.shengwudashi.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import me.dordalio.shengwudashi.R;
import me.dordalio.shengwudashi.nav.bean.MenuList;
import me.dordalio.shengwudashi.utils.SetColor;

/**
 * 菜单GridView适配器
 */
public class DragAdapter extends BaseAdapter {
	private List<MenuList> list;
	private LayoutInflater mInflater;
	private Context context;
	
	public DragAdapter(Context context,List<MenuList> list) {
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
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
		View view = mInflater.inflate(R.layout.dordalio_main_activity_gridview_item, null);
		ImageView mImageView = (ImageView) view.findViewById(R.id.item_image);
		TextView mTextView = (TextView) view.findViewById(R.id.item_text);
		// A drawable id of 0 means no local image, and the cell keeps the layout's default.
		if (list.get(position).getDrawble() != 0) {
			mImageView.setImageResource(list.get(position).getDrawble());
		}
		if (!list.get(position).getName().equals("")) {
			mTextView.setText(list.get(position).getName());
		}
		if (!list.get(position).getColor().equals("")) {
			// The first three strings from SetColor.set are parsed as decimal red, green and blue
			// at full opacity; "255", "128", "0" gives orange text. Integer.valueOf throws on a
			// non-numeric part.
			String[] color = SetColor.set(list.get(position).getColor());
			mTextView.setTextColor(Color.argb(255,Integer.valueOf(color[0]),Integer.valueOf(color[1]),Integer.valueOf(color[2])));
		}
		// This runs after the drawable step, so a non-empty icon URL replaces the local image once
		// loaded. A new BitmapUtils is built for each cell.
		if (!list.get(position).getIcon().equals("")) {
			BitmapUtils utils = new BitmapUtils(context);
			utils.display(mImageView, list.get(position).getIcon());
		}
		return view;
	}
}
