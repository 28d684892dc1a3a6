/*
 * Shows one comment and the replies to it: the head row is copied from the comment chosen in
 * CommentActivity.mylists, and the rows below it come from a reply-list request. onCreate reads
 * the intent extras and calls initData if the user is logged in; otherwise it shows a login
 * dialog. initData stores the parsed response in commentList and caches the JSON in SharePrefUtil,
 * and on failure parses the cached copy instead; both paths end in fillList, which rebuilds
 * mylists for the adapter. The send button posts a reply through comment_reply, and a successful
 * post calls initData again so the list reloads.
 */
package me.dordalio.shengwudashi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.model.User;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.dordalio.shengwudashi.model.api.comments.And_reply;
import me.dordalio.shengwudashi.model.api.comments.CommentList;
import me.dordalio.shengwudashi.model.api.comments.Mylist2;
import me.dordalio.shengwudashi.uncaughtexception.SysApplication;
import me.dordalio.shengwudashi.uncaughtexception.UncaughtException;
import me.dordalio.shengwudashi.utils.GsonTools;
import me.dordalio.shengwudashi.utils.MyStringUtils;
import me.dordalio.shengwudashi.utils.SharePrefUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * 查看评论列表页面
 *
 */
@SuppressLint({ "SimpleDateFormat", "InflateParams" })
public class CommentDetailsActivity extends MyBaseActivity {

	// The injected views are null until ViewUtils.inject runs in onCreate, so nothing may touch
	// them before that call.
	@ViewInject(R.id.tz_activity_goback)
	private ImageView goback;
	@ViewInject(R.id.tz_activity_comment_latest_details_comment_edit_send)
	private TextView send;
	@ViewInject(R.id.tz_activity_comment_latest_details_listView)
	private ListView commentDetails_List;
	@ViewInject(R.id.tz_activity_comment_latest_details_title)
	private TextView commentDetails_Title;
	@ViewInject(R.id.tz_activity_comment_latest_details_comment_edit)
	private EditText comment_edit;
	@ViewInject(R.id.load_detail)
	private RelativeLayout loadDetail;

	// Filled from the intent extras in onCreate; only a non-empty title replaces the layout's
	// title text.
	private String title;
	// Sent with both the reply-list request and the reply post.
	private String tweet_id;
	// Used only by comment_reply.
	private String referrer_id;
	// Parsed in getView to pick the head row icon: 1 shows icon1 and 2 shows icon2.
	private String type;
	// Index into CommentActivity.mylists of the comment shown as the head row; it stays 0 when the
	// "position" extra is missing or not numeric, because Integer.valueOf throws and the exception
	// is swallowed.
	public int list_index;
	// Each getView call overwrites this field, so it refers to the current row only during that
	// call.
	public MyViewHolder holder;
	// Null until a response or a cached copy has been parsed; fillList does nothing while it is
	// null.
	protected CommentList commentList;
	// Backing list for the adapter: the head comment at index 0 followed by the replies.
	private List<Mylist2> mylists;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_activity_comment_latest_details);
		// Must run before any injected field is used, including the clearFocus call just below.
		ViewUtils.inject(this); // 注入view和事件
		UncaughtException.getInstance().setContext(this, this);

		comment_edit.clearFocus();
		
		title = getIntent().getStringExtra("title");
		tweet_id = getIntent().getStringExtra("tweet_id");
		referrer_id = getIntent().getStringExtra("referrer_id");
		type = getIntent().getStringExtra("type");
		try {
			list_index = Integer.valueOf(getIntent().getStringExtra("position"));
		} catch (Exception e) {
		}
		if (!StringUtils.isEmpty(title)) {
			commentDetails_Title.setText(title);
		}
		initView();
		// Loading only starts for a logged-in user; both dialog buttons finish this screen
		// otherwise.
		User mUser = User.getInstance();
		if (mUser.getIsLogin()) {
			initData();
		} else {
			showLogin(this);
		}
		/**
		 * listview的onscroll松开输入键盘隐藏
		 */
		commentDetails_List.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Focus is cleared only when the finger starts a drag, but the keyboard is hidden
				// on every scroll state change.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					comment_edit.clearFocus();
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(comment_edit.getWindowToken(), 0);
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public void initView() {
		goback.setOnClickListener(this);
		send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tz_activity_goback:
			finish();
			break;
		case R.id.tz_activity_comment_latest_details_comment_edit_send:
			// StringUtils.isEmpty blocks only empty text, so a reply made of spaces is still sent.
			if (StringUtils.isEmpty(comment_edit.getText())) {
				showToast("评论内容不能为空", Toast.LENGTH_LONG);
			} else {
				comment_reply(comment_edit.getText().toString());
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 评论回复接口
	 * 
	 * @param content
	 */
	private void comment_reply(final String content) {
		// The reply is posted with the user, the referrer and the tweet it belongs to, and the
		// text is read again from the edit box.
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", User.getInstance().getUser_id());
		params.addBodyParameter("referrer_id", referrer_id);
		params.addBodyParameter("tweet_id", tweet_id);
		params.addBodyParameter("device", "android");
		params.addBodyParameter("content", comment_edit.getText().toString());

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"http://api.example/comment/reply", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// An array holding one empty string is turned into an array holding one
						// empty object so Gson can map it; for example "reply":[""] becomes
						// "reply":[{}].
						String json = responseInfo.result.replace(
								"\"reply\":[\"\"]", "\"reply\":[{}]");
						Log.i("myComment_Latest", json);
						// substringAfter keeps the text after the first "div>" and returns an
						// empty string when that marker is absent; the parsed And_reply is only
						// logged.
						json = StringUtils.substringAfter(json, "div>");
						Log.i("myComment_Latest1", json);
						if (json != null) {
							And_reply and_reply = GsonTools.changeGsonToBean(
									json, And_reply.class);
							Log.i("myComment_Latest", String.valueOf(and_reply));
						}
						Toast.makeText(getApplicationContext(), "评论成功！", Toast.LENGTH_LONG)
								.show();
						comment_edit.setText("");
						comment_edit.clearFocus();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
						imm.hideSoftInputFromWindow(comment_edit.getWindowToken(), 0);
						// Reloading the reply list makes the new reply appear; the raw response is
						// cached after the reload has been started.
						initData();
						SharePrefUtil.saveString(
								CommentDetailsActivity.this,
								"http://mhxy.obvetor.com/comment/reply",
								responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// 网络故障
						String json = SharePrefUtil
								.getString(
										CommentDetailsActivity.this,
										"http://mhxy.obvetor.com/comment/latest",
										"").replace("\"reply\":[\"\"]",
										"\"reply\":{ \"reply_id\": \"\", "
												+ " \"content\": \"\", "
												+ "\"create_time\":\"\", "
												+ "\"nickname\":\"\"}");
						if (json != null) {
							Gson gson = new Gson();
							And_reply and_reply = gson.fromJson(json,
									And_reply.class);

						}
						Toast.makeText(getApplicationContext(),
								"网格故障，请稍后再试", Toast.LENGTH_LONG).show();
						// The list is refilled from the current commentList.
						fillList();
					}
				});
	}

	@Override
	public void initData() {

		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", User.getInstance().getUser_id());
		params.addBodyParameter("tweet_id", tweet_id);
		// Only the first page of 15 replies is ever requested.
		params.addBodyParameter("number", "15");
		params.addBodyParameter("page", "1");
		params.addBodyParameter("device", "android");
		HttpUtils http = new HttpUtils(2000);
		http.send(HttpRequest.HttpMethod.POST,
				"http://api.example/comment/replylist", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// The loading overlay appears while the request is in progress; onSuccess
						// and fillList hide it again.
						loadDetail.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loadDetail.setVisibility(View.GONE);
						String json = responseInfo.result.replace(
								"\"reply\":[\"\"]", "\"reply\":[{}]");
						if (json != null) {
							commentList = GsonTools.changeGsonToBean(json,
									CommentList.class);
							fillList();
						}
						// The JSON is cached after the empty-reply replacement, so onFailure
						// parses the same shape that onSuccess parsed.
						SharePrefUtil.saveString(CommentDetailsActivity.this,
								"http://mhxy.obvetor.com/comment/replylist",
								json);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// 网络故障
						String json = SharePrefUtil
								.getString(
										CommentDetailsActivity.this,
										"http://mhxy.obvetor.com/comment/replylist",
										"");
						if (json != null) {
							Gson gson = new Gson();
							commentList = gson
									.fromJson(json, CommentList.class);
						}
						Toast.makeText(getApplicationContext(), "下载失败,将加载历史数据",
								Toast.LENGTH_LONG).show();
						fillList();
					}
				});
	}

	protected void fillList() {
		// The overlay is hidden before the null check, so it also disappears when there is nothing
		// to show.
		loadDetail.setVisibility(View.GONE);
		// 没有历史数据时不填充列表
		if (commentList == null) {
			return;
		}
		// Throws if the parsed response lacks data or a list.
		mylists = new ArrayList<Mylist2>(commentList.getData().getList());
		// The head row takes four fields of the comment chosen on the previous screen, so
		// CommentActivity.mylists must still hold that comment at list_index.
		Mylist2 first = new Mylist2();
		first.setCreate_time(CommentActivity.mylists.get(list_index)
				.getCreate_time());
		first.setContent(CommentActivity.mylists.get(list_index).getContent());
		first.setReply_id(CommentActivity.mylists.get(list_index).getReply_id());
		first.setUser(CommentActivity.mylists.get(list_index).getUser());
		// mylists is a copy, so commentList keeps only the replies and each call shows one head row.
		mylists.add(0, first); // 插入首个list
		// A new adapter is set on each refill; it reads mylists through the outer instance.
		MyDetails_ListAdapter myAdapter = new MyDetails_ListAdapter();
		commentDetails_List.setAdapter(myAdapter);
		commentDetails_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	// 数据适配器
	public class MyDetails_ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One head row plus the replies; for example, 15 replies give 16 rows.
			return mylists.size();
		}

		@Override
		public Object getItem(int position) {
			return mylists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids, so the position is used.
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A view is inflated only when the list has none to recycle; a recycled view brings
			// its holder back through its tag.
			if (convertView == null) {
				View itemView = View
						.inflate(getApplicationContext(),
								R.layout.tz_activity_comment_latest_details_item,
								null);
				holder = new MyViewHolder(itemView);
				itemView.setTag(holder);// 将Holder存储到itemView中
				// 以便下次复用
				convertView = itemView;
			} else {
				holder = (MyViewHolder) convertView.getTag();
			}

			// The head row is left out of the count: with 16 rows, replyCount is 15 and the head
			// row shows "15\t回复".
			Integer replyCount = (mylists.size() - 1) ;
			// The reply icon is shown only when there are no replies, on every row.
			if (replyCount.intValue() > 0) {
				holder.replyicon.setVisibility(View.GONE);
			}else{
				holder.replyicon.setVisibility(View.VISIBLE);
				holder.replys.setText("回复");
			}

			// The head row shows the nickname with a relative time, the icon chosen by type and
			// the reply count.
			if (position == 0) {
				String nickname = mylists.get(position).getUser()
						.getNickname().toString();
				// create_time, with a fixed suffix appended, is parsed as epoch milliseconds,
				// formatted as yyyy-MM-dd HH:mm:ss and passed to MyStringUtils.friendly_time; text
				// that is not numeric throws NumberFormatException.
				String time = mylists.get(position).getCreate_time() + "111";
				holder.comment.setText(mylists.get(position).getContent()
						.toString());
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");

				Date d1 = new Date(Long.valueOf(time).longValue());
				String t1 = format.format(d1);
				String replytime = MyStringUtils.friendly_time(t1);
				holder.nickname.setText(nickname + "\t" + replytime);
				holder.hoder_RelativeLayout.setVisibility(View.VISIBLE);
				// A type other than 1 or 2 changes neither icon, so a recycled view keeps the icon
				// state it had.
				switch (Integer.valueOf(type)) {
				case 1:
					holder.icon1.setVisibility(View.VISIBLE);
					holder.icon2.setVisibility(View.GONE);
					break;
				case 2:
					holder.icon1.setVisibility(View.GONE);
					holder.icon2.setVisibility(View.VISIBLE);
					break;
				}

				if (replyCount.intValue() > 0 ) {
					holder.replys.setText(replyCount + "\t回复");
				} else {

					holder.replys.setText("回复");
				}

			} else if (replyCount.intValue() > 0 ) {
				// INVISIBLE hides both icons but keeps their space, so reply rows keep the head
				// row's layout.
				holder.icon1.setVisibility(View.INVISIBLE);
				holder.icon2.setVisibility(View.INVISIBLE);
				holder.replys.setText("");
				// Reply rows build their nickname and time the same way as the head row, suffix
				// included.
				String nickname = mylists.get(position).getUser()
						.getNickname().toString();
				String time = mylists.get(position).getCreate_time() + "111";
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date d1 = new Date(Long.valueOf(time).longValue());
				String t1 = format.format(d1);
				String replytime = MyStringUtils.friendly_time(t1);
				holder.nickname.setText(nickname + "\t" + replytime);
				holder.comment.setText(mylists.get(position).getContent());
				
			} else {
				holder.hoder_RelativeLayout.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	// 新建一个ViewHolder类，初始化，当第一次加载数据时view=null,用findViewById方法找到id,挂接在view上
	public class MyViewHolder {
		private TextView comment;
		private ImageView icon2;
		private ImageView icon1;
		private TextView nickname;
		private TextView replys;
		private ImageView replyicon;
		private RelativeLayout hoder_RelativeLayout;

		/**
		 * Views are looked up once per inflated item and reused through the tag afterwards.
		 */
		public MyViewHolder(View itemView) {
			comment = (TextView) itemView
					.findViewById(R.id.tz_activity_comment_latest_details_comment);
			icon2 = (ImageView) itemView
					.findViewById(R.id.tz_activity_comment_latest_details_against_icon);
			icon1 = (ImageView) itemView
					.findViewById(R.id.tz_activity_comment_latest_details_title_support_icon);
			nickname = (TextView) itemView
					.findViewById(R.id.tz_activity_comment_latest_details_nicknameandtime);
			replys = (TextView) itemView
					.findViewById(R.id.tz_activity_comment_latest_details_replay);
			replyicon = (ImageView) itemView
					.findViewById(R.id.tz_activity_comment_latest_reply_icon);
			hoder_RelativeLayout = (RelativeLayout) itemView
					.findViewById(R.id.tz_activity_comment_latest_details_titles2);
		}
	}

	// Both buttons finish this screen: the positive one first starts the login screen with "num"
	// set to 0, and the negative one only closes.
	public void showLogin(Context context) {
		new AlertDialog.Builder(context)
				.setIcon(R.drawable.longshow)
				.setTitle(R.string.app_name)
				.setMessage("请登录后进入梦幻西游辩论会")
				.setPositiveButton("马上登录",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent login = new Intent(
										CommentDetailsActivity.this,
										Login_Activity_Main.class);
								Bundle bundle = new Bundle();
								bundle.putInt("num", 0);
								login.putExtras(bundle);
								startActivity(login);
								finish();
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();

	};

	@Override
	protected void onDestroy() {
		Log.i("hh", "onDestory called.");
		// Removes this activity from the SysApplication registry before the superclass tears it
		// down.
		SysApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

}
