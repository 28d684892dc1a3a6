/*
 * Shows an article's comments page by page and lets the user post a new comment or reply to one.
 * onCreate reads the ids from the intent extras and fetches page 1. Scrolling near the end fetches
 * the next page. Each request runs on a worker thread, stores the raw JSON or reply in a field,
 * and signals the handler. The handler then updates the list on the main thread. The lock flag
 * keeps page fetches one at a time, and isPost does the same for posts.
 */
package me.dordalio.shengwudashi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.model.User;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import me.dordalio.shengwudashi.adpter.ArticleCommentListAdapter;
import me.dordalio.shengwudashi.bean.ArticleCommentModel;
import me.dordalio.shengwudashi.bean.ReplySuccessMessage;
import me.dordalio.shengwudashi.bean.list;
import me.dordalio.shengwudashi.getJson.GetJson;
import me.dordalio.shengwudashi.utils.GsonTools;

/**
 * 文章评论列表
 * */
public class ArticleCommentListActivity extends MyBaseActivity {

	/**
	 * 评论框
	 * 
	 * */
	@ViewInject(R.id.et_article_comment_list_edittext)
	public static EditText comment_summint;
	/**
	 * 评论列表Listview
	 * */
	@ViewInject(R.id.article_comment_list)
	private ListView article_comment_list;
	/**
	 * 初始化Adapter
	 * */
	private ArticleCommentListAdapter adapter;

	/**
	 * 评论-数据 用于接收
	 * */
	private ArticleCommentModel articleCommentModel;
	/**
	 * 加载更多时接收的下一页评论数据
	 * */
	private ArticleCommentModel articleCommentModel2;

	/**
	 * 进度加载对话框
	 * */
	private Dialog mLoadingDialog;
	/**
	 * 防止重复请求
	 * */
	private boolean lock = false;
	/**
	 * Set before a post starts and cleared in handler case 1 on every outcome, including a network
	 * error, so a second send is ignored while one is in flight.
	 */
	private boolean isPost = false;
	/**
	 * 用于请求的页数
	 * */
	private int page_num = 1;
	/**
	 * Page count taken from the first response; while it is 0, the scroll check page_num <=
	 * allpage (1 <= 0) fails, so no further page is requested.
	 */
	private int allpage = 0;
	/**
	 * 返回的所有评论的条数
	 * */
	private int allcount;

	/**
	 * 传递过来的评论框初始内容
	 * */
	private String etValue;

	/**
	 * 本页新发表的评论数
	 * */
	private int postedCount = 0;

	/**
	 * 被回复的评论在列表中的位置
	 * */
	public static int num = 0;
	private String url;

	/**
	 * 返回评论列表的Json数据
	 * */
	private String firstPageJson;
	/**
	 * 返回下一页评论列表的Json数据
	 * */
	private String nextPageJson;

	/**
	 * 返回按钮
	 * */
	@ViewInject(R.id.tz_comemnt_webview_goback)
	private ImageView back;

	/**
	 * 传递过来的参数
	 * */
	private String user_id;
	/**
	 * Sent, together with user_id, with every list, post and reply request.
	 */
	private String referrer_id;
	/**
	 * 评论或回复的返回参数
	 * */
	private String back_coment;

	@OnClick(R.id.tz_comemnt_webview_goback)
	public void Click(View v) {
		// Hides the soft keyboard before closing, so it does not stay open over the previous
		// screen.
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_article_comment_list);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		user_id = bundle.getString("user_id");
		referrer_id = bundle.getString("referrer_id");
		etValue = bundle.getString("etValue");
		// Must run before the prefill below, because comment_summint stays null until injection
		// binds it.
		ViewUtils.inject(this);
		if (etValue != null && !etValue.equals("")) {
			comment_summint.setText(etValue);
			// Puts the cursor after the prefilled text.
			comment_summint.setSelection(etValue.length());
		}

		initView();
		// The page argument is only the request parameter; which JSON field gets the response
		// depends on page_num, which is still 1 here.
		getNetShuJu("1");

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initView() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(comment_summint.getWindowToken(), 0);
		// The loading dialog is shown only while a post is being sent, and an outside touch cannot
		// dismiss it.
		mLoadingDialog = new Dialog(this, R.style.dialog);
		mLoadingDialog.setContentView(View.inflate(this, R.layout.bg_view, null));
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.getWindow().setGravity(Gravity.CENTER);

		article_comment_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			/**
			 * 监听滚动事件，当滚动的时候 隐藏键盘。
			 * */
			@Override
			public void onScrollStateChanged(AbsListView v, int action) {

				// Only a finger drag hides the keyboard and drops focus from the input.
				if (action == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					comment_summint.clearFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							comment_summint.getWindowToken(), 0);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				int lastitemid = article_comment_list
						.getLastVisiblePosition();
				// Fetches page page_num when the last visible row is two from the end. For
				// example, with allpage 3 the adapter flag is set when page 2 is requested.
				if (page_num <= allpage) {
					if (lastitemid + 2 == totalItemCount) {
						if (page_num == allpage - 1) {
							ArticleCommentListAdapter.hideLastPosted = true;
						}
						getNetShuJu(page_num + "");
					}
				}
			}
		});

	}

	@Override
	public void initData() {

	}

	/**
	 * 处理网络请求结果：0 为评论列表，1 为发表评论或回复
	 * */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				if (page_num == 1) {

					articleCommentModel = GsonTools
							.getArticleCommentList(firstPageJson);
					// allpage comes from the first response only; later pages never change it.
					allpage = articleCommentModel.getData().getPager()
							.getPage_count();
					// Incremented even when the first page has no list, so the next scroll fetch
					// asks for page 2.
					page_num++;
					if (articleCommentModel.getData().getList() != null) {
						// record_count arrives as a string and is parsed into the total shown by
						// the adapter.
						allcount = Integer.parseInt(articleCommentModel
								.getData().getPager().getRecord_count());
						adapter = new ArticleCommentListAdapter(
								getApplicationContext(),
								articleCommentModel.getData().getList(),
								allcount, 0);
						article_comment_list.setAdapter(adapter);
					}
				} else {
					articleCommentModel2 = GsonTools
							.getArticleCommentList(nextPageJson);

					Log.i("One",
							articleCommentModel2.getData().getList().size()
									+ "ss");
					// Appends the new page to the list that was given to the adapter, then
					// notifies it rather than building a new one.
					articleCommentModel.getData().getList()
							.addAll(articleCommentModel2.getData().getList());
					adapter.notifyDataSetChanged();
					page_num++;

				}
				// Releases the fetch guard only after the data is applied. A failed request
				// releases it in the worker's catch block instead.
				lock = false;
				break;
			case 1:
				Log.i("One", ">>>" + back_coment);
				mLoadingDialog.dismiss();
				// The outcome is found by substring tests on the raw response: "true" means
				// success, "207" gives the too-frequent message, "10000" asks the user to log in,
				// and anything else, including the empty string set on a network error, reports
				// failure.
				if (back_coment.contains("true")) {
					Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_LONG).show();
					comment_summint.setText("");

					ReplySuccessMessage message = GsonTools
							.getWebview_back_all_Json(back_coment);

					changeData(message);

					// 评论后 算出评论总数 让最上面的评论数相应的改变
					String etCount = WebviewActivity.btn_back_comment_list_page
							.getText().toString().trim();
					// Bumps the count on the article page only when it holds a number. For
					// example, "12" becomes "13", while an empty label or 全部评论 is left alone.
					if (!"".equals(etCount) && !"全部评论".equals(etCount)) {
						int count = Integer.valueOf(etCount);
						String tv_count = String.valueOf(count + 1);
						WebviewActivity.btn_back_comment_list_page
								.setText(tv_count);
					}

				} else if (back_coment.contains("207")) {
					Toast.makeText(getApplicationContext(), "请勿频繁评论", Toast.LENGTH_LONG)
							.show();
				} else if (back_coment.contains("10000")) {
					Toast.makeText(getApplicationContext(), "请登录", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), "评论失败", Toast.LENGTH_LONG).show();
				}
				isPost = false;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 获取网络数据的方法
	 * */
	private void getNetShuJu(final String page) {

		if (lock == false) {
			User user = User.getInstance();
			// The uuid is read on the calling thread and captured for the worker.
			final String uuid = user.getInstance().getUuid();
			lock = true;

			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// page_num changes only in the handler after a response, so here it still
						// tells whether this is the first request.
						if (page_num == 1) {
							firstPageJson = GetJson.getAllWebComent(user_id,
									uuid, referrer_id, "15", page,
									"http://ucenter.app.example/client/comment")
									.readString();
						} else {
							nextPageJson = GetJson.getAllWebComent(user_id,
									uuid, referrer_id, "15", page,
									"http://ucenter.app.example/client/comment")
									.readString();
						}

						// Only a signal is sent; the handler reads the JSON from the field written
						// just above.
						handler.sendEmptyMessage(0);

					} catch (Exception e) {
						e.printStackTrace();
						lock = false;
					}
				}
			}).start();
			// 设置发表软键监听
			comment_summint.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {// 当点击软件盘“搜索”按钮，即是发表评论按钮时
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);

					}

					if (comment_summint.getText().toString().trim().equals("")) {
						Toast.makeText(getApplicationContext(), "评论不能为空", Toast.LENGTH_LONG)
								.show();
					} else {
						mLoadingDialog.show();
						String commentText = comment_summint.getText().toString();
						User mUser = User.getInstance();
						// Overwrites user_id with the logged-in user's id, so later list requests
						// use it too.
						user_id = mUser.getUser_id();
						if (mUser.getIsLogin()) {
							// Text holding both "@" and two consecutive spaces is sent as a reply;
							// anything else is posted as a new comment.
							if (commentText.indexOf("@") != -1
									&& commentText.indexOf("  ") != -1) {
								// 这是回复评论的操作，标记为2
								sendNewMsgOrReply(comment_summint.getText()
										.toString().trim(), 2);

							} else {
								// 发表评论标记为1
								sendNewMsgOrReply(comment_summint.getText()
										.toString().trim(), 1);
							}

						} else {
							// Without a login, the login screen opens with num 0 and nothing is
							// sent.
							Intent login = new Intent(
									ArticleCommentListActivity.this,
									Login_Activity_Main.class);
							Bundle bundle = new Bundle();
							bundle.putInt("num", 0);
							login.putExtras(bundle);
							ArticleCommentListActivity.this.startActivity(login);
							mLoadingDialog.dismiss();
						}
					}
					// Returning false leaves the key event unconsumed.
					return false;
				}
			});
		}
	}

	/**
	 * 发表评论或回复评论：type 为 2 时回复第 num 条评论，否则发表新的评论
	 * */
	private void sendNewMsgOrReply(final String content, int type) {

		if (isPost == false) {

			isPost = true;
			if (type == 2) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The reply targets the tweet id and reply id of the entry at index
							// num in the loaded list.
							back_coment = GetJson.sendReplyMsg(
									user_id,
									referrer_id,
									content,
									articleCommentModel.getData().getList()
											.get(num).getTweet_id(),
									articleCommentModel.getData().getList()
											.get(num).getReply_id(),
									"http://ucenter.app.example/client/comment/reply")
									.readString();
							handler.sendEmptyMessage(1);
						} catch (Exception e) {
							e.printStackTrace();
							// No reply (network error): the handler says 评论失败 and frees isPost.
							back_coment = "";
							handler.sendEmptyMessage(1);
						}
					}
				}).start();
			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							back_coment = GetJson
									.sendNewMsg(
											user_id,
											referrer_id,
											content,
											"http://ucenter.app.example/client/comment/add")
									.readString();

							handler.sendEmptyMessage(1);
						} catch (Exception e) {
							e.printStackTrace();
							// No reply (network error): the handler says 评论失败 and frees isPost.
							back_coment = "";
							handler.sendEmptyMessage(1);
						}
					}
				}).start();
			}
		}
	}

	/**
	 * 改变Listview状态
	 * */
	private void changeData(ReplySuccessMessage message) {
		allcount = allcount + 1;
		postedCount = postedCount + 1;
		// The new comment goes to the top. postedCount counts comments posted on this screen and is
		// passed to the rebuilt adapter with the raised total. With no list yet (the first page
		// had none, or has not come) the new comment starts one.
		if (articleCommentModel == null || articleCommentModel.getData().getList() == null) {
			articleCommentModel = GsonTools.getArticleCommentList("{\"data\":{\"list\":[]}}");
		}
		articleCommentModel.getData().getList().add(0, message.getData());
		// A new adapter is built, not notified, because the total and the posted count are
		// constructor arguments.
		adapter = new ArticleCommentListAdapter(getApplicationContext(),
				articleCommentModel.getData().getList(), allcount, postedCount);
		article_comment_list.setAdapter(adapter);
		Log.i("One", allcount + "ww");

	}

}
