/*
 * Shows, moves and removes the app's overlay windows: a draggable settings button, a hide panel,
 * an answer panel, baby list and baby info panels, a help-partner panel and a full-screen menu.
 * Each add method fills its own LayoutParams from the display size, fetches the view from that
 * view class's singleton, and attaches it through the shared WindowManager when it has no parent.
 * Each matching remove method detaches the view, clears that singleton and nulls the field. A tap
 * on the settings button swaps it for the menu, while a drag moves it, snaps it toward an edge on
 * release and saves the position.
 */
package me.dordalio.shengwudashi.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import me.dordalio.shengwudashi.R;
import me.dordalio.shengwudashi.custom.view.AnswerView;
import me.dordalio.shengwudashi.custom.view.BabyInfoView;
import me.dordalio.shengwudashi.custom.view.BabyListView;
import me.dordalio.shengwudashi.custom.view.HelpPartnerView;
import me.dordalio.shengwudashi.custom.view.Hide;
import me.dordalio.shengwudashi.custom.view.MenuListView;
import me.dordalio.shengwudashi.custom.view.SetFloatView;

/**
 * The instance only stores the Context and sets up the shared static WindowManager and screen
 * size; every other method is static and works on that state. getInstance must run once with a
 * non-null Context before an add method reaches its fallback that calls mContext.getSystemService.
 */
public class MyWindowManager extends BaseWindowManager {
	
	private static Context mContext;
	/**
	 * Drag flag shared by all touch listeners. It is reset to 0 on ACTION_DOWN and set to 1 once a
	 * move passes the threshold or a release lands far away. A release only counts as a tap while
	 * it is not 1.
	 */
	private static int tag = 0;

	private static MyWindowManager mMyWindowManagerInstance = null;

	/**
	 * The Context passed on the first call is kept, and later calls return the same instance
	 * without reading their argument.
	 */
	public static MyWindowManager getInstance(Context context) {
		if (mMyWindowManagerInstance == null) {
			synchronized (MyWindowManager.class) {
				if (mMyWindowManagerInstance == null)
					mMyWindowManagerInstance = new MyWindowManager(context);
			}
		}
		return mMyWindowManagerInstance;
	}

	private MyWindowManager(Context context) {
		mContext = context;
		if (mContext != null) {
			mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
			// The manager held by MyFloatServes replaces the one just fetched, so overlays go
			// through the service's manager; MyFloatServes.display must already be set for the
			// next lines.
			mWindowManager = MyFloatServes.mWindowManager;
			ScreenWidth = MyFloatServes.display.getWidth();
			ScreenHeight = MyFloatServes.display.getHeight();
		}

		mLayoutParams = new WindowManager.LayoutParams();
		mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		mLayoutParams.format = PixelFormat.TRANSLUCENT;
	}

	/***
	 * 添加全局设置悬浮窗口
	 */
	public static void addSetFloatView() {
		// The params object is created once and reused; each call resets type, flags and size,
		// then takes x and y from storage rather than from the last drag.
		if (mLayoutParams_Set == null) {
			mLayoutParams_Set = new WindowManager.LayoutParams();
		}

		mLayoutParams_Set.type = WindowManager.LayoutParams.TYPE_PHONE;
		mLayoutParams_Set.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		mLayoutParams_Set.format = PixelFormat.TRANSLUCENT;
		mLayoutParams_Set.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mLayoutParams_Set.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Stored keys paramsx_set and paramsy_set default to -ScreenHeight and ScreenWidth/15,
		// e.g. -1080 and 128 on a 1920x1080 display.
		mSetFloatView = SetFloatView.getInstance().getFloatView();
        //查询SP中的位置信息
        MyFloatServes.sp = MyFloatServes.mContext.getSharedPreferences(MyFloatServes.SP_NAME, Context.MODE_PRIVATE);
        //先取出参数
        mLayoutParams_Set.x = MyFloatServes.sp.getInt("paramsx_set", -ScreenHeight);
        mLayoutParams_Set.y = MyFloatServes.sp.getInt("paramsy_set",ScreenWidth/15) ;
		if (mWindowManager != null) {
			if (mSetFloatView.getParent() == null) {
				try {
					if (mSetFloatView.getParent() == null) {
						mWindowManager.addView(mSetFloatView, mLayoutParams_Set);
					}
				}
				catch (Exception e) {
					// The catch retries addView once outside any try, so a second failure
					// propagates to the caller; every add method below repeats this pattern.
					mWindowManager.addView(mSetFloatView, mLayoutParams_Set);
				}

			}
		}
		else {
			// With no manager yet, one is fetched from the Context stored by getInstance and the
			// view is added without the parent check.
			mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
			mWindowManager.addView(mSetFloatView, mLayoutParams_Set);
		}

		setOnTouch(mSetFloatView, mLayoutParams_Set);
	}

	/**
	 * Handles drag, edge snap and tap. mwParams is changed in place and pushed to the window
	 * manager, so the caller's LayoutParams object tracks the window's position.
	 */
	public static void setOnTouch(final View mView, final WindowManager.LayoutParams mwParams) {
		mView.setOnTouchListener(new View.OnTouchListener() {
			
			// Set only on ACTION_DOWN, so each move and the release are measured from the first
			// touch point, not from the previous event.
			float lastX,lastY;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				boolean consumed = false;
				float x = event.getX();
				float y = event.getY();
				switch (action){
				case MotionEvent.ACTION_DOWN:
					tag = 0;
					lastX = x;
					lastY = y;

					break;
				case MotionEvent.ACTION_MOVE:
					x = event.getX();
					y = event.getY();
					Log.i("devlog", "x_---->"+mwParams.x+"y------>>>"+mwParams.y);
					
					// Offsets of 10 pixels or less on both axes are ignored so a shaky tap does
					// not move the window. Down at x=100 and a move to x=130 gives 30, which
					// passes.
					if ((Math.abs(x - lastX) > 10) | (Math.abs(y - lastY) > 10)) {
						tag = 1;
						// The cast binds before the division, so an offset of 25.7 becomes 25 and
						// the window moves 12.
						mwParams.x += (int) (x - lastX) / 2;
						mwParams.y += (int) (y - lastY) / 2;
						if (mView.getParent() != null) {
							mWindowManager.updateViewLayout(mView, mwParams);
						}
						else {
							mWindowManager.addView(mView, mwParams);		
						}
						// Only a drag past the threshold consumes the event; DOWN and UP return
						// false, which lets the view's own onTouchEvent run too.
						consumed = true;
					}
					break;
				case MotionEvent.ACTION_UP:
					 x = event.getX();
					 y = event.getY();
					consumed = false;
					/** 添加贴边功能:
					 *若y的绝对值大于x的绝对值的3分之一,y<0贴屏幕顶部,y>0贴屏幕底部,
					 *若y的绝对值小于x的绝对值的3分之一,按x的正负贴屏幕左边或右边
					 */
					ScreenHeight = MyFloatServes.display.getHeight();
					// Re-read on each release, so the defaults used below reflect the current
					// display size.
					ScreenWidth = MyFloatServes.display.getWidth();
					// With x=-300, |x|/3 is 100. Then y=-150 snaps to y=-height (the top side),
					// and y=50 snaps to x=-width (the left side). At y=100 neither test holds and
					// nothing moves, and x=0 skips both blocks.
					if(mwParams.x<0){
						if(Math.abs(mwParams.y)>Math.abs(mwParams.x)/3){
							if(mwParams.y<0){
								mwParams.y = - MyFloatServes.display.getHeight();												
									}
							else if(mwParams.y>0){
								mwParams.y = MyFloatServes.display.getHeight();
								}							
						}
						else if(Math.abs(mwParams.y)<Math.abs(mwParams.x)/3){
							mwParams.x = -MyFloatServes.display.getWidth();
						}
					}
					// Mirror of the block above for x>0: a large |y| sets y to plus or minus the
					// height, a small one sets x to the width.
					if(mwParams.x>0){
						if(Math.abs(mwParams.y)>Math.abs(mwParams.x)/3){
							if(mwParams.y<0){
								mwParams.y = - MyFloatServes.display.getHeight();
								}
							else if(mwParams.y>0){
								mwParams.y = MyFloatServes.display.getHeight();
								}							
						}
						else if(Math.abs(mwParams.y)<Math.abs(mwParams.x)/3){
							mwParams.x = MyFloatServes.display.getWidth();
						}
					}

					//保存当前数值状态
					MyFloatServes.sp = MyFloatServes.mContext.getSharedPreferences(MyFloatServes.SP_NAME, Context.MODE_PRIVATE);
					SharedPreferences.Editor mEditor = MyFloatServes.sp.edit();
					mEditor.putInt("paramsx_set",mwParams.x);
					// y is read from mLayoutParams_Set, not mwParams, so the saved pair describes
					// the dragged window only when mwParams is mLayoutParams_Set, as it is when
					// addSetFloatView installs this listener.
					mEditor.putInt("paramsy_set",mLayoutParams_Set.y);
					mEditor.commit();
					// The stored pair is copied back into mwParams, so the window ends at exactly
					// the saved values.
					mwParams.x = MyFloatServes.sp.getInt("paramsx_set",-ScreenHeight);
					mwParams.y = MyFloatServes.sp.getInt("paramsy_set",ScreenWidth/15);
					if (mSetFloatView.getParent() != null) {
						mWindowManager.updateViewLayout(mSetFloatView, mwParams);
					}
					else {
						mWindowManager.addView(mSetFloatView, mwParams);
					}
					
					// A tap on the settings layout opens the menu before the settings view is
					// removed. The removal also resets SetFloatView's instance and nulls
					// mSetFloatView, so the next addSetFloatView fetches the view again.
					if((Math.abs(x-lastX)<10) & (Math.abs(y-lastY)<10)){
						// A tap needs both offsets under 10 pixels, the settings layout's id on
						// the touched view, and no drag earlier in this gesture.
						if((v.getId()==R.id.tz_dtcq_gamespeed_float_window_small_set_linearlayout)&(MyWindowManager.tag != 1)){
							if(mView.getParent() != null){
								add_Menu_List_View();
								remove_SetFloat_layout_View();
								tag = 0;
							}
						}
					}else{
						// A release 10 or more pixels from the down point marks the gesture as a
						// drag even if no move event passed the threshold.
						tag = 1;
					}
				    break;
				}
				return consumed;
				
			}
		});
	}

	/**
	 * Like the settings button, and unlike the panels below, this window is FLAG_NOT_FOCUSABLE, so
	 * it never takes key focus.
	 */
	public static void addHideView() {
		if (mLayoutParams_Hide == null) {
			mLayoutParams_Hide = new WindowManager.LayoutParams();
		}
		mLayoutParams_Hide.type = WindowManager.LayoutParams.TYPE_PHONE;
		mLayoutParams_Hide.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		mLayoutParams_Hide.format = PixelFormat.TRANSLUCENT;
		// On a 1920x1080 display: height (1080/2)*0.85 = 459, width (1920/3)*1.82 = 1164, y =
		// -(int)(1080*0.78) = -842, and x = (int)(1080*0.65) = 702, also scaled from the height.
		mLayoutParams_Hide.height = (int) ((MyFloatServes.display.getHeight()/2)*0.85);
		mLayoutParams_Hide.width = (int)((MyFloatServes.display.getWidth()/3)*1.82);
		mLayoutParams_Hide.y = -1 * (int) ((MyFloatServes.display.getHeight())*0.78);
		mLayoutParams_Hide.x = (int) ((MyFloatServes.display.getHeight()) * 0.65);
		
		HideView = Hide.getInstance().getFloatView();
		if (mWindowManager != null) {
			if (HideView.getParent() == null) {
				try {
					if (HideView.getParent() == null) {
						mWindowManager.addView(HideView, mLayoutParams_Hide);
					}
				}
				catch (Exception e) {
					mWindowManager.addView(HideView, mLayoutParams_Hide);
				}

			}
		}
		else {
			mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
			mWindowManager.addView(HideView, mLayoutParams_Hide);
		}
	}
	
	
	
	/**
	 * Detaches any attached view but leaves singletons and fields untouched, unlike the named
	 * remove methods.
	 */
	public static void removeView(View v) {
		if (v != null && v.getParent() != null) {
			if (mWindowManager != null && v.getParent() != null) {
				mWindowManager.removeView(v);
			}
		}
	}


	/**
	 * 添加悬浮窗口--全局--answer（答案出现）
	 */
	public static void add_Answer_layout_View() {
		if (mLayoutParams_answer == null) {
			mLayoutParams_answer = new WindowManager.LayoutParams();
		}
		
		mLayoutParams_answer.type = WindowManager.LayoutParams.TYPE_PHONE;
		// Without FLAG_NOT_FOCUSABLE this window and the baby, help and menu windows can take key
		// focus, while FLAG_NOT_TOUCH_MODAL still passes outside touches to windows behind.
		mLayoutParams_answer.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		mLayoutParams_answer.format = PixelFormat.TRANSLUCENT;
		mLayoutParams_answer.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mLayoutParams_answer.width = (int) (MyFloatServes.display.getWidth()*0.4);
		mLayoutParams_answer.y = -1 * (int) ((MyFloatServes.display.getHeight())*0.6);
		// On a 1920x1080 display: width (int)(1920*0.4) = 768, y = -(int)(1080*0.6) = -648, and x
		// = (int)(1080*-0.5) = -540.
		mLayoutParams_answer.x = (int) ((MyFloatServes.display.getHeight()) * (-0.5));

		mAnswer_layout_view = AnswerView.getInstance().getFloatView();
		if (mWindowManager != null) {
			if (mAnswer_layout_view != null) {
				try {
					if (mAnswer_layout_view.getParent() == null) {
						mWindowManager.addView(mAnswer_layout_view, mLayoutParams_answer);
					}
				}
				catch (Exception e) {
					mWindowManager.addView(mAnswer_layout_view, mLayoutParams_answer);
				}

			}
		}
		else {
			mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
			mWindowManager.addView(mAnswer_layout_view, mLayoutParams_answer);
		}
	}
	/**
	 * 创建Baby清单界面
	 */
	public static void add_Baby_List_View() {
		
		if (mLayoutParams_baby_list == null) {
			mLayoutParams_baby_list = new WindowManager.LayoutParams();
		}
		
		mLayoutParams_baby_list.type = WindowManager.LayoutParams.TYPE_PHONE;
		mLayoutParams_baby_list.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		mLayoutParams_baby_list.format = PixelFormat.TRANSLUCENT;
		mLayoutParams_baby_list.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Same place as the answer panel but 0.515 of the width, 988 pixels on a 1920-wide screen.
		mLayoutParams_baby_list.width = (int) (MyFloatServes.display.getWidth()*0.515);
		mLayoutParams_baby_list.y = -1 * (int) ((MyFloatServes.display.getHeight())*0.6);
		mLayoutParams_baby_list.x = (int) ((MyFloatServes.display.getHeight()) * (-0.5));
		
		mBabyList_layout_view = BabyListView.getInstance().getFloatView();
		if (mWindowManager != null) {
			if (mBabyList_layout_view != null) {
				try {
					if (mBabyList_layout_view.getParent() == null) {
						mWindowManager.addView(mBabyList_layout_view, mLayoutParams_baby_list);
					}
				}
				catch (Exception e) {
					mWindowManager.addView(mBabyList_layout_view, mLayoutParams_baby_list);
				}
				
			}
		}
		else {
			mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
			mWindowManager.addView(mBabyList_layout_view, mLayoutParams_baby_list);
		}
	}
	
	/**
	 * 创建Baby信息界面
	 */
	public static void add_Baby_Info_View() {
		
		if (mLayoutParams_baby_info == null) {
			mLayoutParams_baby_info = new WindowManager.LayoutParams();
		}
		
		mLayoutParams_baby_info.type = WindowManager.LayoutParams.TYPE_PHONE;
		mLayoutParams_baby_info.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		mLayoutParams_baby_info.format = PixelFormat.TRANSLUCENT;
		mLayoutParams_baby_info.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Same size and place as the baby list, so the two overlap when both are shown.
		mLayoutParams_baby_info.width = (int) (MyFloatServes.display.getWidth()*0.515);
		mLayoutParams_baby_info.y = -1 * (int) ((MyFloatServes.display.getHeight())*0.6);
		mLayoutParams_baby_info.x = (int) ((MyFloatServes.display.getHeight()) * (-0.5));
		
		mBaby_info_view = BabyInfoView.getInstance().getFloatView();
		if (mWindowManager != null) {
			if (mBaby_info_view != null) {
				try {
					if (mBaby_info_view.getParent() == null) {
						mWindowManager.addView(mBaby_info_view, mLayoutParams_baby_info);
					}
				}
				catch (Exception e) {
					mWindowManager.addView(mBaby_info_view, mLayoutParams_baby_info);
				}
				
			}
		}
		else {
			mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
			mWindowManager.addView(mBaby_info_view, mLayoutParams_baby_info);
		}
	}

	/**
	 * 创建Help队友界面
	 */
	public static void add_Help_partner_view() {
		
		if (mLayoutParams_help_partner == null) {
			mLayoutParams_help_partner = new WindowManager.LayoutParams();
		}
		
		mLayoutParams_help_partner.type = WindowManager.LayoutParams.TYPE_PHONE;
		mLayoutParams_help_partner.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		mLayoutParams_help_partner.format = PixelFormat.TRANSLUCENT;
		mLayoutParams_help_partner.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// x is +0.5 of the height where the answer and baby panels use -0.5, e.g. 540 against
		// -540.
		mLayoutParams_help_partner.width = (int) (MyFloatServes.display.getWidth()*0.5);
		mLayoutParams_help_partner.y = -1 * (int) ((MyFloatServes.display.getHeight())*0.6);
		mLayoutParams_help_partner.x = (int) ((MyFloatServes.display.getHeight()) * (0.5));
		
		mHelp_partner_view = HelpPartnerView.getInstance().getFloatView();
		if (mWindowManager != null) {
			if (mHelp_partner_view != null) {
				try {
					if (mHelp_partner_view.getParent() == null) {
						mWindowManager.addView(mHelp_partner_view, mLayoutParams_help_partner);
					}
				}
				catch (Exception e) {
					mWindowManager.addView(mHelp_partner_view, mLayoutParams_help_partner);
				}
				
			}
		}
		else {
			mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
			mWindowManager.addView(mHelp_partner_view, mLayoutParams_help_partner);
		}
	}
	public static void add_Menu_List_View() {
		if (mLayoutParams_menu_list == null) {
			mLayoutParams_menu_list = new WindowManager.LayoutParams();
		}

		mLayoutParams_menu_list.type = WindowManager.LayoutParams.TYPE_PHONE;
		mLayoutParams_menu_list.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		mLayoutParams_menu_list.format = PixelFormat.TRANSLUCENT;
		mLayoutParams_menu_list.height = WindowManager.LayoutParams.MATCH_PARENT;
		mLayoutParams_menu_list.width = WindowManager.LayoutParams.MATCH_PARENT;
		mLayoutParams_menu_list.y = 0;
		mLayoutParams_menu_list.x = 0;

		mMenu_List_view = MenuListView.getInstance().getFloatView();
		if (mWindowManager != null) {
			if (mMenu_List_view!= null) {
				try {
					if (mMenu_List_view.getParent() == null) {
						mWindowManager.addView(mMenu_List_view,mLayoutParams_menu_list);
					}
				}
				catch (Exception e) {
					mWindowManager.addView(mMenu_List_view, mLayoutParams_menu_list);
				}

			}
		}
		else {
			mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
			mWindowManager.addView(mMenu_List_view, mLayoutParams_menu_list);
		}
	}

	/**
	 * 移除menu_list弹出窗口
	 */
	public static void remove_Menu_List_View() {
		// Each remove method acts only on an attached view. It clears the class singleton and the
		// field so the next add goes through getInstance() again. A detached view keeps both as
		// they are.
		if (mMenu_List_view != null) {
			if (mMenu_List_view.getParent()!=null){
				mWindowManager.removeView(mMenu_List_view);
				MenuListView.setInstance(null);
				mMenu_List_view = null;
			}

		}
	}
	/**
	 * 移除help parner弹出窗口
	 */
	public static void remove_help_parner_view() {
		if (mHelp_partner_view != null) {
			if (mHelp_partner_view.getParent()!=null){
				mWindowManager.removeView(mHelp_partner_view);
				HelpPartnerView.setInstance(null);
				mHelp_partner_view = null;
			}

		}
	}

	/**
	 * 移除baby信息弹出窗口
	 */
	public static void remove_Baby_Info_layout_View() {
		if (mBaby_info_view != null) {
			if (mBaby_info_view.getParent()!=null){
				mWindowManager.removeView(mBaby_info_view);
				BabyInfoView.setInstance(null);
				mBaby_info_view = null;
			}

		}
	}
	
	/**
	 * 移除baby列表弹出窗口
	 */
	public static void remove_Baby_List_layout_View() {
		if (mBabyList_layout_view != null) {
			if (mBabyList_layout_view.getParent()!=null){
				mWindowManager.removeView(mBabyList_layout_view);
				BabyListView.setInstance(null);
				mBabyList_layout_view = null;
			}
			
		}
	}
	
	/**
	 * 移除答案弹出窗口
	 */
	public static void remove_Answer_layout_View() {
		if (mAnswer_layout_view != null) {
			if (mAnswer_layout_view.getParent()!=null){
				mWindowManager.removeView(mAnswer_layout_view);
				AnswerView.setInstance(null);
				mAnswer_layout_view = null;
			}

		}
	}

	/**
	 * 移除设置弹出窗口
	 */
	public static void remove_SetFloat_layout_View() {
		// Called from the settings listener's tap branch right after add_Menu_List_View, so the
		// button is gone while the menu is shown.
		if (mSetFloatView != null) {
			if (mSetFloatView.getParent()!=null){
				mWindowManager.removeView(mSetFloatView);
				SetFloatView.setInstance(null);
				mSetFloatView = null;
			}

		}
	}
	
	/**
	 * 移除隐藏弹出窗口
	 */
	public static void remove_Hide_layout_View() {
		if (HideView != null) {
			if (HideView.getParent()!=null){
				mWindowManager.removeView(HideView);
				Hide.setInstance(null);
				HideView = null;
			}
		}
	}
	
	
}
