/*
 * Turns a ListView into a pull-to-refresh list with a load-more footer. initWithContext adds a
 * header whose content height starts at 0 and a footer whose content starts hidden. onTouchEvent
 * grows that height with the drag, and on release either starts a refresh, holding the header at
 * its full height, or collapses it. Loads start from a footer tap or from onScrollStateChanged,
 * and both go through startLoadMore. The owner must call stopRefresh and stopLoadMore when its
 * work ends, because no new refresh or load starts while the matching flag is set.
 */
package me.dordalio.shengwudashi.pull.listview.ui;

import me.dordalio.shengwudashi.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView with one refresh header (position 0) and a load-more footer. Pulling the list down
 * past the header's height asks the listener to refresh; tapping the footer, or a scroll that
 * stops with the footer in sight, asks it to load more while load-more is enabled.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Both callbacks run from touch, click or scroll handling on the UI thread, and each fires
	 * once per started refresh or load until the matching stop call.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** The header follows the finger at this fraction of the drag. */
	private static final float OFFSET_RATIO = 1.8f;

	private IXListViewListener mListViewListener;

	private View mHeaderView;
	private View mHeaderViewContent;
	private TextView mHeaderHintView;
	private TextView mHeaderTimeView;
	private ProgressBar mHeaderProgressBar;
	/**
	 * Full height of the header content as laid out in XML, read once before the height is set to
	 * 0. A pull past it arms a refresh, and a running refresh holds the header at it.
	 */
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	/**
	 * Set on a release past mHeaderViewHeight and cleared only by stopRefresh; while it is set,
	 * drags no longer resize the header.
	 */
	private boolean mPullRefreshing = false;

	private View mFooterView;
	private View mFooterViewContent;
	private TextView mFooterHintView;
	private ProgressBar mFooterProgressBar;
	private boolean mEnablePullLoad;
	/**
	 * Set by startLoadMore and cleared by stopLoadMore or setPullLoadEnable, so onLoadMore fires
	 * once per load.
	 */
	private boolean mPullLoading;

	/**
	 * Raw screen Y of the previous touch event, or -1 when no gesture is in progress. Raw
	 * coordinates are used because they do not shift while the header resizes the list's contents.
	 */
	private float mLastY = -1;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// Registers the list for its own scroll state changes, which give the second path into
		// startLoadMore.
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderViewContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderHintView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderViewHeight = mHeaderViewContent.getLayoutParams().height;
		mHeaderViewContent.getLayoutParams().height = 0; // the content's height hides and reveals the header
		// Added as not selectable and before any adapter rows, so position 0 is this header.
		addHeaderView(mHeaderView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterViewContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		// The footer content starts hidden, and mEnablePullLoad stays false until
		// setPullLoadEnable(true), so a tap on the empty footer is ignored by startLoadMore.
		mFooterViewContent.setVisibility(View.GONE);
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/** Shows or hides the footer; enabling it also ends a load that was never stopped. */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mPullLoading = false;
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterHintView.setText(R.string.xlistview_footer_hint_normal);
		mFooterViewContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderProgressBar.setVisibility(View.GONE);
			mHeaderHintView.setText(R.string.xlistview_header_hint_normal);
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgressBar.setVisibility(View.GONE);
			mFooterHintView.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(time);
	}

	private void startLoadMore() {
		// Both the footer tap and the idle-scroll path reach here, so this guard is what keeps a
		// disabled or running load from starting again.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterHintView.setText(R.string.xlistview_footer_hint_loading);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return mHeaderViewContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		// Negative results clamp to 0. Example: height 20 and a -50 px move give 20 + (int)(-27.7)
		// = -7, which is stored as 0.
		mHeaderViewContent.getLayoutParams().height = Math.max(0, height);
		mHeaderViewContent.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move without a DOWN seen first would otherwise measure from -1; starting from the
			// current Y gives a delta of 0.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Acts only at the top of the list and only while the header is already open or the
			// finger moves down. An upward drag on a closed header therefore scrolls the list
			// normally.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RATIO));
				mHeaderHintView.setText(getHeaderHeight() > mHeaderViewHeight
						? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
				// Keeps the list pinned to its top while the header grows. Returning true stops
				// ListView from also scrolling for this move.
				setSelection(0);
				return true;
			}
			break;
		default:
			// UP, CANCEL and any other action end the gesture, so the next move measures from a
			// fresh start.
			mLastY = -1;
			if (!mPullRefreshing && getHeaderHeight() > 0) {
				ev.setAction(MotionEvent.ACTION_CANCEL); // a pull is no tap on the row where it began
				// Example: with mHeaderViewHeight 60, a release at height 75 starts a refresh and
				// settles at 60, while a release at 40 collapses the header to 0.
				if (mEnablePullRefresh && getHeaderHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					mHeaderProgressBar.setVisibility(View.VISIBLE);
					mHeaderHintView.setText(R.string.xlistview_header_hint_loading);
					setHeaderHeight(mHeaderViewHeight);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and the footer, so the last position is the footer itself,
		// and a scroll that stops with it visible asks for more.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	/**
	 * Only scroll state changes matter here, so there is nothing to do on each scroll frame.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
