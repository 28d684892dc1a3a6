/*
 * Shows collected items as rows of title and date taken from CollectResultModel, and reuses
 * recycled rows through a holder kept in each row's tag.
 */
package me.dordalio.shengwudashi.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import me.dordalio.shengwudashi.R;
import me.dordalio.shengwudashi.bean.CollectResultModel;

public class MyCollectAdapter extends BaseAdapter {
	private Context context;
	private List<CollectResultModel> list;

	/**
	 * Leaves context and list null, so getCount and getView need the values from the two-argument
	 * constructor.
	 */
	public MyCollectAdapter() {
		super();
	}

	public MyCollectAdapter(Context context, List<CollectResultModel> list) {
		this.context = context;
		this.list = list;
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
		model_view mode;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mycollect_list_item, null);
			mode = new model_view(convertView);
			convertView.setTag(mode);
		} else {
			mode = (model_view) convertView.getTag();
		}
		// Both texts are set on every bind, so a recycled row never keeps the earlier item's title
		// or date.
		mode.title.setText(list.get(position).getTitle());
		mode.date.setText(list.get(position).getDate());
		return convertView;
	}

	class model_view {
		public TextView title;
		public TextView date;

		public model_view(View vi) {
			title = (TextView) vi.findViewById(R.id.collect_title);
			date = (TextView) vi.findViewById(R.id.collect_date);
		}
	}
}
