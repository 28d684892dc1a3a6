/*
 * Lists recommended helper teams, one row per TeamModel, each with a title line, a "more" link and
 * a nested grid of partners. The constructor runs one BaseData partner query per team up front and
 * keeps the results in assistArrayList at the same index as the team. The counterpart title is
 * queried again each time a row is bound. Each bind builds a new HelpPartnerAdapter for the row's
 * grid and stores it in the static adapter field, which holds the one most recently bound.
 */
package me.dordalio.shengwudashi.adpter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.dordalio.shengwudashi.R;
import me.dordalio.shengwudashi.WebviewActivity;
import me.dordalio.shengwudashi.bean.AssistModel;
import me.dordalio.shengwudashi.bean.CounterpartModel;
import me.dordalio.shengwudashi.bean.TeamModel;
import me.dordalio.shengwudashi.database.BaseData;

/**
 * 助战伙伴适配器
 * @ClassName: HelpAssistAdapter 
 * */
public class HelpAssistAdapter extends BaseAdapter {
	private Context context;
	private List<TeamModel> teamList;
	private CounterpartModel counterpartModel;
	private int currentPosition = 0;
	/**
	 * Parallel to teamList: entry i holds the partners of team i, so both lists must keep the same
	 * order and size.
	 */
	ArrayList<List<AssistModel>> assistArrayList = new ArrayList<List<AssistModel>>();
	List<AssistModel> assistList;
	private DisplayImageOptions options;//图像配置 
	/**
	 * Static, so it is shared across instances, and each getView overwrites it.
	 */
	public static HelpPartnerAdapter adapter;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	
	public HelpAssistAdapter(Context context,List<TeamModel> teamList) {
		this.context = context;
		this.teamList = teamList;
		options = new DisplayImageOptions.Builder().cacheOnDisk(true).considerExifParams(true).build();
		
		// Passes each team's four partner ids to exe_partner, so 10 teams cost 10 queries before
		// the first row is drawn.
		for (int i = 0; i < teamList.size(); i++) {
			assistList = BaseData.getInstance().exe_partner(teamList.get(i).getPartner_id1(), teamList.get(i).getPartner_id2(), teamList.get(i).getPartner_id3(), teamList.get(i).getPartner_id4());
			assistArrayList.add(assistList);
		}
	}
	
	@Override
	public int getCount() {
		return teamList.size();
	}

	@Override
	public Object getItem(int position) {
		return teamList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		model_view mode;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.help_assist_list_item, null);
			mode = new model_view(convertView);
			convertView.setTag(mode);
		} else {
			mode = (model_view) convertView.getTag();	
		}
		// counterpart_id ------ title(怪名)
		counterpartModel = BaseData.getInstance().exe_counterpart(teamList.get(position).getCounterpart_id());
		
		// An empty title clears the text, so a recycled row doesn't keep the previous team's
		// heading.
		if(!"".equals(counterpartModel.getTitle())) {
			mode.fb_name.setText("::" + counterpartModel.getTitle() + "最强助战推荐↓");
		} else {
			mode.fb_name.setText("");
		}
		
		currentPosition = position;
		
		// When tapped, the listener reads the URL through the captured position and opens it in
		// WebviewActivity. NEW_TASK is set so startActivity works even when the given context is
		// not an activity.
		if (!"".equals(teamList.get(position).getUrl())) {
			mode.more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(context,WebviewActivity.class);
					i.putExtra("title", "助战伙伴");
					i.putExtra("tag", "main");
					i.putExtra("url", teamList.get(position).getUrl());
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}
			});
		} else {
			// A recycled row drops the listener of the team it showed before.
			mode.more.setOnClickListener(null);
			// The toast shows every time a team without a URL is bound, including re-binds while
			// scrolling.
			Toast.makeText(context, "暂无更多数据", Toast.LENGTH_LONG).show();
		}
		
		// A recycled row gets a fresh grid adapter, so its grid always shows this row's partners.
		adapter = new HelpPartnerAdapter(context,assistArrayList.get(position));
		mode.gridView.setAdapter(adapter);
		
		return convertView;
	}

	/**
	 * 优化ListView卡顿
	 */
	class model_view {
		public TextView fb_name;
		public TextView more;
		public GridView gridView;
		public model_view(View vi) {
			fb_name = (TextView) vi.findViewById(R.id.tv_help_partner_fb_name);
			more = (TextView) vi.findViewById(R.id.tv_help_partner_fb_more);
			gridView = (GridView) vi.findViewById(R.id.gv_help_partner_gridview);
			
		}
	}
}
