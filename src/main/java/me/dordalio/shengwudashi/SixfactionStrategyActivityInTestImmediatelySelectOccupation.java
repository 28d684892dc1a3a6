/*
 * Shows the follow-up quiz question for the answer chosen on the previous screen, with its answers
 * as a list. initData reads answer_id from the intent and sends it to the recommendation endpoint
 * on a worker thread. The parsed result is posted to a main-thread handler with code 0, 1 or 2.
 * Tapping an answer with a non-empty answer_id opens the faction recommendation screen and
 * forwards that id. The loaded flag stops repeat fetches once code 0 has arrived.
 */
package me.dordalio.shengwudashi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import me.dordalio.shengwudashi.bean.GetIssue;
import me.dordalio.shengwudashi.utils.GetJsonFromNet;
import me.dordalio.shengwudashi.utils.GsonTools;

@SuppressLint("HandlerLeak")
public class SixfactionStrategyActivityInTestImmediatelySelectOccupation extends
		MyBaseActivity {

	@ViewInject(R.id.tv_issue_text)
	private TextView tv_issue_text;

	@ViewInject(R.id.lv_listview)
	private ListView lv;
	private IssueTwoAdapter adapter;
	private GetIssue getIssue;
	private String answer_id = "";
	private String issueJson = "";

	Dialog mLoadingDialog;
	boolean loaded = false;

	@OnClick(R.id.iv_back)
	public void back(View v) {
		finish();
	}

	/**
	 * The row index maps straight into getIssue.getAnswer(), the list behind the adapter. Only
	 * answers with a non-null, non-empty id lead anywhere.
	 */
	@OnItemClick(R.id.lv_listview)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!TextUtils.isEmpty(getIssue.getAnswer().get(position)
				.getAnswer_id())
				&& !TextUtils.equals(getIssue.getAnswer().get(position)
						.getAnswer_id(), "")) {
			Intent i = new Intent(
					this,
					SixFactionStrategyIinTestImmediatelyRecommendFaction.class);
			// Forwards the id under the same "answer_id" key this screen itself received.
			i.putExtra("answer_id", getIssue.getAnswer().get(position)
					.getAnswer_id());
			startActivity(i);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_six_faction_strategy_in_test_immediately_select_occupation);

		ViewUtils.inject(this);
		initDialog();
		initData();
	}

	private void initDialog() {
		mLoadingDialog = new Dialog(this, R.style.dialog);
		mLoadingDialog.setContentView(View.inflate(this, R.layout.dialog_loading_layout, null));
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.getWindow().setGravity(Gravity.CENTER);
	}

	@Override
	public void initData() {
		// Read from the intent on every initData call, so the extra set by the previous screen
		// drives the request.
		answer_id = getIntent().getStringExtra("answer_id");
		// Skipped once loaded (loaded true) or when the id is an empty string.
		if (loaded == false && !TextUtils.equals(answer_id, "")) {
			mLoadingDialog.show();
			new Thread() {
				public void run() {
					try {
						// Same endpoint as the first question, but the chosen answer_id selects
						// which follow-up question comes back.
						issueJson = GetJsonFromNet
								.getIssueJson("http://api.example/api/get_school_recommend",
										answer_id).readString();
						Log.i("xu", issueJson);
						if (!TextUtils.equals(issueJson, "")) {
							getIssue = GsonTools.getIssueData(issueJson);
							Log.i("xu", getIssue.toString());
						}
						// When the parsed code is above zero, code 0 is posted first and code 2
						// after it, so the list is built and then the server's message is toasted.
						if (getIssue != null) {
							handler.sendEmptyMessage(0);
						}
						if (getIssue.getCode() > 0) {
							handler.sendMessage(handler.obtainMessage(2,
									getIssue.getMsg()));
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(1);
						e.printStackTrace();
					}
				};
			}.start();
		}
	}

	/**
	 * Handles each message on the main thread. Only code 0 sets loaded; code 1 resets it so a
	 * later initData retries, and code 2 only toasts and dismisses.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initView();
				mLoadingDialog.dismiss();
				loaded = true;
				break;
			case 1:
				Toast.makeText(
						SixfactionStrategyActivityInTestImmediatelySelectOccupation.this, "网络异常,请检查网络后重试",
						Toast.LENGTH_LONG).show();
				mLoadingDialog.dismiss();
				loaded = false;
				break;
			case 2:
				Toast.makeText(
						SixfactionStrategyActivityInTestImmediatelySelectOccupation.this,
						String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
				mLoadingDialog.dismiss();
				break;
			}
		};
	};

	@Override
	public void initView() {
		// Nothing is shown unless parsing succeeded and the question is not the empty string.
		if (getIssue != null && !TextUtils.equals(getIssue.getQuestion(), "")) {
			tv_issue_text.setText("Q:" + getIssue.getQuestion());
			// A new adapter is built only when the answer list is non-null.
			if (getIssue.getAnswer() != null) {
				adapter = new IssueTwoAdapter(this, getIssue.getAnswer());
			}
			lv.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * One row per answer. An empty text leaves the row blank.
	 */
	public class IssueTwoAdapter extends BaseAdapter {
		public ImageLoader imageLoader = ImageLoader.getInstance();
		private List<GetIssue.Ianswer> list;
		private Context context;
		private DisplayImageOptions options; // 配置图片加载及显示选项

		public IssueTwoAdapter(Context context, List<GetIssue.Ianswer> list) {
			this.list = list;
			this.context = context;
			options = new DisplayImageOptions.Builder()
					.cacheOnDisk(true) // 启用外存缓存
					.considerExifParams(true) // 考虑JPEG图像的EXIF参数
					.build();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.tz_select3_item, null);
				vh = new ViewHolder(convertView);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			// Setting "" in the else branch wipes text left over from the row's previous binding.
			if (!TextUtils.equals(list.get(position).getAnswer(), "")) {
				vh.select.setText(list.get(position).getAnswer());
			} else {
				vh.select.setText("");
			}

			return convertView;
		}
	}

	/**
	 * Caches the answer text view of a row from the tv_select id.
	 */
	class ViewHolder {
		private TextView select;

		public ViewHolder(View v) {
			select = (TextView) v.findViewById(R.id.tv_select);
		}
	}
}
