/*
 * Lists recommended team lineups for each school, read from the local database through BaseData.
 * initView adds one title fragment per school into containers with ids of 10000 plus the index. It
 * then loads the first school's teams, and for each team its partners and counterpart, into three
 * parallel lists shared with DordalioAssistListAdapter. onChangeBar selects the matching tab,
 * refills those same list objects for that school and notifies the adapter. The static index keeps
 * the selected tab so that onStart can select it again.
 */
package me.dordalio.shengwudashi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import me.dordalio.shengwudashi.adpter.DordalioAssistListAdapter;
import me.dordalio.shengwudashi.bean.AssistModel;
import me.dordalio.shengwudashi.bean.CounterpartModel;
import me.dordalio.shengwudashi.bean.SchoolModel;
import me.dordalio.shengwudashi.bean.TeamModel;
import me.dordalio.shengwudashi.database.BaseData;
import me.dordalio.shengwudashi.fragment.DordalioAssistTitleFragment;

/**
 * 阵容推荐
 */
public class DordalioAssistAcitivity extends MyBaseActivity {

	@ViewInject(R.id.shop_assist_back)
	private LinearLayout back;
	@ViewInject(R.id.tz_assist_list)
	private ListView listview;
	List<SchoolModel> schoolList;
	List<TeamModel> teamList;
	List<DordalioAssistTitleFragment> viewList;
	List<AssistModel> assistList;
	CounterpartModel counterpartModel;
	private BaseData dao;
	/**
	 * Entry j holds the partners of teamList entry j, and counterpartList entry j holds that
	 * team's counterpart. The three lists must stay the same length and in the same order.
	 */
	ArrayList<List<AssistModel>> assistArrayList = new ArrayList<List<AssistModel>>();
	List<CounterpartModel> counterpartList;
	DordalioAssistListAdapter adapter;
	/**
	 * This is static, so it is shared by all instances of the activity. It is reset to 0 in
	 * onCreate, follows the selected tab, and onStart selects that tab again.
	 */
	public static int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dordalio_assist_activity);
		ViewUtils.inject(this);
		dao = BaseData.getInstance();
		index = 0;
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_assist_back:
			finish();
			break;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		viewList.get(index).setSelected();
	}

	@Override
	public void initView() {
		back.setOnClickListener(this);
		if (schoolList == null) {
			schoolList = new ArrayList<SchoolModel>();
		}
		// The school list from the database sets how many tabs there are. It needs at least one
		// school, because get(0) is used below.
		schoolList = dao.exe_school();
		viewList = new ArrayList<DordalioAssistTitleFragment>();
		LinearLayout ll = (LinearLayout) findViewById(R.id.tz_bb_guide_title);
		for (int i = 0; i < schoolList.size(); i++) {
			LinearLayout line = new LinearLayout(getApplicationContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			line.setId(i + 10000);
			line.setLayoutParams(params);
			ll.addView(line);
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		float screenWidth = dm.widthPixels;
		for (int i = 0; i < schoolList.size(); i++) {
			DordalioAssistTitleFragment fra = new DordalioAssistTitleFragment(i,
					schoolList.get(i).getSchool_name(), (int) (screenWidth) / 5, this);
			fragmentTransaction.add(i + 10000, fra);
			viewList.add(fra);
		}
		fragmentTransaction.commit();

		if (teamList == null) {
			teamList = new ArrayList<TeamModel>();
		}
		if (assistList == null) {
			assistList = new ArrayList<AssistModel>();
		}
		if (counterpartList == null) {
			counterpartList = new ArrayList<CounterpartModel>();
		}
		// The adapter keeps a reference to this list object. That is why onChangeBar refills it
		// with clear and addAll instead of assigning a new list.
		teamList = dao.exe_assist(schoolList.get(0).getSchool_name());
		for (int i = 0; i < teamList.size(); i++) {
			assistList = dao.exe_partner(teamList.get(i).getPartner_id1(),
					teamList.get(i).getPartner_id2(), teamList.get(i)
							.getPartner_id3(), teamList.get(i)
							.getPartner_id4());
			assistArrayList.add(assistList);
			counterpartModel = new CounterpartModel();
			counterpartModel = dao.exe_counterpart(teamList.get(i)
					.getCounterpart_id());
			counterpartList.add(counterpartModel);
		}
		adapter = new DordalioAssistListAdapter(getApplicationContext(), teamList,
				assistArrayList, counterpartList, this);
		listview.setAdapter(adapter);
	}

	public void intentAct(String url) {
		Intent i = new Intent(this, WebviewActivity.class);
		i.putExtra("title", "阵容推荐");
		i.putExtra("tag", "main");
		i.putExtra("url", url);
		startActivity(i);
	}

	public void onChangeBar(int tag) {
		for (int i = 0; i < schoolList.size(); i++) {
			// Matches the tag on the clicked tab's text view against each position. Only the
			// matching tab is selected and reloaded, and every other tab is unselected.
			if (Integer.valueOf("" + viewList.get(tag).theTextView.getTag()) == i) {
				viewList.get(i).setSelected();
				// index follows i.
				switch (i) {
				case 0:
					index = 0;

					break;
				case 1:
					index = 1;

					break;
				case 2:
					index = 2;

					break;
				case 3:
					index = 3;

					break;
				case 4:
					index = 4;

					break;
				case 5:
					index = 5;

					break;
				default:
					index = i;
					break;
				}
				// The lists are cleared in place so that the adapter's references stay valid.
				teamList.clear();
				assistArrayList.clear();
				assistList.clear();
				counterpartList.clear();
				teamList.addAll(dao.exe_assist(schoolList.get(index)
						.getSchool_name()));
				for (int j = 0; j < teamList.size(); j++) {
					counterpartModel = new CounterpartModel();
					 // Each team gets a new partner list, so the entries in assistArrayList do not
					 // share one list object.
					 assistList =new ArrayList<AssistModel>();
					assistList.addAll(dao.exe_partner(
									teamList.get(j).getPartner_id1(), teamList
											.get(j).getPartner_id2(), teamList
											.get(j).getPartner_id3(), teamList
											.get(j).getPartner_id4()));
					assistArrayList.add(assistList);
					counterpartModel = dao.exe_counterpart(teamList.get(j)
							.getCounterpart_id());
					counterpartList.add(counterpartModel);
				}
				adapter.notifyDataSetChanged();
			} else {
				viewList.get(i).setUnselect();
			}
		}
	}

	@Override
	public void initData() {

	}

}
