/*
 * A single tab title shown as a fragment: onCreateView inflates a title item sized to a given
 * width, shows the title, and on a click reports its index to the owning activity through
 * onChangeBar. setSelected and setUnselect only recolor the text, and they need onCreateView to
 * have run first, because theTextView is assigned only there.
 */
package me.dordalio.shengwudashi.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.dordalio.shengwudashi.R;
import me.dordalio.shengwudashi.DordalioAssistAcitivity;

/**
 * Lint is suppressed for the constructor with arguments, which the system does not pass when it
 * recreates a fragment: it uses the empty constructor, and that fragment has no title, width or
 * listener.
 */
@SuppressLint("ValidFragment")
public class DordalioAssistTitleFragment extends Fragment {
	public int view_width ;
    
    public TextView theTextView;
    public String theTitle;
    public DordalioAssistAcitivity listener;
    /**
     * Set by the constructor with arguments and left at 0 by the empty one. It is used both as the
     * text view's tag and as the index passed to onChangeBar.
     */
    int titleIndex;
    
    public DordalioAssistTitleFragment(){
    	super();
    }
    
    public DordalioAssistTitleFragment(int titleIndex, String title, int width,DordalioAssistAcitivity listener){
    	super();
    	this.view_width = width;
    	this.theTitle = title;
    	this.listener = listener;
    	this.titleIndex = titleIndex;
    }
    
    /**
     * Throws if the view has not been created yet, since theTextView is still null then.
     */
    public void setUnselect(){
    	theTextView.setTextColor(Color.parseColor("#bebebe"));
    }
    
    public void setSelected(){
    	theTextView.setTextColor(Color.parseColor("#f6c32d"));
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.tz_title_item, container, false);
		
		theTextView = (TextView) view.findViewById(R.id.title_text);
		theTextView.setText(this.theTitle);
		theTextView.setTag(titleIndex);
		
		// The width is view_width pixels, which is 0 after the empty constructor, and the height
		// wraps the text.
		view.setLayoutParams(new ViewGroup.LayoutParams(this.view_width, ViewGroup.LayoutParams.WRAP_CONTENT));
		view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// A fragment built by the empty constructor has no listener, so its clicks do
				// nothing.
				if (listener != null){
					listener.onChangeBar(titleIndex);
				}
			}
		});
		return view;
	}

}
