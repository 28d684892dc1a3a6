/*
 * Scrolls itself horizontally between 0, which is closed, and the holder's width, which is open.
 * It follows the finger during a drag and animates with a Scroller on release. A touch runs
 * through startTouch on down and checkDrag on move, then settle or shrink on up. checkDrag claims
 * the gesture once horizontal travel passes the touch slop and exceeds vertical travel. Each
 * change of state goes to the OnSlideListener as one of the SLIDE_STATUS values.
 */
package me.dordalio.shengwudashi.main_listview.ui;

import me.dordalio.shengwudashi.R;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A list row whose content slides left under a horizontal drag to reveal the @id/holder area
 * behind its right edge. A tap that is not a drag still reaches the list's item click.
 */
public class SlideView extends LinearLayout {

	/**
	 * Values passed to OnSlideListener.onSlide.
	 */
	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	public static final int SLIDE_STATUS_ON = 2;

	public interface OnSlideListener {
		void onSlide(View view, int status);
	}

	private FrameLayout mViewContent;
	private View mHolder;
	private Scroller mScroller;
	private OnSlideListener mOnSlideListener;
	/**
	 * Horizontal travel up to this many pixels is not a drag.
	 */
	private int mTouchSlop;

	/**
	 * Down position, the basis of the drag test; mLastX holds the previous move's x for the scroll
	 * step.
	 */
	private float mDownX;
	private float mDownY;
	private float mLastX;
	/**
	 * True from the moment checkDrag accepts a drag until up or cancel.
	 */
	private boolean mDragging;

	public SlideView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		View.inflate(context, R.layout.slide_view, this);
		mViewContent = (FrameLayout) findViewById(R.id.slide_view_content);
		mHolder = findViewById(R.id.holder);
	}

	public void setContentView(View view) {
		mViewContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/** Closes the row at once. */
	public void shrink() {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		if (getScrollX() != 0) {
			scrollTo(0, 0);
			report(SLIDE_STATUS_OFF);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// the content takes the row's whole width; the holder lies beyond its right edge
		int width = getMeasuredWidth();
		// The content is measured to exactly the row's width at its own measured height.
		mViewContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mViewContent.getMeasuredHeight(), MeasureSpec.EXACTLY));
		// The holder keeps its measured width but is stretched to the row's height.
		mHolder.measure(MeasureSpec.makeMeasureSpec(mHolder.getMeasuredWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		int width = r - l;
		mViewContent.layout(0, 0, width, height);
		// Placed at x = width, out of sight until getScrollX() grows.
		mHolder.layout(width, 0, width + mHolder.getMeasuredWidth(), height);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// a horizontal drag is taken from the children (the holder's click included)
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Down is recorded but never intercepted, so children still receive taps.
			startTouch(ev);
			return false;
		}
		// Takes over once a move counts as a horizontal drag; the child then receives a cancel.
		return ev.getAction() == MotionEvent.ACTION_MOVE && checkDrag(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(ev);
			// Returning true keeps the following moves and the up coming to this view.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mDragging || checkDrag(ev)) {
				// A finger moving left gives a negative delta and so a larger scroll. Example:
				// scrollX 20, finger from 100 to 70 gives 20 - (-30) = 50, which is then clamped
				// to between 0 and the holder width.
				int x = getScrollX() - (int) (ev.getX() - mLastX);
				scrollTo(Math.max(0, Math.min(x, mHolder.getWidth())), 0);
				mLastX = ev.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
			// A drag settles open or closed, a tap on an open row closes it, and a tap on a closed
			// row counts as an item click.
			if (mDragging) {
				mDragging = false;
				settle();
			} else if (getScrollX() != 0) {
				shrink();
			} else if (getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) getParent();
				int position = list.getPositionForView(this);
				// INVALID_POSITION comes back when the row is not a current child of the list;
				// then no click is sent.
				if (position != AdapterView.INVALID_POSITION) {
					list.performItemClick(this, position, list.getItemIdAtPosition(position));
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled drag settles the same way as a released one.
			if (mDragging) {
				mDragging = false;
				settle();
			}
			return true;
		}
		return true;
	}

	private void startTouch(MotionEvent ev) {
		mDownX = mLastX = ev.getX();
		mDownY = ev.getY();
		mDragging = false;
		// A new touch stops a running settle animation where it is.
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
	}

	private boolean checkDrag(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX);
		// Needs more horizontal than vertical travel, so the list's vertical scrolling is left
		// alone. Example: slop 8, dx 12, dy 5 is a drag, while dx 12, dy 20 is not. Once it is
		// true, the drag stays on until up or cancel.
		if (!mDragging && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
			mDragging = true;
			mLastX = ev.getX();
			if (getParent() != null) {
				// Keeps the list from taking the gesture for its own scroll once the drag has
				// begun.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			report(SLIDE_STATUS_START_SCROLL);
		}
		return mDragging;
	}

	/** Opens the row when more than half the holder shows, else closes it. */
	private void settle() {
		int holderWidth = mHolder.getWidth();
		// Example: holder 200, scrollX 120 gives 240 > 200, so the row opens to 200; scrollX 100
		// gives 200, not > 200, so it closes.
		int target = getScrollX() * 2 > holderWidth ? holderWidth : 0;
		// A 200 ms animation; the listener hears the final state at once, before the animation
		// ends.
		mScroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 200);
		invalidate();
		report(target == 0 ? SLIDE_STATUS_OFF : SLIDE_STATUS_ON);
	}

	@Override
	public void computeScroll() {
		// Runs during drawing; each step scrolls and asks for another frame until the Scroller is
		// done.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	private void report(int status) {
		if (mOnSlideListener != null) {
			mOnSlideListener.onSlide(this, status);
		}
	}
}
