/*
 * Shows the first quiz question and its answers as a list. initData requests the recommendation
 * endpoint on a worker thread with a null second argument and parses the result. It then posts
 * code 0, 1 or 2 to a main-thread handler, as the school grid does. Tapping an answer that has a
 * non-empty answer_id opens the next question screen and passes that id along.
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
public class SixfactionStrategyActivityInTestImmediately extends MyBaseActivity {

	@ViewInject(R.id.tv_issue_txt)
	private TextView issue_txt;

	@ViewInject(R.id.listView)
	private ListView lv;
	private IssueAdapter adapter;
	private GetIssue issue;
	private String issueJson = "";

	Dialog mLoadingDialog;
	boolean loaded = false;

	@OnClick(R.id.tz_six_faction_strategy_in_test_immediately_back) // 返回按钮
	public void onClickBack(View v) {
		finish();
	}

	/**
	 * position indexes issue.getAnswer(), the same list the adapter displays, so the tapped row
	 * and the answer always match. Rows exist only after code 0, so issue is already set.
	 */
	@OnItemClick(R.id.listView)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!TextUtils.isEmpty(issue.getAnswer().get(position).getAnswer_id())
				&& !TextUtils.equals(issue.getAnswer().get(position)
						.getAnswer_id(), "")) {
			Intent i = new Intent(this,
					SixfactionStrategyActivityInTestImmediatelySelectOccupation.class);
			// The next screen reads this extra under the same "answer_id" key and sends it with
			// its own request.
			i.putExtra("answer_id", issue.getAnswer().get(position)
					.getAnswer_id());
			startActivity(i);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_six_faction_strategy_in_test_immediately);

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
		if (loaded == false) {
			mLoadingDialog.show();
			new Thread() {
				public void run() {
					try {
						// The null second argument asks for the opening question; the next screen
						// calls the same endpoint with the chosen answer_id.
						issueJson = GetJsonFromNet
								.getIssueJson("http://api.example/api/get_school_recommend", null)
								.readString();
						if (!TextUtils.equals(issueJson, "")) {
							issue = GsonTools.getIssueData(issueJson);
							Log.i("xu", issue.toString());
						}
						if (issue != null) {
							handler.sendEmptyMessage(0);
						}
						if (issue.getCode() > 0) {
							handler.sendMessage(handler.obtainMessage(2,
									issue.getMsg()));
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
	 * Runs on the main thread. Code 0 shows the question and answers, 1 toasts a network error and
	 * allows a retry, and 2 toasts the server's message without changing loaded.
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
				Toast.makeText(SixfactionStrategyActivityInTestImmediately.this, "网络异常,请检查网络后重试",
						Toast.LENGTH_LONG).show();
				mLoadingDialog.dismiss();
				loaded = false;
				break;
			case 2:
				Toast.makeText(SixfactionStrategyActivityInTestImmediately.this,
						String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
				mLoadingDialog.dismiss();
				break;
			}
		};
	};

	@Override
	public void initView() {
		// The question and the list appear only when the parsed question is not the empty string.
		if (issue != null && !TextUtils.equals(issue.getQuestion(), "")) {
			// The question is prefixed with "Q:" before display.
			issue_txt.setText("Q:" + issue.getQuestion());
			adapter = new IssueAdapter(this, issue.getAnswer());
			lv.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * One row per answer. An empty text leaves the row blank.
	 */
	public class IssueAdapter extends BaseAdapter {
		public ImageLoader imageLoader = ImageLoader.getInstance();
		private List<GetIssue.Ianswer> list;
		private Context context;
		private DisplayImageOptions options; // 配置图片加载及显示选项

		public IssueAdapter(Context context, List<GetIssue.Ianswer> list) {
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
						R.layout.tz_select2_item, null);
				vh = new ViewHolder(convertView);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			// The else branch clears any text a recycled row still shows from its previous answer.
			if (!TextUtils.equals(list.get(position).getAnswer(), "")) {
				vh.select.setText(list.get(position).getAnswer());
			} else {
				vh.select.setText("");
			}

			return convertView;
		}
	}

	/**
	 * Holds the one text view of an answer row so rebinding skips findViewById.
	 */
	class ViewHolder {
		private TextView select;

		public ViewHolder(View v) {
			select = (TextView) v.findViewById(R.id.select);
		}
	}
}
