/*
 * Builds a dialog from the nifty_dialog_layout views and hands out one shared instance through
 * getInstance. Each with... or set... call changes a view at once and returns this, so calls
 * chain; the icon, buttons and custom panel become visible only when filled. The effect and
 * duration are only stored, and onShow applies them to the main panel each time the dialog
 * appears.
 */
package me.dordalio.shengwudashi.playdialog;

import me.dordalio.shengwudashi.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog filled by chained with.../set... calls; on show its panel plays the chosen effect.
 */
public class NiftyDialogBuilder extends Dialog implements DialogInterface.OnShowListener {

	/**
	 * Shared between callers, so texts, buttons and the effect set by one caller remain for the
	 * next caller with the same context.
	 */
	private static NiftyDialogBuilder instance;
	/**
	 * The context the instance was built with; compared by identity, not by equals.
	 */
	private static Context tmpContext;

	private LinearLayout mLinearLayoutView;
	private ImageView mIcon;
	private TextView mTitle;
	private View mDivider;
	private TextView mMessage;
	private FrameLayout mFrameLayoutCustomView;
	private Button mButton1;
	private Button mButton2;

	private Effectstype type;
	/**
	 * -1 means the effect keeps its own duration.
	 */
	private int mDuration = -1;

	public NiftyDialogBuilder(Context context) {
		super(context, R.style.nifty_dialog);
		setContentView(R.layout.nifty_dialog_layout);
		mLinearLayoutView = (LinearLayout) findViewById(R.id.nifty_dialog_main);
		mIcon = (ImageView) findViewById(R.id.nifty_dialog_icon);
		mTitle = (TextView) findViewById(R.id.nifty_dialog_title);
		mDivider = findViewById(R.id.nifty_dialog_divider);
		mMessage = (TextView) findViewById(R.id.nifty_dialog_message);
		mFrameLayoutCustomView = (FrameLayout) findViewById(R.id.nifty_dialog_custom_panel);
		mButton1 = (Button) findViewById(R.id.nifty_dialog_button1);
		mButton2 = (Button) findViewById(R.id.nifty_dialog_button2);
		// The dialog is its own show listener, so every show runs onShow.
		setOnShowListener(this);
	}

	/** One dialog per context: a new context gets a new dialog. */
	public static NiftyDialogBuilder getInstance(Context context) {
		// Example: two calls with the same Activity get the same dialog, while a call from another
		// Activity builds a new one that replaces it.
		if (instance == null || tmpContext != context) {
			instance = new NiftyDialogBuilder(context);
			tmpContext = context;
		}
		return instance;
	}

	public NiftyDialogBuilder withTitle(CharSequence title) {
		mTitle.setText(title);
		return this;
	}

	public NiftyDialogBuilder withTitleColor(String colorString) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot read, such as
		// "#12".
		mTitle.setTextColor(Color.parseColor(colorString));
		return this;
	}

	public NiftyDialogBuilder withDividerColor(String colorString) {
		mDivider.setBackgroundColor(Color.parseColor(colorString));
		return this;
	}

	public NiftyDialogBuilder withMessage(CharSequence msg) {
		mMessage.setText(msg);
		return this;
	}

	public NiftyDialogBuilder withMessageColor(String colorString) {
		mMessage.setTextColor(Color.parseColor(colorString));
		return this;
	}

	public NiftyDialogBuilder withIcon(Drawable icon) {
		mIcon.setImageDrawable(icon);
		mIcon.setVisibility(View.VISIBLE);
		return this;
	}

	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	public NiftyDialogBuilder withDuration(int duration) {
		mDuration = duration;
		return this;
	}

	public NiftyDialogBuilder withEffect(Effectstype type) {
		this.type = type;
		return this;
	}

	public NiftyDialogBuilder withButton1Text(CharSequence text) {
		mButton1.setVisibility(View.VISIBLE);
		mButton1.setText(text);
		return this;
	}

	public NiftyDialogBuilder withButton2Text(CharSequence text) {
		mButton2.setVisibility(View.VISIBLE);
		mButton2.setText(text);
		return this;
	}

	public NiftyDialogBuilder setCustomView(int resId, Context context) {
		// Inflated with no parent, so the root's layout_* attributes from the XML are not applied.
		View customView = LayoutInflater.from(context).inflate(resId, null);
		// Only one custom view at a time; an earlier one is removed.
		mFrameLayoutCustomView.removeAllViews();
		mFrameLayoutCustomView.addView(customView);
		mFrameLayoutCustomView.setVisibility(View.VISIBLE);
		return this;
	}

	public NiftyDialogBuilder setButton1Click(View.OnClickListener click) {
		mButton1.setOnClickListener(click);
		return this;
	}

	public NiftyDialogBuilder setButton2Click(View.OnClickListener click) {
		mButton2.setOnClickListener(click);
		return this;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		if (type != null) {
			// A fresh effect each time the dialog shows, so animators do not pile up in one set
			// across shows.
			BaseEffects animator = type.getAnimator();
			// A duration from withDuration replaces the effect's default only when one was given.
			if (mDuration != -1) {
				animator.setDuration(mDuration);
			}
			// Only the main panel is animated, not the dialog window.
			animator.start(mLinearLayoutView);
		}
	}
}
