/*
 * Keeps one lazily built instance whose layout is inflated in the constructor. getFloatView
 * re-inflates only if mView is null, so callers normally get the same view each time.
 */
package me.dordalio.shengwudashi.custom.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import me.dordalio.shengwudashi.R;
import me.dordalio.shengwudashi.manager.MyFloatServes;

/**
 * The small float button. Dragging and tapping it are handled by MyWindowManager.setOnTouch, which
 * opens the menu when the tapped view is this layout's root.
 */
public class SetFloatView extends BaseFloatView {

	private static SetFloatView mSetFloatViewInstance;
	private View mView;

	/**
	 * Private, so getInstance is the only way in, and it always passes the float service's
	 * context.
	 */
	private SetFloatView(Context context) {
		super(context);
		initView();
	}

	public static SetFloatView getInstance() {
		if (mSetFloatViewInstance == null) {
			synchronized (SetFloatView.class) {
				if (mSetFloatViewInstance == null) {
					mSetFloatViewInstance = new SetFloatView(MyFloatServes.mContext);
				}
			}
		}
		return mSetFloatViewInstance;
	}

	/**
	 * Setting null makes the next getInstance build a new button with a freshly inflated layout.
	 */
	public static void setInstance(SetFloatView instance) {
		mSetFloatViewInstance = instance;
	}

	@Override
	public View getFloatView() {
		if (mView != null) {
			return mView;
		} else {
			initView();
			return mView;
		}
	}

	@Override
	public void initView() {
		// Inflated with no parent because it is added straight to the window manager.
		mView = LayoutInflater.from(mContext).inflate(R.layout.tz_dtcq_gamespeed_float_window_small_set, null);
	}
}
