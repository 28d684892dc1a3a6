/*
 * Keeps one lazily built instance of the layer, made from MyFloatServes.mContext, because the
 * constructor is private.
 */
package me.dordalio.shengwudashi.custom.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import me.dordalio.shengwudashi.R;
import me.dordalio.shengwudashi.manager.MyFloatServes;
import me.dordalio.shengwudashi.manager.MyWindowManager;

/**
 * A full-window layer. Tapping it removes the layer and hides the soft keyboard by the window
 * token of AnswerView.et_search.
 */
public class Hide extends BaseFloatView implements View.OnClickListener{


	/**
	 * Can be set to null through setInstance, so the next getInstance builds a new layer.
	 */
	private static Hide hideViewInstance;
	private View mView;

	
	private Hide(Context context) {
		super(context);		
		this.mContext = context;
		initView();
	}

	public  static Hide getInstance(){
		if (hideViewInstance == null) {
			synchronized (Hide.class) {
				if (hideViewInstance == null) {
					hideViewInstance = new Hide(MyFloatServes.mContext);
				}
			}
		}
		return hideViewInstance;
	}
	
	public static void setInstance(Hide instance){
		hideViewInstance = instance;
	}
	

	@Override
	public void initView() {
		mView  = LayoutInflater.from(mContext).inflate(R.layout.tz_window_hideview, null);
	
		
		mView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				
				MyWindowManager.remove_Hide_layout_View();
				// The input method service is taken from the application context.
				InputMethodManager imm = (InputMethodManager) mContext.getApplicationContext().getSystemService(
				mContext.getApplicationContext().INPUT_METHOD_SERVICE);
				
				// AnswerView.et_search must be set when the layer is tapped, because its window
				// token names the window to hide the keyboard from. Flag 0 hides it with no extra
				// conditions.
				imm.hideSoftInputFromWindow(AnswerView.et_search.getWindowToken(), 0);
			}
		});
		
		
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

	/**
	 * Taps on the layer reach the listener set in initView, not this method.
	 */
	@Override
	public void onClick(View v) {
	}
	
	
}
