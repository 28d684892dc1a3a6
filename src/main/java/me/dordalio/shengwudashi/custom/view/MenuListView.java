/*
 * Floating menu with three icons. Each icon toggles a view through MyWindowManager by checking
 * that view's static field: it adds the view when the field is null and removes it otherwise.
 * Tapping the menu background closes the menu and brings back the set float view if it is gone.
 * One instance lives in a static field and is made from MyFloatServes.mContext on the first
 * getInstance call.
 */
package me.dordalio.shengwudashi.custom.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import me.dordalio.shengwudashi.R;
import me.dordalio.shengwudashi.manager.MyFloatServes;
import me.dordalio.shengwudashi.manager.MyWindowManager;

/**
 * 菜单界面
 */
public class MenuListView extends BaseFloatView implements View.OnClickListener{
	private static MenuListView mMenuListViewInstance;
	private View mView;
	private RelativeLayout menu_list; 
	private ImageView answer;// 答题icon
	private ImageView babyIdentification;// 宝宝识别icon
	private ImageView helpPartner;// 辅助队伍icon

	public MenuListView(Context context) {
		super(context);		
		this.mContext = context;
		initView();
	}
	/**
	 * Passing null makes the next getInstance call build a new menu.
	 */
	public static void setInstance(MenuListView instance){
		mMenuListViewInstance = instance;
	}

	public  static MenuListView getInstance(){
		if (mMenuListViewInstance == null) {
			synchronized (MenuListView.class) {
				if (mMenuListViewInstance == null) {
					mMenuListViewInstance = new MenuListView(MyFloatServes.mContext);
				}
			}
		}
		return mMenuListViewInstance;
	}

	@Override
	public View getFloatView() {
		
		if (mView != null) {
			return mView;
		}else {
			initView();
			return mView;
		}
	}

	@Override
	public void initView() {
		 // Each call inflates a new layout and attaches this object as the click listener of the
		 // root and all three icons.
		 mView  = LayoutInflater.from(mContext).inflate(R.layout.flaot_menu_list, null);
		 menu_list = (RelativeLayout) mView.findViewById(R.id.flaot_menu_list_root);
		 answer = (ImageView) mView.findViewById(R.id.iv_answer);
		 babyIdentification = (ImageView) mView.findViewById(R.id.iv_baby_identification);
		 helpPartner = (ImageView) mView.findViewById(R.id.iv_help_partner);
		 
		 menu_list.setOnClickListener(this);
		 answer.setOnClickListener(this);
		 babyIdentification.setOnClickListener(this);
		 helpPartner.setOnClickListener(this);
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flaot_menu_list_root:
			// Adds the set float view only if it is absent, then removes the menu, so a root tap
			// swaps one view for the other.
			if (MyWindowManager.mSetFloatView == null) {
				 MyWindowManager.addSetFloatView();
			}
			if (MyWindowManager.mMenu_List_view != null) {
			   MyWindowManager.remove_Menu_List_View();
			}
			break;
		case R.id.iv_answer:
			if (MyWindowManager.mAnswer_layout_view == null) {
		      MyWindowManager.add_Answer_layout_View();
			}else {
				MyWindowManager.remove_Answer_layout_View();
			}
			
			break;

		case R.id.iv_baby_identification:
			// Closing the baby list also closes any open baby info view, so the info view never
			// outlives the list through this path.
			if (MyWindowManager.mBabyList_layout_view == null) {
				MyWindowManager.add_Baby_List_View();
			}else {
				MyWindowManager.remove_Baby_List_layout_View();
				if (MyWindowManager.mBaby_info_view!=null) {
					MyWindowManager.remove_Baby_Info_layout_View();
				}
			}
			
			break;
		case R.id.iv_help_partner:
			if(MyWindowManager.mHelp_partner_view==null){
				MyWindowManager.add_Help_partner_view();
			}else{
				MyWindowManager.remove_help_parner_view();
			}
			
			break;
		}
		
	}
	
}
