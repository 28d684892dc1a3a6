/*
 * Shared static slots for one WindowManager and for the layout parameters and views of several
 * floating windows, plus the screen size. Nothing here assigns them, so every reference starts
 * null until a caller stores one. Because the fields are static, all users read and replace the
 * same instances.
 */
package me.dordalio.shengwudashi.manager;

import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public class BaseWindowManager {
	public static WindowManager mWindowManager;
	// windows显示相关==========================
	public static LayoutParams mLayoutParams;
	public static LayoutParams mLayoutParams_Set;
	public static LayoutParams mLayoutParams_menu_list;
	public static LayoutParams mLayoutParams_Hide;
	public static LayoutParams mLayoutParams_answer;
	public static LayoutParams mLayoutParams_baby_list;
	public static LayoutParams mLayoutParams_baby_info;
	public static LayoutParams mLayoutParams_help_partner;

	public static View mSetFloatView;
	public static View mMenu_List_view;
	public static View HideView;
	public static View mAnswer_layout_view;
	public static View mBabyList_layout_view;
	public static View mBaby_info_view;
	public static View mHelp_partner_view;

	// SCREEN相关
	public static int ScreenWidth = 0;
	/**
	 * Both dimensions start at 0, so any layout worked out from them is zero until real values are
	 * stored.
	 */
	public static int ScreenHeight = 0;
}
