/*
 * Robolectric tests of two custom widgets driven by hand-made touches and clicks: SlideView's
 * swipe row and XListView's pull header and load-more footer. Each test builds its widget on the
 * application context, lays it out at fixed pixel sizes where positions matter, and records
 * listener calls in a local list or one-element array. It then asserts on those records and on
 * scroll offsets or child heights.
 */
package me.dordalio.shengwudashi;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import me.dordalio.shengwudashi.main_listview.ui.SlideView;
import me.dordalio.shengwudashi.pull.listview.ui.XListView;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	/**
	 * Every widget here is built on this application, and the header test reads its display
	 * density.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	private static void touch(View v, int action, float x) {
		// Every event has down and event time 0 and y = 20, inside the 60 px row; only the action
		// and x vary.
		MotionEvent ev = MotionEvent.obtain(0, 0, action, x, 20, 0);
		v.dispatchTouchEvent(ev);
		// obtain takes the event from a shared pool, so it is returned once dispatched.
		ev.recycle();
	}

	@Test
	public void slideViewOpensOnSwipeLeftAndShrinkCloses() {
		SlideView row = new SlideView(context);
		row.setContentView(new TextView(context));
		final List<Integer> statuses = new ArrayList<Integer>();
		row.setOnSlideListener(new SlideView.OnSlideListener() {
			@Override
			public void onSlide(View view, int status) {
				statuses.add(status);
			}
		});
		// Laying out at 480 by 60 px gives the holder the width that the opened scroll offset is
		// compared with.
		row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
		row.layout(0, 0, 480, 60);

		// A 300 px leftward swipe from x = 400 to 100 in two moves, then the finger lifts at 100.
		touch(row, MotionEvent.ACTION_DOWN, 400);
		touch(row, MotionEvent.ACTION_MOVE, 300);
		touch(row, MotionEvent.ACTION_MOVE, 100);
		touch(row, MotionEvent.ACTION_UP, 100);
		// The listener must have seen 1 during the drag and then 2 on lift, and the row must be
		// scrolled by exactly the holder's width.
		assertEquals("[1, 2]", statuses.toString());
		assertEquals(row.findViewById(R.id.holder).getWidth(), row.getScrollX());

		// shrink takes effect at once: the 0 status and scrollX of 0 are checked without idling
		// the looper.
		row.shrink();
		assertEquals("[1, 2, 0]", statuses.toString());
		assertEquals(0, row.getScrollX());
	}

	@Test
	public void xListViewFooterLoadsMoreOnceUntilStopped() {
		XListView list = new XListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
				new String[] { "a", "b" }));
		// A one-element array lets the anonymous listener change the count.
		final int[] loads = new int[1];
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				loads[0]++;
			}
		});
		// The test takes the last position of list.getAdapter() as the footer row, after "a" and
		// "b", and clicks that view directly.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);

		footer.performClick(); // load-more not enabled yet
		assertEquals(0, loads[0]);
		// Once enabled, the first click starts a load and the second is ignored while it runs;
		// stopLoadMore lets the next click load again, so the count goes 0, 1, 1, 2.
		list.setPullLoadEnable(true);
		footer.performClick();
		footer.performClick(); // still loading
		assertEquals(1, loads[0]);
		list.stopLoadMore();
		footer.performClick();
		assertEquals(2, loads[0]);
	}

	private static void layout(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 800);
	}

	@Test
	public void xListViewHeaderShowsOnlyWhilePulledOrRefreshing() {
		XListView list = new XListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
				new String[] { "a", "b" }));
		final int[] refreshes = new int[1];
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshes[0]++;
			}

			@Override
			public void onLoadMore() {
			}
		});
		// The first layout makes the header child 0, collapsed to height 0.
		layout(list);
		View header = list.getChildAt(0);
		assertEquals(0, header.getHeight());

		// Finger down at y = 0, moves to 150 and 300, lifts at 300: a 300 px pull at x = 100 that
		// must start exactly one refresh.
		int[] ys = { 0, 150, 300, 300 };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent ev = MotionEvent.obtain(0, 0, action, 100, ys[i], 0);
			list.dispatchTouchEvent(ev);
			ev.recycle();
		}
		// Laying out again applies the header height that the pull set.
		layout(list);
		assertEquals(1, refreshes[0]);
		// Expected pixels are 60 dp times density, rounded; at density 1.5 that is 90 px.
		assertEquals(Math.round(60 * context.getResources().getDisplayMetrics().density), header.getHeight()); // the content's 60dp
		// After stopRefresh the header reads 0 only once the list is laid out again.
		list.stopRefresh();
		layout(list);
		assertEquals(0, header.getHeight());
	}
}
