/*
 * Shows pet guide entries grouped under category tabs. initTitle gets the navigation data and its
 * PetNav list. initView adds one title fragment per entry into containers with ids of 10000 plus
 * the index, then fills the list with dao.exe_pets using the first entry's where value.
 * onChangeBar selects the clicked tab and stores it in selectedTab for onStart. It then reloads
 * petList in place, which refreshes the adapter that holds that list.
 */
package me.dordalio.shengwudashi;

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

import me.dordalio.shengwudashi.adpter.DordalioBBGuideListAdapter;
import me.dordalio.shengwudashi.bean.PetModel;
import me.dordalio.shengwudashi.database.BaseData;
import me.dordalio.shengwudashi.fragment.DordalioBBGuideTitleFragment;
import me.dordalio.shengwudashi.getJson.getNavJson;
import me.dordalio.shengwudashi.nav.bean.FromAnv;
import me.dordalio.shengwudashi.nav.bean.PetNav;
import me.dordalio.shengwudashi.utils.GetJsonTool;

/**
 * 宝宝指南
 */
public class DordalioBBGuideActivity extends MyBaseActivity {

	@ViewInject(R.id.dordalio_bbguide_back)
	private LinearLayout back;
	private FromAnv anv;
	@ViewInject(R.id.tz_guide_list)
	private ListView listview;
	List<String> listTitle;
	List<PetNav> titleList;
	List<PetModel> petList;
	List<DordalioBBGuideTitleFragment> viewList;
	/** The tab selected last, which onStart selects again. */
	int selectedTab = 0;
	private BaseData dao;
	DordalioBBGuideListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dordalio_bb_guide_activity);
		ViewUtils.inject(this);
		dao = BaseData.getInstance();
		initTitle();
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dordalio_bbguide_back:
			finish();
			break;
		}
	}

	/**
	 * 初始化宝宝分类标题
	 */
	private void initTitle() {
		if (anv == null) {
			// The navigation data comes from DordaLioMainActivity's static field. After the process
			// died that field is empty, so it is read from ta/nav.json as the main screen reads it.
			anv=DordaLioMainActivity.anv_static;
			if (anv == null) {
				// Reads the saved navigation JSON from the app's files directory and parses it the
				// same way the main screen does.
				anv = GetJsonTool.getFromAnv(getNavJson.show(this.getFilesDir() + "/"));
			}
		}
		
		titleList = new ArrayList<PetNav>();
		// initView needs at least one PetNav here, because it reads titleList.get(0).
		titleList = anv.getPetNav();
	}

	@Override
	protected void onStart() {
		super.onStart();
		viewList.get(selectedTab).setSelected();
	}

	@Override
	public void initView() {
		back.setOnClickListener(this);
		listTitle = new ArrayList<String>();
		// The labels are collected in the same order as titleList, so index i refers to the same
		// category in both lists.
		for (int i = 0; i < titleList.size(); i++) {
			listTitle.add(titleList.get(i).getName());
		}
		viewList = new ArrayList<DordalioBBGuideTitleFragment>();
		LinearLayout ll = (LinearLayout) findViewById(R.id.tz_bb_guide_title);
		for (int i = 0; i < listTitle.size(); i++) {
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
		for (int i = 0; i < listTitle.size(); i++) {
			DordalioBBGuideTitleFragment fra = new DordalioBBGuideTitleFragment(i,
					listTitle.get(i), (int) (screenWidth) / 5, this);
			fragmentTransaction.add(i + 10000, fra);
			viewList.add(fra);
		}
		fragmentTransaction.commit();
		if (petList == null) {
			petList = new ArrayList<PetModel>();
		}
		// The adapter keeps this list object, so later changes are made to it in place.
		petList = dao.exe_pets(titleList.get(0).getWhere());
		adapter = new DordalioBBGuideListAdapter(this, petList, this);
		listview.setAdapter(adapter);
		

	}

	public void onChangeBar(int tag) {
		for (int i = 0; i < listTitle.size(); i++) {
			// Parses the tag on the clicked tab's text view and compares it with each position.
			// Only the matching tab is selected and reloaded.
			if (Integer.valueOf("" + viewList.get(tag).theTextView.getTag()) == i) {
				viewList.get(i).setSelected();
				selectedTab = i;
				if (listTitle.get(i).equals(titleList.get(i).getName())) {
					// Clear and addAll keep the list object the adapter holds, so
					// notifyDataSetChanged shows the new category's pets.
					petList.clear();
					petList.addAll(dao.exe_pets(titleList.get(i).getWhere()));
					adapter.notifyDataSetChanged();
				}
			} else {
				viewList.get(i).setUnselect();
			}
		}
	}

	@Override
	public void initData() {

	}

}
