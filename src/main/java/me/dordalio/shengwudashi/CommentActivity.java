/*
 * Shows one comment topic: a header with the topic title, banner image, an animated support/oppose
 * bar and a list of system entries, above a pull-to-refresh list of user comments. onCreate builds
 * the shared Comment_post request, then loads either from the server or from the last cached
 * response. Every successful load is parsed into myComment_Latest, which fillList, fillList2 and
 * fillList3 turn into views, while paging state lives in page and the static mylists list that
 * MyListAdapter reads on each call. Votes and new comments are posted separately; they then patch
 * the visible counts or re-pull the first page, and one-vote limits are kept in shared
 * preferences.
 */
package me.dordalio.shengwudashi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvetor.login.controller.Login_Activity_Main;
import com.obvetor.login.model.User;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import me.dordalio.shengwudashi.model.api.BaseBean;
import me.dordalio.shengwudashi.model.api.Comment_post;
import me.dordalio.shengwudashi.model.api.comments.MyComment_Latest;
import me.dordalio.shengwudashi.model.api.comments.Mylist;
import me.dordalio.shengwudashi.model.api.comments.Systemlist;
import me.dordalio.shengwudashi.uncaughtexception.UncaughtException;
import me.dordalio.shengwudashi.utils.GetJsonTool;
import me.dordalio.shengwudashi.utils.GsonTools;
import me.dordalio.shengwudashi.utils.MyStringUtils;
import me.dordalio.shengwudashi.utils.NetUtil;
import me.dordalio.shengwudashi.utils.PromptManager;
import me.dordalio.shengwudashi.utils.SharePrefUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Relies on MyBaseActivity for the onClick, initView and initData hooks it overrides, and for
 * showToast, imageLoader and options used below.
 */
public class CommentActivity extends MyBaseActivity {
	/**
	 * Injected by ViewUtils.inject in onCreate; fillList takes its inner ListView, adds the header
	 * and attaches the refresh listeners.
	 */
	@ViewInject(R.id.tz_activity_comment_latest_list_listView2)
	private PullToRefreshListView latest_list_listView_pull;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Inner list of the pull-to-refresh wrapper. It stays null until fillList runs, which is why
	 * comment_add checks it before invalidating.
	 */
	private ListView latest_list_listView;
	/**
	 * Loading overlay; hidden once the first data set, live or cached, has been shown.
	 */
	@ViewInject(R.id.load)
	private RelativeLayout loadRl;
	/**
	 * Entries for the header's inner list, replaced on every fillList and read by
	 * MyStemlistsAdapter by index.
	 */
	private List<Systemlist> mSystemlists;
	/**
	 * Comments shown by MyListAdapter. Being static, one list is shared by every instance of the
	 * activity; fillList and fillList3 replace it, while fillList2 appends to it.
	 */
	public static List<Mylist> mylists;
	private MyListAdapter mListAdapter;
	MyStemlistsAdapter myStemlistsAdapter;
	private LayoutInflater inflater;
	@ViewInject(R.id.tz_activity_hero_details_foot_image3)
	private ImageButton foot_imageButton;
	@ViewInject(R.id.tz_activity_goback)
	private ImageView goback;
	@ViewInject(R.id.tz_activity_comment_latest_list_listview2_edit)
	private RelativeLayout comment_Foot;
	@ViewInject(R.id.tz_activity_comment_latest_list_listview2_cansel_button)
	private Button coment_cancel;
	@ViewInject(R.id.tz_activity_comment_latest_list_listview2_send_button2)
	private Button coment_send;
	/**
	 * "1" means support and "2" means oppose, both for new comments and for topic votes.
	 */
	private String comment_type;
	@ViewInject(R.id.tz_activity_comment_latest_list_listview2_comment_radio1)
	private RadioButton comment_type_fan;
	@ViewInject(R.id.tz_activity_comment_latest_list_listview2_comment_radio2)
	private RadioButton comment_type_zheng;
	@ViewInject(R.id.tz_activity_comment_latest_list_listview2_comment_editText)
	private EditText comment_edit;
	private ImageView comment_image;
	/**
	 * Request template for the latest-comments calls; every request first overwrites its page from
	 * the page field.
	 */
	Comment_post comment_Latest_post;
	/**
	 * The most recently parsed response, overwritten by every request. After a load-more call it
	 * holds only that page, but its source and pager are still read by the header clicks.
	 */
	private MyComment_Latest myComment_Latest;
	public Integer page_count = 0;
	private String add_Content;
	/**
	 * Source id of the last topic vote; compared against the single id stored under "vote_id" in
	 * preferences.
	 */
	private String vote_id = "";
	private String vote2_id;
	/**
	 * fillList first reads the display width into this field, then overwrites it with 52% of that
	 * width, the length the bar animation grows toward.
	 */
	private int screenWidth;
	/**
	 * Current bar widths in pixels; each starts at 14% of the display width and grows on every
	 * animation tick.
	 */
	private double hong_width;
	private double lan_width;
	/**
	 * Each side's share of the total votes, added to the widths per tick, so the larger side grows
	 * faster.
	 */
	private double bizhi_hong;
	private double bizhi_lan;
	private ImageView comment_image_hong;
	private ImageView comment_image_lan;
	private TextView comment_fenshu_lan;
	private TextView comment_fenshu_hong;
	private TextView support_textView;
	private TextView oppose_textView;
	private AlertDialog show;
	/**
	 * Vote totals parsed from the topic source, with zero raised to one before the shares are
	 * computed.
	 */
	private double support_num;
	private double oppose_num;
	private View topview;
	private Integer temp_page;
	/**
	 * Page size sent as "number": 15 comments per request.
	 */
	private Integer number = 15;
	/**
	 * Last page requested; pullData resets it to 1 and loadMoreData advances it before sending.
	 */
	private Integer page = 1;

	/**
	 * Builds a stable device id from the phone's device id, SIM serial and Android id.
	 * Concatenating with "" turns any missing value into the text "null", so hashCode is never
	 * called on null.
	 */
	public String getuuid() {
		final TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ android.provider.Settings.Secure.getString(
						getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
		// The Android id hash fills the high 64 bits; the device-id hash is shifted into the top
		// half of the low 64 bits and OR-ed with the serial hash.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		Log.i("engine_uuId", deviceUuid.toString());
		return deviceUuid.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_activity_comment_latest_list_body);
		// Must run after setContentView and before initView, because initView sets listeners on
		// the fields this injects.
		ViewUtils.inject(this);
		UncaughtException.getInstance().setContext(this, this);
		User mUser = User.getInstance();
		initView();
		// Arguments are user id (empty when not logged in), device uuid, referrer id "0", page
		// size and page 1; both ids go through URLDecoder before they are stored.
		comment_Latest_post = new Comment_post(URLDecoder.decode(mUser
				.getUser_id() == null ? "" : mUser.getUser_id()),
				URLDecoder.decode(getuuid()), "0", String.valueOf(number),
				String.valueOf(page));

		// With a network, the server is asked first; otherwise the last cached response is shown
		// directly.
		if (NetUtil.checkNetWork(getApplicationContext())) {
			initData();
		} else {
			loadhistory_data();
		}
	}

	@Override
	public void initView() {
		// Registers this activity for the back button, the new-comment button and the editor's
		// cancel and send buttons; the header buttons are registered later in fillList, because
		// the header only exists then.
		goback.setOnClickListener(this);
		foot_imageButton.setOnClickListener(this);
		comment_Foot.setOnClickListener(this);
		coment_cancel.setOnClickListener(this);
		coment_send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One handler for the static buttons and for the header views that fillList wires to this
		// activity.
		switch (v.getId()) {
		case R.id.tz_activity_goback:
			finish();
			break;
		case R.id.tz_activity_hero_details_foot_image3:
			// Only reveals the editor panel; nothing is sent until the send button.
			comment_Foot.setVisibility(View.VISIBLE);
			showToast("新评论", Toast.LENGTH_SHORT);
			break;
		case R.id.tz_activity_comment_latest_list_listview2_cansel_button:
			comment_Foot.setVisibility(View.GONE);
			showToast("取消评论", Toast.LENGTH_SHORT);
			break;
		case R.id.tz_activity_comment_latest_list_listview2_send_button2:
			// The editor is hidden before validation, so an empty submission also closes it.
			comment_Foot.setVisibility(View.GONE);
			// If neither radio button is checked, comment_type keeps whatever value it had from an
			// earlier send or vote.
			if (comment_type_fan.isChecked()) {// 反对
				comment_type = "2";
			}
			if (comment_type_zheng.isChecked()) {// 支持
				comment_type = "1";
			}
			if (StringUtils.isEmpty(comment_edit.getText())) {
				showToast("评论内容不能为空", Toast.LENGTH_LONG);
				break;
			} else {
				User mUser = User.getInstance();
				// Posting needs a login; otherwise a dialog offers the login screen and the typed
				// text stays in the editor.
				if (mUser.getIsLogin()) {
					comment_add(comment_type, comment_edit.getText().toString());
				} else {
					showLogin2(this, "请登录后发表新评论");
				}

			}
			break;
		case R.id.tz_activity_comment_latest_source_title:
			// A topic with no comment yet has no details to open.
			if (myComment_Latest.getData().getList().isEmpty()) {
				break;
			}
			// Opens the details of the first comment in the list together with the topic title.
			Intent i = new Intent(this, CommentDetailsActivity.class);
			i.putExtra("title", myComment_Latest.getData().getSource()
					.getTitle());
			i.putExtra("tweet_id", myComment_Latest.getData().getList().get(0)
					.getTweet_id());
			i.putExtra("referrer_id", myComment_Latest.getData().getList()
					.get(0).getReferrer_id());
			i.putExtra("type", myComment_Latest.getData().getList().get(0)
					.getType());
			startActivity(i);
			break;
		case R.id.tz_activity_comment_latest_source_support:
			comment_type = "1";
			// Both vote buttons use the topic's source id; a vote is refused when that id equals
			// the one stored after the last successful vote.
			vote_id = myComment_Latest.getData().getSource().getSource_id();
			if (SharePrefUtil.getString(getApplicationContext(), "vote_id", "")
					.equals(vote_id)) {
				showToast("您只能投一次票", Toast.LENGTH_SHORT);
			} else {
				comment_vote(comment_type, vote_id);
			}

			break;
		case R.id.tz_activity_comment_latest_source_oppose:
			comment_type = "2";
			vote_id = myComment_Latest.getData().getSource().getSource_id();
			if (SharePrefUtil.getString(getApplicationContext(), "vote_id", "")
					.equals(vote_id)) {
				showToast("您只能投一次票", Toast.LENGTH_SHORT);
			} else {
				comment_vote(comment_type, vote_id);
			}
			break;
		}
	}

	@Override
	public void initData() {
		// Loads the first view of the topic. On success it fills the whole screen and caches the
		// raw reply; on failure it falls back to the cache.
		comment_Latest_post.setPage(String.valueOf(page));
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", "");
		params.addBodyParameter("uuid", comment_Latest_post.getUuid());
		params.addBodyParameter("referrer_id",
				comment_Latest_post.getReferrer_id());
		params.addBodyParameter("number", comment_Latest_post.getNumber());
		params.addBodyParameter("page", comment_Latest_post.getPage());
		params.addBodyParameter("device", "android");
		HttpUtils http = new HttpUtils();
		// Short 500 ms timeout, so a slow connection falls back to cached data quickly.
		http.configTimeout(500);
		http.send(HttpRequest.HttpMethod.POST,
				"http://api.example/comment/latest", params,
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
						loadRl.setVisibility(View.GONE);
						String string = responseInfo.result;
						// Rewrites an empty reply array into an object whose fields are empty
						// strings, so it parses into the single-object shape the adapter reads
						// through getReply().
						string = string
								.replace("\"reply\":[\"\"]",
										"\"reply\":{ \"reply_id\": \"\",  \"content\": \"\", \"create_time\":\"\", \"nickname\":\"\"}");
						if (string != null) {
							myComment_Latest = GsonTools.changeGsonToBean(
									string, MyComment_Latest.class);
							Log.i("myComment_Latest", myComment_Latest
									.toString());
						}
						if (myComment_Latest != null) {
							fillList();

						} else {
							showToast("请检查网络");
						}
						// Caches the unmodified reply; loadhistory_data applies the same rewrite
						// again when it reads it back.
						SharePrefUtil.saveString(CommentActivity.this,
								"http://mhxy.obvetor.com/comment/latest",
								responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed live load shows the cached copy instead.
						loadhistory_data();
					}
				});
	}

	/**
	 * Pull-down refresh: requests page 1 again and replaces the comment list, leaving the header
	 * as it is. A failure is silently ignored.
	 */
	public void pullData() {
		page = 1;
		comment_Latest_post.setPage(String.valueOf(page));
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", comment_Latest_post.getUser_id());
		params.addBodyParameter("uuid", comment_Latest_post.getUuid());

		params.addBodyParameter("device", "android");
		params.addBodyParameter("referrer_id",
				comment_Latest_post.getReferrer_id());
		params.addBodyParameter("number", comment_Latest_post.getNumber());
		params.addBodyParameter("page", comment_Latest_post.getPage());
		HttpUtils http = new HttpUtils();
		http.configTimeout(500);
		http.send(HttpRequest.HttpMethod.POST,
				"http://api.example/comment/latest", params,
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
						String string = responseInfo.result;
						string = string
								.replace("\"reply\":[\"\"]",
										"\"reply\":{ \"reply_id\": \"\",  \"content\": \"\", \"create_time\":\"\", \"nickname\":\"\"}");
						if (string != null) {
							myComment_Latest = GsonTools.changeGsonToBean(
									string, MyComment_Latest.class);
						}
						if (myComment_Latest != null) {

							// Replaces mylists rather than rebuilding the header, so votes and
							// system entries keep their current views.
							fillList3();

						} else {
							showToast("请检查网络");
						}
						SharePrefUtil.saveString(CommentActivity.this,
								"http://mhxy.obvetor.com/comment/latest",
								responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/**
	 * Fetches the next page and appends it. Example: with page_count 3 and page 3, page becomes 4,
	 * the server's count 3 is less than 4, so "没有了" is shown and nothing is appended.
	 */
	public void loadMoreData() {

		page += 1;
		comment_Latest_post.setPage(String.valueOf(page));
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", comment_Latest_post.getUser_id());
		params.addBodyParameter("uuid", comment_Latest_post.getUuid());

		params.addBodyParameter("device", "android");
		params.addBodyParameter("referrer_id",
				comment_Latest_post.getReferrer_id());
		params.addBodyParameter("number", comment_Latest_post.getNumber());
		params.addBodyParameter("page", comment_Latest_post.getPage());
		HttpUtils http = new HttpUtils();
		// Longer 3000 ms timeout than the other loads; this reply is not written to the cache.
		http.configTimeout(3000);
		http.send(HttpRequest.HttpMethod.POST,
				"http://api.example/comment/latest", params,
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
						String string = responseInfo.result;
						string = string
								.replace("\"reply\":[\"\"]",
										"\"reply\":{ \"reply_id\": \"\",  \"content\": \"\", \"create_time\":\"\", \"nickname\":\"\"}");
						if (string != null) {
							myComment_Latest = GsonTools.changeGsonToBean(
									string, MyComment_Latest.class);
						}

						if (myComment_Latest != null) {
							// The server's page count is compared with the page just requested to
							// detect the end.
							if (myComment_Latest.getData().getPager()
									.getPage_count() < page) {
								showToast("没有了");
								return;
							} else {
								fillList2();
							}

						} else {
							showToast("请检查网络");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast("请稍后再试");
					}
				});
	}

	/**
	 * Offline path: parses the reply cached by initData or pullData, applying the same reply
	 * rewrite, and builds the screen from it.
	 */
	public void loadhistory_data() {
		Toast.makeText(getApplicationContext(), "网络无联接,将加载历史数据", Toast.LENGTH_LONG).show();
		String string = SharePrefUtil.getString(this,
				"http://mhxy.obvetor.com/comment/latest", "");
		string = string
				.replace("\"reply\":[\"\"]",
						"\"reply\":{ \"reply_id\": \"\",  \"content\": \"\", \"create_time\":\"\", \"nickname\":\"\"}");
		if (string != null) {
			Gson gson = new Gson();
			myComment_Latest = gson.fromJson(string, MyComment_Latest.class);
		} else {
			Toast.makeText(getApplicationContext(), "暂无历史数据", Toast.LENGTH_LONG).show();
		}
		// With no usable cached reply, the loading overlay stays visible and only a toast is
		// shown.
		if (myComment_Latest != null) {

			fillList();
			loadRl.setVisibility(View.GONE);

		} else {
			showToast("请检查网络");
		}

	}

	/**
	 * Sends a support or oppose vote for the topic. On success it records the source id as voted
	 * and adjusts the shown counts.
	 */
	private void comment_vote(String comment_type, String vote_id) {
		this.comment_type = comment_type;
		this.vote_id = vote_id;
		RequestParams params = new RequestParams();
		params.addBodyParameter("device", "android");
		params.addBodyParameter("user_id", comment_Latest_post.getUser_id());
		params.addBodyParameter("uuid", comment_Latest_post.getUuid());
		params.addBodyParameter("id", vote_id);
		params.addBodyParameter("type", comment_type);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"http://api.example/comment/vote", params,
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
						String string = responseInfo.result;
						BaseBean votebean = new BaseBean();
						if (string != null) {
							votebean = GsonTools.changeGsonToBean(string,
									BaseBean.class);
						}
						// Only a true result stores the vote lock and changes the counts; a false
						// result shows nothing.
						if (votebean.getResult()) {
							SharePrefUtil.saveString(CommentActivity.this,
									"vote_id", vote_id);
							if (oppose_textView != null
									&& support_textView != null) {
								// Counts are read back from the labels, one side incremented and
								// the other decremented; for example support "10" and oppose "4"
								// become "11" and "3" after a support vote.
								if (comment_type.equals("1")) {
									Integer supports = Integer
											.valueOf((String) support_textView
													.getText()) + 1;
									Integer opposes = Integer
											.valueOf((String) oppose_textView
													.getText()) - 1;
									oppose_textView.setText(opposes.toString());
									support_textView
											.setText(supports.toString());
								} else {
									Integer supports = Integer
											.valueOf((String) support_textView
													.getText()) - 1;
									Integer opposes = Integer
											.valueOf((String) oppose_textView
													.getText()) + 1;
									oppose_textView.setText(opposes.toString());
									support_textView
											.setText(supports.toString());
								}
							}
							Toast.makeText(getApplicationContext(), "投票成功", Toast.LENGTH_LONG)
									.show();

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast("网络忙，请稍后再试", Toast.LENGTH_SHORT);
					}
				});
	}

	/**
	 * Posts a new comment on the loaded topic using the logged-in user's decoded id, then reloads
	 * page 1 so the new comment can appear.
	 */
	private void comment_add(String comment_type, String add_Content) {
		// Nothing loaded (offline, no history): there is no topic to comment on.
		if (myComment_Latest == null) {
			showToast("请检查网络");
			return;
		}
		this.comment_type = comment_type;
		this.add_Content = add_Content;
		RequestParams params = new RequestParams();
		User mUser = User.getInstance();
		params.addBodyParameter("device", "android");
		params.addBodyParameter("user_id",
				URLDecoder.decode(mUser.getUser_id()));
		params.addBodyParameter("referrer_id", myComment_Latest.getData()
				.getSource().getSource_id());
		params.addBodyParameter("content", add_Content);
		params.addBodyParameter("type", comment_type);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				"http://api.example/comment/add", params,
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

						String string = responseInfo.result;
						string = string
								.replace("\"reply\":[\"\"]",
										"\"reply\":{ \"reply_id\": \"\",  \"content\": \"\", \"create_time\":\"\", \"nickname\":\"\"}");

						Toast.makeText(getApplicationContext(), "评论已提交到服务器", Toast.LENGTH_LONG)
								.show();
						if (latest_list_listView != null) {
							latest_list_listView.postInvalidate();
						}
						// Re-pulls page 1 instead of inserting locally; the reply of this request
						// is not parsed into a comment.
						pullData();
						comment_edit.setText("");
						// Clearing focus and hiding the keyboard closes the input after a
						// successful post only; on failure the text stays for another try.
						comment_edit.clearFocus();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								comment_edit.getWindowToken(), 0);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showToast("网络忙，请稍后再试", Toast.LENGTH_SHORT);
					}
				});
	}

	/**
	 * Builds the list header from myComment_Latest: title, banner, vote bar, vote buttons and the
	 * system-entry list, then attaches both adapters and all pull-to-refresh listeners to the main
	 * list.
	 */
	public void fillList() {
		topview = View.inflate(this, R.layout.tz_activity_comment_latest_list_head, null);
		TextView source_title = (TextView) topview.findViewById(R.id.tz_activity_comment_latest_source_title);
		source_title.setOnClickListener(this);
		LinearLayout source_support = (LinearLayout) topview.findViewById(R.id.tz_activity_comment_latest_source_support);
		comment_image_hong = (ImageView) topview.findViewById(R.id.comment_image_lang);
		comment_image_lan = (ImageView) topview.findViewById(R.id.comment_image_lang3);
		comment_fenshu_lan = (TextView) topview.findViewById(R.id.comment_fenshu_lan);
		comment_fenshu_hong = (TextView) topview.findViewById(R.id.comment_fenshu_hong);
		// Example on a 1000 px wide display: both bars start at 140 px, and the animation target
		// becomes 520 px.
		screenWidth = this.getApplication().getResources().getDisplayMetrics().widthPixels;
		hong_width = screenWidth * 0.14;
		lan_width = screenWidth * 0.14;
		screenWidth = (int) (screenWidth * 0.52);
		support_num = Double.parseDouble(myComment_Latest.getData().getSource().getSupport());
		oppose_num = Double.parseDouble(myComment_Latest.getData().getSource().getOppose());
		// Raising zero to one keeps the divisions below finite: with 0 and 0 each share becomes
		// 0.5.
		if (support_num == 0) {
			support_num = 1;
		}
		if (oppose_num == 0) {
			oppose_num = 1;
		}
		Log.i("vote", "support_num:" + support_num + "  oppose_num:" + oppose_num);

		// Example: 30 support and 10 oppose give bizhi_lan 0.75 and bizhi_hong 0.25.
		bizhi_lan = support_num / (oppose_num + support_num);
		bizhi_hong = oppose_num / (oppose_num + support_num);

		// Starts the bar animation; the shares above must be set before this, because the first
		// tick runs at once.
		showTimer();
		Log.i("vote", "bizhi_lan:" + bizhi_lan + "  bizhi_hong:" + bizhi_hong);
		source_support.setOnClickListener(this);
		LinearLayout source_oppose = (LinearLayout) topview.findViewById(R.id.tz_activity_comment_latest_source_oppose);
		source_oppose.setOnClickListener(this);
		ListView latest_systemlist_listView = (ListView) topview.findViewById(R.id.tz_activity_comment_latest_systemlist_listView);
		mSystemlists = new ArrayList<Systemlist>();
		// The new ArrayList is immediately replaced by the parsed list, so the adapter reads the
		// response's own list.
		mSystemlists = myComment_Latest.getData().getSystemlist();
		mylists = myComment_Latest.getData().getList();
		String title = myComment_Latest.getData().getSource().getTitle();
		String media_urlsString = myComment_Latest.getData().getSource().getBanner();
		String support = myComment_Latest.getData().getSource().getSupport();
		String oppose = myComment_Latest.getData().getSource().getOppose();
		source_title.setText(title);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		if (myComment_Latest != null) {
			params1.weight = Integer.valueOf(myComment_Latest.getData()
					.getSource().getOppose());
		}

		comment_image = (ImageView) topview
				.findViewById(R.id.comment_image);
		imageLoader.displayImage(media_urlsString, comment_image,
				options);
		myStemlistsAdapter = new MyStemlistsAdapter();
		latest_systemlist_listView.setAdapter(myStemlistsAdapter);
		latest_systemlist_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					}
				});
		// 解决listview 在scrollview 中只显示一个item的问题
		int totalHeight = 0;
		for (int i = 0; i < myStemlistsAdapter.getCount(); i++) {
			View listItem = myStemlistsAdapter
					.getView(i, null, latest_systemlist_listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params2 = latest_systemlist_listView
				.getLayoutParams();
		// A ListView inside a scrolling parent only measures one row, so its height is set to the
		// sum of all rows plus the dividers between them; three rows of 60 px with 2 px dividers
		// give 184 px.
		params2.height = totalHeight
				+ (latest_systemlist_listView.getDividerHeight() * (myStemlistsAdapter
						.getCount() - 1));
		latest_systemlist_listView.setLayoutParams(params2);
		// The header must be added before setAdapter on this ListView.
		latest_list_listView = latest_list_listView_pull.getRefreshableView();
		latest_list_listView.addHeaderView(topview);
		mListAdapter = new MyListAdapter();
		latest_list_listView.setAdapter(mListAdapter);
		// 设置刷新模式为 下拉、上拉模式
		latest_list_listView_pull.getLoadingLayoutProxy().setLoadingDrawable(
				getResources().getDrawable(R.drawable.android));
		// BOTH enables pull-down (pullData) and pull-up, each with its own labels.
		latest_list_listView_pull.setMode(PullToRefreshBase.Mode.BOTH);
		latest_list_listView_pull.getLoadingLayoutProxy(false, true)
				.setPullLabel("上拉加载更多");
		latest_list_listView_pull.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("加载更多");
		latest_list_listView_pull.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载");
		latest_list_listView_pull
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Shows the refresh time in the pull-down header before requesting page 1.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						pullData();
						// GetDataTask closes the refresh indicator after a fixed 100 ms pause,
						// whether or not pullData's reply has arrived yet.
						new GetDataTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up only closes the indicator through GetDataTask2; the next page
						// itself is fetched by the last-item-visible listener below.
						myComment_Latest.getData().getPager()
								.getPage_count();
						Integer.valueOf(myComment_Latest.getData()
								.getPager().getPage());
						new GetDataTask2().execute();
					}
				});
		latest_list_listView_pull
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Loads another page while the server's page count is at least the last
						// page requested; with a count of 3 this requests pages 2, 3 and 4, and
						// the reply for 4 ends paging.
						int curcount = myComment_Latest.getData().getPager().getPage_count()
								.intValue();
						if (curcount >= page) {
							loadMoreData();
						} else {
							showToast("没有了");
						}
					}
				});
		latest_list_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(CommentActivity.this,
						CommentDetailsActivity.class);
				i.putExtra("title", myComment_Latest.getData().getSource()
						.getTitle());
				// List positions count two header rows before the first comment, so position 2
				// maps to mylists index 0; the same index is passed on as the position extra.
				i.putExtra("tweet_id", mylists.get(position - 2).getTweet_id());
				i.putExtra("referrer_id", mylists.get(position - 2)
						.getReferrer_id());
				i.putExtra("position", String.valueOf(position - 2));
				i.putExtra("type", mylists.get(position - 2).getType());
				startActivity(i);
			}
		});
	}

	/**
	 * Animates the vote bars: a timer fires every 3 ms from no delay, and each tick posts one
	 * growth message to the main-thread handler, because views may only be changed there.
	 */
	private void showTimer() {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 0x1233;
				handler.sendMessage(msg);
				// Stops once the bar growing by bizhi_lan reaches its share of the target. In the
				// example it grows from 140 px toward 520 * 0.75 = 390 px, about 334 ticks, and
				// then message 2 shows the real totals.
				if (screenWidth * bizhi_lan <= lan_width) {
					timer.cancel();
					handler.sendEmptyMessage(2);
				}
			}
		}, 0, 3);
	}

	/**
	 * Appends a load-more page to the shared list; an empty page leaves the list and adapter
	 * untouched.
	 */
	private void fillList2() {
		List<Mylist> mylists_temp = myComment_Latest.getData().getList();
		if (mylists_temp.size() > 0) {
			mylists.addAll(mylists_temp);
			if (mListAdapter != null) {
				mListAdapter.notifyDataSetChanged();
			}
		}
	}

	private void fillList3() {
		// The old list is cleared before the field is reassigned, and MyListAdapter reads the
		// field on each call, so the notify shows the new page 1.
		mylists.clear();
		mylists = myComment_Latest.getData().getList();
		if (mListAdapter != null) {
			mListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Running number shown on both vote labels while the bars grow.
	 */
	private int addnum = 0;
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// One growth step per tick: each width grows by its share in pixels, and the labels
			// show the running addnum, which grows by 121 per tick.
			if (msg.what == 0x1233) {
				hong_width += bizhi_hong;
				lan_width += bizhi_lan;
				addnum += 121;
				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
						(int) (lan_width), ViewGroup.LayoutParams.WRAP_CONTENT);
				params1.setMargins(40, 0, 0, 0);
				RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
						(int) (hong_width), ViewGroup.LayoutParams.WRAP_CONTENT);
				params2.setMargins(0, 0, 40, 0);

				comment_fenshu_hong.setText(new StringBuilder().append(addnum)
						.append("票").toString());
				comment_fenshu_lan.setText(new StringBuilder().append(addnum)
						.append("票").toString());

				// comment_image_lan gets the width that grows by bizhi_hong and comment_image_hong
				// the one that grows by bizhi_lan; their margins are 40 px on the outer side.
				comment_image_lan.setLayoutParams(params2);
				comment_image_hong.setLayoutParams(params1);

			}
			// Final step after the timer stops: comment_fenshu_hong shows support_num and
			// comment_fenshu_lan shows oppose_num as whole numbers.
			if (msg.what == 2) {
				comment_fenshu_hong.setText(new StringBuilder().append(
						(int) support_num).append("票").toString());
				comment_fenshu_lan.setText(new StringBuilder().append(
						(int) oppose_num).append("票").toString());
			}
		}
	};

	/**
	 * Adapter for the header's system entries. Each row offers a vote whose lock is kept per entry
	 * id in preferences.
	 */
	public class MyStemlistsAdapter extends BaseAdapter {
		/**
		 * A single holder field shared by every getView call; the click listeners read it when
		 * they run, not when they are set.
		 */
		SysViewHolder holder = null;

		@Override
		public int getCount() {
			return mSystemlists.size();
		}

		@Override
		public Object getItem(int position) {
			return mSystemlists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			// Inflates a row only when no recycled view is given; otherwise the tagged holder is
			// reused.
			if (convertView == null) {
				View itemView = View.inflate(getApplicationContext(),
						R.layout.tz_activity_comment_latest_list_item1, null);
				holder = new SysViewHolder(itemView);
				itemView.setTag(holder);
				convertView = itemView;
			} else {
				holder = (SysViewHolder) convertView.getTag();
			}
			holder.title1.setText(mSystemlists.get(position)
					.getTitle());
			holder.title2.setText(mSystemlists.get(position)
					.getTitle());
			holder.total1.setText(mSystemlists.get(position)
					.getTotal());
			holder.total2.setText(mSystemlists.get(position)
					.getTotal());
			// Both halves of a row vote for the same entry; a vote is refused when the preference
			// key "vote2_id" plus the entry id already holds that id.
			holder.relativeLayout1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Integer supports = Integer.valueOf((String) holder.total1
							.getText());
					// 给用户加锁，最多只能投一次票
					if (SharePrefUtil.getString(getApplicationContext(),
							"vote2_id" + mSystemlists.get(position).getId(), "")
							.equals(mSystemlists.get(position).getId()))
					{
						showToast("您只赞一次", Toast.LENGTH_SHORT);
					} else {
						comment_vote2_id(position, "1");
					}

				}
			});
			holder.relativeLayout2
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Integer opposes = Integer
									.valueOf((String) holder.total2.getText());
							// 给用户加锁，最多只能投一次票
							if (SharePrefUtil.getString(
									getApplicationContext(), "vote2_id"
											+ mSystemlists.get(position).getId(),
									"").equals(mSystemlists.get(position).getId())) {
								showToast("您只赞一次", Toast.LENGTH_SHORT);
							} else {
								comment_vote2_id(position, "2");
							}

						}
					});

			// Type 1 shows linearLayout2 and type 2 shows linearLayout1; any other value leaves
			// the visibility a recycled row already had.
			switch (Integer.valueOf(mSystemlists.get(position)
					.getType()).intValue()) {
				case 1:
					holder.linearLayout1.setVisibility(View.GONE);
					holder.linearLayout2.setVisibility(View.VISIBLE);
					break;
				case 2:
					holder.linearLayout2.setVisibility(View.GONE);
					holder.linearLayout1.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		/**
		 * Sends the entry vote with the device uuid and entry id. On success it stores the
		 * per-entry lock and raises the entry's total by one locally, so the list shows the new
		 * count without a reload.
		 */
		protected void comment_vote2_id(final int position, String vote2_type) {
			RequestParams params = new RequestParams();
			User mUser = User.getInstance();
			params.addBodyParameter("device", "android");
			params.addBodyParameter("user_id", "");
			params.addBodyParameter("uuid", getuuid());
			params.addBodyParameter("id",mSystemlists.get(position).getId());
			Log.i("accp","post>>>:user_id" + getuuid() + (mSystemlists.get(position).getId()));
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST,
					"http://api.example/comment/vote2",
					params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current,
											  boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String string = responseInfo.result;
							Log.i("accp", string);
							BaseBean votebean = new BaseBean();
							if (string != null) {
								votebean = GsonTools.changeGsonToBean(string,
										BaseBean.class);
							}
							if (votebean.getResult()) {
								showToast("+1");
								SharePrefUtil.saveString(CommentActivity.this,
										"vote2_id" + mSystemlists.get(position).getId(), mSystemlists.get(position).getId());
								// Example: a total of "7" becomes "8", then notifyDataSetChanged
								// re-renders the rows from mSystemlists.
								mSystemlists.get(position).setTotal(String.valueOf((Integer.valueOf(mSystemlists.get(position).getTotal()).intValue() + 1)));
								if (myStemlistsAdapter != null) {
									myStemlistsAdapter.notifyDataSetChanged();
								}
							}else {
								showToast("请稍后再试！");
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							showToast("网络忙，请稍后再试", Toast.LENGTH_SHORT);
						}
					});
		}
	}

	/**
	 * Adapter for user comments; every call reads the static mylists field, so replacing or
	 * appending to that list is enough before notifying.
	 */
	public class MyListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mylists.size();
		}

		@Override
		public Object getItem(int position) {
			return mylists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A local holder per call, unlike MyStemlistsAdapter, so each row binds its own views.
			MylistHolder holder = null;
			if (convertView == null) {
				View itemView = View
						.inflate(
								getApplicationContext(),
								R.layout.tz_activity_comment_latest_list_item2,
								null);
				holder = new MylistHolder(itemView);
				itemView.setTag(holder);
				convertView = itemView;
			} else {
				holder = (MylistHolder) convertView.getTag();
			}
			holder.icon
					.setImageDrawable(getResources()
							.getDrawable(
									R.drawable.tz_activity_comment_fandui_text_styel));
			holder.icon
					.setImageDrawable(getResources()
							.getDrawable(
									R.drawable.tz_activity_comment_zheng_text__styel));
			holder.content_text.setText(mylists.get(position).getContent());
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// The digits "111" are appended to the create time text before it is parsed as a long
			// and passed to Date as milliseconds; for example 1400000000 becomes 1400000000111.
			// The formatted date is then passed through MyStringUtils.friendly_time.
			Date d1 = new Date(Long.valueOf(new StringBuilder().append(
					mylists.get(position).getCreate_time()).append("111")
					.toString()).longValue());
			String t1 = format.format(d1);
			String time1 = MyStringUtils.friendly_time(t1);
			holder.create_time_text.setText(new StringBuilder().append(
					mylists.get(position).getUser().getNickname()).append(
					"\t\t").append(time1).toString());
			String reply_total = mylists.get(position).getReplies();
			// Rows with replies show the reply box and count; rows without show the reply icon and
			// the plain "回复" label.
			if (Integer.valueOf(reply_total) > 0) {
				holder.reply_content_bg.setVisibility(View.VISIBLE);
				holder.replies_text.setText(new StringBuilder().append(
						reply_total).append("回复").toString());
				holder.reply_icon.setVisibility(View.GONE);
				Log.i("mylist", new StringBuilder().append(mylists.size())
						.toString());
				Log.i("mylist", String.valueOf(position));
				// A recycled row keeps no other comment's reply when this one's cannot be read.
				holder.reply_content.setText("");
				holder.reply_nickname.setText("");
				holder.reply_create_time.setText("");
				// Any failure while reading or formatting the reply is swallowed, leaving the
				// fields cleared just above.
				try {
					holder.reply_content.setText(new StringBuilder().append(
							mylists.get(position).getReply().getContent())
							.toString());
					Log.i("mylist", "空指针");
					holder.reply_nickname
							.setText(new StringBuilder()
									.append(mylists.get(position).getReply()
											.getNickname()).toString());
					Log.i("mylist", "空指针2");
					SimpleDateFormat format1 = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date d11 = new Date(Long.valueOf(new StringBuilder().append(
									mylists.get(position).getReply()
											.getCreate_time()).append("111").toString())
							.longValue());
					String replytime = MyStringUtils.friendly_time(format1
							.format(d11));
					holder.reply_create_time.setText(replytime);
				} catch (Exception e) {
				}
			} else {
				holder.reply_icon.setVisibility(View.VISIBLE);
				holder.reply_content_bg.setVisibility(View.GONE);
				holder.replies_text.setText("回复");
				holder.reply_nickname.setText("");
				holder.reply_create_time.setText("");
			}
			// Type 1 (support) and type 2 (oppose) choose the row colour and the icon, overriding
			// the two icon settings above; other types keep the recycled row's colour.
			switch (Integer.valueOf(mylists.get(position).getType())
					.intValue()) {
			case 1:
				holder.bg.setBackgroundColor(Color.parseColor("#652D1E"));
				holder.icon
						.setImageResource(R.drawable.tz_activity_comment_latest_details_title_support);
				break;
			case 2:
				holder.bg.setBackgroundColor(Color.parseColor("#273037"));
				holder.icon
						.setImageResource(R.drawable.tz_activity_comment_latest_details_against);
				break;
			}
			return convertView;
		}
	}

	/**
	 * Row views of a comment, looked up once per inflated row and kept in the row's tag.
	 */
	public class MylistHolder {
		private ImageView icon;
		private TextView content_text;
		private TextView create_time_text;
		private TextView replies_text;
		private ImageView reply_icon;
		private TextView reply_content;
		private TextView reply_nickname;
		private RelativeLayout moRelativeLayout;
		private RelativeLayout bg;
		private RelativeLayout reply_content_bg;
		private TextView reply_create_time;

		public MylistHolder(View itemView) {
			icon = (ImageView) itemView
					.findViewById(R.id.tz_activity_comment_latest_details_against_icon);
			content_text = (TextView) itemView
					.findViewById(R.id.tz_activity_comment_latest_details_comment);
			create_time_text = (TextView) itemView
					.findViewById(R.id.tz_activity_comment_latest_details_time);
			replies_text = (TextView) itemView
					.findViewById(R.id.tz_activity_comment_latest_details_replies);
			reply_icon = (ImageView) itemView
					.findViewById(R.id.tz_activity_comment_latest_reply_icon);
			reply_content = (TextView) itemView
					.findViewById(R.id.tz_activity_comment_latest_reply_content);
			reply_nickname = (TextView) itemView
					.findViewById(R.id.tz_activity_comment_latest_reply_nickname);
			moRelativeLayout = (RelativeLayout) itemView
					.findViewById(R.id.tz_activity_comment_latest_reply_more);
			bg = (RelativeLayout) itemView
					.findViewById(R.id.tz_activity_comment_latest_list_item2);
			reply_content_bg = (RelativeLayout) itemView
					.findViewById(R.id.tz_activity_comment_latest_reply_content_bg);
			reply_create_time = (TextView) itemView
					.findViewById(R.id.tz_activity_comment_latest_reply_create_time);
		}
	}

	/**
	 * Row views of a system entry, looked up once per inflated row; the two halves carry the same
	 * title and total.
	 */
	public class SysViewHolder {
		public TextView title1;
		public TextView title2;
		public TextView total1;
		public TextView total2;
		public ImageView imageView1;
		public ImageView imageView2;
		public RelativeLayout relativeLayout1;
		public RelativeLayout relativeLayout2;
		private LinearLayout linearLayout1;
		private LinearLayout linearLayout2;

		public SysViewHolder(View itemView) {
			linearLayout1 = (LinearLayout) itemView
					.findViewById(R.id.tz_activity_comment_latest_list_item_lanse);
			linearLayout2 = (LinearLayout) itemView
					.findViewById(R.id.tz_activity_comment_latest_list_item_hongse);
			title1 = (TextView) itemView
					.findViewById(R.id.tz_activity_comment_latest_details_comment_iteme1_title);
			title2 = (TextView) itemView
					.findViewById(R.id.tz_activity_comment_latest_details_comment_iteme1_title2);
			total1 = (TextView) itemView
					.findViewById(R.id.tz_activity_comment_latest_list_item1_total);
			total2 = (TextView) itemView
					.findViewById(R.id.tz_activity_comment_latest_list_item1_total2);
			imageView1 = (ImageView) itemView
					.findViewById(R.id.tz_activity_comment_latest_list_item1_imageView1);
			imageView2 = (ImageView) itemView
					.findViewById(R.id.tz_activity_comment_latest_list_item1_imageView2);
			relativeLayout1 = (RelativeLayout) itemView
					.findViewById(R.id.tz_activity_comment_latest_list_item1__relativeLayout1);
			relativeLayout2 = (RelativeLayout) itemView
					.findViewById(R.id.tz_activity_comment_latest_list_item1__relativeLayout2);
		}
	}

	/**
	 * Login prompt whose cancel button reloads the screen as an anonymous user: it rebuilds the
	 * request with an empty user id and page 1 and reloads, or shows the no-network prompt and the
	 * cached data.
	 */
	public void showLogin(Context context, String content) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setIcon(R.drawable.longshow).setTitle(R.string.app_name)
				.setMessage(content)
				.setPositiveButton("马上登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent login = new Intent(CommentActivity.this,
								Login_Activity_Main.class);
						Bundle bundle = new Bundle();
						bundle.putInt("num", 0);
						login.putExtras(bundle);
						CommentActivity.this.startActivity(login);
					}
				})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								User mUser = User.getInstance();

								// Starts over at page "1" with the usual page size, independent of
								// the current page field.
								comment_Latest_post = new Comment_post(
										"", getuuid(), "0",
										String.valueOf(number), "1");

								initView();

								if (NetUtil
										.checkNetWork(getApplicationContext())) {
									initData();
								} else {
									try {
										PromptManager.showNoNetWork(CommentActivity.this);
									} catch (Exception e) {
									}
									loadhistory_data();
								}
							}
						}).show();
	}

	/**
	 * Login prompt used before posting; cancel only closes the dialog and keeps the current data.
	 */
	public void showLogin2(Context context, String content) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setIcon(R.drawable.longshow).setTitle(R.string.app_name)
				.setMessage(content)
				.setPositiveButton("马上登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent login = new Intent(CommentActivity.this,
								Login_Activity_Main.class);
						Bundle bundle = new Bundle();
						bundle.putInt("num", 0);
						login.putExtras(bundle);
						CommentActivity.this.startActivity(login);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Waits 100 ms off the main thread, then closes the pull-to-refresh indicator and refreshes
	 * the comment adapter on the main thread.
	 */
	private class GetDataTask extends AsyncTask<Object, Void, Object> {
		@Override
		protected Object doInBackground(Object... params) {
			try {
				// An interrupted sleep just ends the wait early; the result is always null.
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Call onRefreshComplete when the list has been refreshed.
			latest_list_listView_pull.onRefreshComplete();
			if (mListAdapter != null) {
				mListAdapter.notifyDataSetChanged();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Same 100 ms wait and completion as GetDataTask, used for the pull-up gesture.
	 */
	private class GetDataTask2 extends GetDataTask {
		@Override
		protected Object doInBackground(Object... params) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Calls GetJsonTool.savepostMapOrreadfile with fixed arguments each time the activity pauses,
	 * before the base class pause runs.
	 */
	@Override
	public void onPause() {
		GetJsonTool.savepostMapOrreadfile(this, "", "blhupdate", "0",
				"blhtime");
		super.onPause();
	}
}
