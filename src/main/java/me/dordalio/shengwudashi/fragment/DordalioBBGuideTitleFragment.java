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
import me.dordalio.shengwudashi.DordalioBBGuideActivity;

/**
 * Lint is suppressed for the constructor with arguments, which the system does not pass on
 * recreation: it uses the empty constructor, and that fragment has no title, width or listener.
 */
@SuppressLint("ValidFragment")
public class DordalioBBGuideTitleFragment extends Fragment {

	public int view_width;

	public TextView theTextView;
	public String theTitle;
	public DordalioBBGuideActivity listener;
	int titleIndex;

	public DordalioBBGuideTitleFragment() {
		super();
	}

	/**
	 * titleIndex is stored as the index passed to onChangeBar.
	 */
	public DordalioBBGuideTitleFragment(int titleIndex, String title, int width,
			DordalioBBGuideActivity listener) {
		super();
		this.view_width = width;
		this.theTitle = title;
		this.listener = listener;
		this.titleIndex = titleIndex;

	}

	/**
	 * Requires onCreateView to have run first, otherwise theTextView is null.
	 */
	public void setUnselect() {
		theTextView.setTextColor(Color.parseColor("#BEBEBE"));
	}

	public void setSelected() {
		theTextView.setTextColor(Color.parseColor("#f6c32d"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LinearLayout view = (LinearLayout) inflater.inflate(
				R.layout.tz_title_item, container, false);
		theTextView = (TextView) view.findViewById(R.id.title_text);
		theTextView.setText(this.theTitle);
		theTextView.setTag(titleIndex);
		// Width is fixed by the caller; height fills the parent, unlike the wrapped height of the
		// assist title.
		view.setLayoutParams(new ViewGroup.LayoutParams(this.view_width,
				ViewGroup.LayoutParams.FILL_PARENT));
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onChangeBar(titleIndex);
				}
			}
		});
		return view;
	}

}
