/*
 * Builds a floating window that lists questions with decoded answers from the local database, plus
 * a search box that swaps the list for matches. The singleton inflates its layout in the
 * constructor through initView, which loads page 1, wires the close button, the search box and the
 * list listeners. list_cards is the one list that the adapter reads and that searching and
 * scrolling refill or extend. Scrolling near the end pulls the next page of either the full table
 * (lookup) or the current search (lookupzhongwen), decoding answers before they are shown.
 * MyWindowManager adds and removes this window and a transparent overlay added when the search box
 * is touched.
 */
package me.dordalio.shengwudashi.custom.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.dordalio.shengwudashi.R;
import me.dordalio.shengwudashi.bean.Cards_model;
import me.dordalio.shengwudashi.database.BaseData;
import me.dordalio.shengwudashi.database.JieMi;
import me.dordalio.shengwudashi.manager.MyFloatServes;
import me.dordalio.shengwudashi.manager.MyWindowManager;

/**
 * Floating answer-search window, kept as a single instance. It shows decoded Q&A rows and loads
 * more as the list nears its end.
 */
public class AnswerView extends BaseFloatView implements View.OnClickListener {
	/**
	 * The single instance, created lazily by getInstance; setInstance can replace or clear it.
	 */
	private static AnswerView mAnswerViewInstance;
	/**
	 * Root of the inflated window, which getFloatView hands to the window manager.
	 */
	private View mView;
	private window_Answer_List_Adpter adpter;
	private ImageView image;
	private ListView list;
	// 每次显示加载的条目数
	private int everyNum = 20;
	/**
	 * The last clicked row's view, null until the first click.
	 */
	public View view;
	/**
	 * Match count for the current search text, taken from the size of page 0; it decides whether
	 * scrolling a search loads more.
	 */
	private int totalMatches;
	/**
	 * The number of whole pages in the full table, computed once in loadFirstPage.
	 */
	private int totalpage;
	/**
	 * The latest page fetched while scrolling, held until it is decoded and appended.
	 */
	List<Cards_model> moreCards;
	/**
	 * The adapter's backing list: replaced on every change of the search text and appended to on
	 * scroll.
	 */
	List<Cards_model> list_cards;
	private boolean loadfinish = true;
	public static boolean isTrue = false;
	/**
	 * Expanded-state toggle for the last clicked row; true means the next click expands it.
	 */
	private boolean flag = true;
	/**
	 * Position of the last clicked row, -1 before any click.
	 */
	private int lastClickedPosition = -1;
	/**
	 * Static so other classes can reach the search box, and reassigned every time initView
	 * inflates the layout.
	 */
	public static EditText et_search;

	/**
	 * Lazily built once with the float service's context. Later calls return the same window even
	 * if that context changes.
	 */
	public static AnswerView getInstance() {
		// The second check inside the lock stops a thread that waited on the lock from building a
		// second window.
		if (mAnswerViewInstance == null) {
			synchronized (AnswerView.class) {
				if (mAnswerViewInstance == null) {
					mAnswerViewInstance = new AnswerView(MyFloatServes.mContext);
				}
			}

		}
		return mAnswerViewInstance;
	}

	/**
	 * Passing null drops the window, so the next getInstance inflates a new one.
	 */
	public static void setInstance(AnswerView instance) {
		mAnswerViewInstance = instance;
	}

	@Override
	public View getFloatView() {
		// The view is built once; repeated calls hand back the same inflated tree.
		if (mView != null) {
			return mView;
		}
		initView();
		return mView;
	}

	private AnswerView(Context context) {
		super(context);
		mContext = context;
		// Built in the constructor, so mView and the static et_search exist before getFloatView is
		// first called.
		initView();
	}

	public static void request() {
	}

	@Override
	public void initView() {


		// Inflated with no parent because the window manager, not a view group, hosts it; its
		// layout params come from whoever adds it.
		mView = LayoutInflater.from(mContext).inflate(R.layout.tz_dtcq_gamespeed_float_window_tu_do, null);

		list = (ListView) mView.findViewById(R.id.listview);
		image = (ImageView) mView.findViewById(R.id.tz_dtcq_gamespeed_float_tu_do_close);
		et_search = (EditText) mView.findViewById(R.id.et_search);

		image.setOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(View v) {

				// Closing removes both the answer window and the transparent overlay, so no
				// invisible layer stays over the screen.
				MyWindowManager.remove_Answer_layout_View();
				MyWindowManager.remove_Hide_layout_View();
            }
		});
		// 拿数据
		loadFirstPage();

		// list_cards must be non-null before the adapter is set, because getCount reads its size
		// with no null check.
		adpter = new window_Answer_List_Adpter();
		list.setAdapter(adpter);
        et_search.setOnTouchListener(new View.OnTouchListener() {

			@Override
            public boolean onTouch(View v, MotionEvent event) {
				// Only the press adds the overlay; move and up events pass through untouched.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					MyWindowManager.addHideView(); // 添加透明View
				}
                // Returning false lets the EditText still take focus and open the keyboard after
                // the overlay is added.
                return false;
            }
		});
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

			@Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

			@Override
            public void afterTextChanged(Editable s) {
				String str = et_search.getText().toString();
				// Page 1 fills the visible list, and page 0 is used only for its size as the match
				// total. The fresh list replaces list_cards, so decoded answers apply to the new
				// objects only.
				list_cards = BaseData.getInstance().lookupzhongwen(str, 1);// 调用方法获得数据库所有选项
				totalMatches = BaseData.getInstance().lookupzhongwen(str, 0).size();// 数据库表中言的数量
				// Decodes inline with the same in-place effect as jiemi.
				for (int i = 0; i < list_cards.size(); i++) {
					list_cards.get(i).setAnswer(JieMi.show(list_cards.get(i).getAnswer()));
				}// 使用for循环
				// Needed after the swap of list_cards, or the ListView would keep its old row
				// count while getView reads the new list.
				adpter.notifyDataSetChanged();

			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {  //list条目的点击事件

						@Override
            public void onItemClick(AdapterView<?> pare, View view, int position, long lid) {
				// The clicked row's question view, toggled between one line and the full text.
				TextView text_wen = (TextView) view.findViewById(R.id.answer_list_textwen);			
				// A different row was clicked, so collapse the previously expanded row and reset
				// flag so the new row expands.
				if((lastClickedPosition!=position)&&(lastClickedPosition!=-1)){
					TextView tv=(TextView) AnswerView.this.view.findViewById(R.id.answer_list_textwen);
					tv.setSingleLine(true);
					flag=true;
				}
					  
				// flag flips on each click of the same row. Example: click row 3 (expands, flag
				// false), click row 3 again (collapses, flag true), then click row 5, which
				// collapses the saved view and expands row 5.
				if (flag) {
					AnswerView.this.flag = false;

		            text_wen.setSingleLine(false);
				} else {
					AnswerView.this.flag = true;

		            text_wen.setSingleLine(true);
				}
				// Remember the clicked row so the next click on another row can collapse it.
				lastClickedPosition = position;
				AnswerView.this.view = view;				
  
            }
		});
		list.setOnScrollListener(new AbsListView.OnScrollListener() {  //list滑动的事件
			
			@Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
				 	// The keyboard is hidden only when a finger-drag starts; the transparent
				 	// overlay is removed on every state change.
				 	if(scrollState==SCROLL_STATE_TOUCH_SCROLL){
				 		  //收起软键盘
					 	    et_search.clearFocus();
					  		// The search box's window token tells the input manager which input to
					  		// dismiss.
					  		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE); 
					        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
				 	 }
				 	//移除透明View
				 	MyWindowManager.remove_Hide_layout_View();
       	
            }
			
			@Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {  //完成翻页加载数据的动作
				int lastitemid = list.getLastVisiblePosition();  //获取当前屏幕最后一个可见的item的值
					// Fires when the last visible row is two before the end, e.g. 20 rows loaded
					// and position 18 visible.
					if (lastitemid + 2 == totalItemCount&&totalItemCount>0) {
						// Empty or whitespace-only text means the list shows the full table, so
						// the next page comes from lookup; otherwise it comes from the search.
						if(et_search.getText().toString().trim().equals("")){
						// The next page is one past the pages already shown. With 20 rows, page 2
						// is fetched; with 45 rows, page 3 counts as shown and page 4 is fetched.
						int currentpage;
						// Rounds up to whole pages, e.g. 40 rows → 2, 45 rows → 3.
						if (totalItemCount % everyNum == 0) {
							currentpage = totalItemCount / everyNum;
						} else {
							currentpage = totalItemCount / everyNum + 1;
						}
						// 页数加一
						int nextPage = currentpage + 1;

						// 滚动到底部
						// 防重复
						loadfinish = false;
						// 去数据库取数据
						moreCards = BaseData.getInstance().lookup(nextPage);
						// 此处开始解密 方法
						jiemi(moreCards);

						if (!moreCards.isEmpty()) { // past the last row: nothing to add, the list stays put
							addNews(moreCards);
						}
					}else{
   
						
						// Same rounding as the full-table branch. With 45 matches: 20 rows gives
						// page 1, 20 < 45, so page 2 is fetched; 40 rows gives page 2, 40 < 45, so
						// page 3 is fetched; 45 rows gives page 3, 60 ≥ 45, so nothing is fetched.
						int page;
						if (totalItemCount % everyNum == 0) {
							page = totalItemCount / everyNum;
						} else {
							page = totalItemCount / everyNum + 1;
						}      
						
						// Searches keep loading while fewer rows than matches are shown; page is the
						// last page shown, so the next one is asked for.
						if(page*everyNum<totalMatches){	
							moreCards=BaseData.getInstance().lookupzhongwen(et_search.getText().toString(),page + 1);							
							// Decoded before appending, because the adapter shows the answer field
							// as it stands.
							jiemi(moreCards);
							addNews(moreCards);						
						}						
   
						}
				}
            }
				
			
		});

	}

	/*
	 * 加载数据完后 回掉方法
	 */

	public void addNews(List<Cards_model> add_list) {

		// Appends in place, so earlier rows keep their positions.
		list_cards.addAll(add_list);
		adpter.notifyDataSetChanged();

		if (list.getFooterViewsCount() > 0) {
			loadfinish = true;
		}

	}

	// 适配器
	public class window_Answer_List_Adpter extends BaseAdapter {
		/**
		 * Overwritten on each getView, so these hold the views of the last row bound, not of any
		 * particular row.
		 */
		public TextView text_wen;
		public TextView text_da;
		public Boolean flag = false;

		@Override
        public int getCount() {

			// Reads list_cards on every call, so it follows both the replacement by a search and
			// later appends.
			return list_cards.size();
        }

		@Override
        public Object getItem(int postion) {
			return list_cards.get(postion);
        }

		@Override
        public long getItemId(int postion) {
			return postion;
        }

		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			flag = true;
			// Rows are inflated only when none is recycled; with a null parent, the item root's
			// layout_ attributes are not applied.
			if (convertView == null) {
				view = LayoutInflater.from(mContext).inflate(R.layout.tz_window_answer_item, null);

			} else {
				view = convertView;
			}
			text_wen = (TextView) view.findViewById(R.id.answer_list_textwen);
			   // Recycled rows may still be expanded from an earlier click, so every bound row
			   // starts collapsed.
			   text_wen.setSingleLine(true);
			text_da = (TextView) view.findViewById(R.id.answer_list_textda);
			// The answer is shown as stored in the model, which is decoded by the time it is
			// bound.
			text_wen.setText("问:" + list_cards.get(position).getQuestion());
			text_da.setText("答:" + list_cards.get(position).getAnswer());


			return view;
		}

	}

	/**
	 * Starts the list from page 1 and decodes it; it must run before initView creates the adapter.
	 */
	private void loadFirstPage() {
		list_cards = new ArrayList<Cards_model>();
		// Integer division drops a partial page, e.g. 45 rows / 20 → 2.
		totalpage = BaseData.getInstance().lookup(0).size() / everyNum;

		// Page 1 is the first screenful; lookup(0) above serves only for its row count.
		list_cards = BaseData.getInstance().lookup(1);// 调用方法获得数据库所有选项
		jiemi(list_cards);

	}

	/**
	 * Decodes the answers on the given models in place, so each model should pass through here
	 * only once.
	 */
	public void jiemi(List<Cards_model> jiemi_list) {
		// Decodes by index over the given list, and an empty list changes nothing.
		for (int i = 0; i < jiemi_list.size(); i++) {
			jiemi_list.get(i).setAnswer(JieMi.show(jiemi_list.get(i).getAnswer()));
		}
	}

	@Override
	public void onClick(View v) {

	}

}
