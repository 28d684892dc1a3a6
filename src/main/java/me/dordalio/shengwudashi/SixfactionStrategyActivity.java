/*
 * Shows a grid of schools loaded from a remote endpoint, plus a button that starts the quiz and a
 * back button. onCreate binds the views, builds a loading dialog, and then calls initData, which
 * fetches and parses the JSON on a worker thread. The worker posts a code to the main-thread
 * handler: 0 builds the grid, 1 reports a network failure, and 2 toasts the server's message. The
 * loaded flag is set only by code 0, and it stops initData from fetching again. Each grid cell
 * darkens while pressed and opens the school's page in a web view on release.
 */
package me.dordalio.shengwudashi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import me.dordalio.shengwudashi.bean.GetSchools;
import me.dordalio.shengwudashi.utils.GetJsonFromNet;
import me.dordalio.shengwudashi.utils.GsonTools;

@SuppressLint({"HandlerLeak","ShowToast"})
public class SixfactionStrategyActivity extends MyBaseActivity {

	@ViewInject(R.id.gridview)
	private GridView gv;

	private SchoolsAdapter adapter;
	private GetSchools schools;
	private String schoolsJson = "";
	Dialog mLoadingDialog;
	boolean loaded=false;
	
	// Both views go to this one xUtils-bound method, and the switch picks the action by view id.
	// The binding only exists after ViewUtils.inject runs in onCreate.
	@OnClick({ R.id.ib_back, R.id.menghuanxiyou_select_menpai_text })
	public void onClickSikp(View v) {
		switch (v.getId()) {
		case R.id.menghuanxiyou_select_menpai_text: // 开始测试
			Intent i = new Intent(SixfactionStrategyActivity.this,
					SixfactionStrategyActivityInTestImmediately.class);
			startActivity(i);
			break;
		case R.id.ib_back: // 退出
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_six_faction_strategy);

		// Must follow setContentView so the @ViewInject and @OnClick ids resolve against the
		// inflated layout; before this, gv is null.
		ViewUtils.inject(this);
		// The dialog has to exist before initData, because initData shows it at once.
		initDialog();
		initData();
	}

	private void initDialog() {
		mLoadingDialog = new Dialog(this, R.style.dialog);
		mLoadingDialog.setContentView(View.inflate(this, R.layout.dialog_loading_layout, null));
		// Touching outside does not close the dialog, so it stays up until a handler message
		// dismisses it.
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.getWindow().setGravity(Gravity.CENTER);
	}

	@Override
	public void initData() {
		// loaded becomes true only after code 0. A failed fetch (code 1) leaves it false, so a
		// later initData call fetches again.
		if (loaded==false) {
			mLoadingDialog.show();
			new Thread() {
				public void run() {
					try {
						// Network I/O runs here, off the main thread. The result goes into fields
						// that the handler reads after its message arrives.
						schoolsJson = GetJsonFromNet.getSchoolsJson("http://api.example/api/get_schools").readString();
						if (!TextUtils.equals(schoolsJson, "")) {
							schools = GsonTools.getSchoolsData(schoolsJson);
						}
						// When the parsed code is above zero, this sends code 0 and then code 2,
						// so the grid is built first and the server's message is toasted after it.
						if (schools != null) {
							handler.sendEmptyMessage(0);
						}
						if (schools.getCode() > 0) {
							handler.sendMessage(handler.obtainMessage(2,schools.getMsg()));
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(1);
						e.printStackTrace();
					}
				};
			}.start();
		}
	}

	// Created while the activity is constructed on the main thread, so handleMessage runs there
	// and can touch views. Code 0 means parsed data is ready, 1 means any exception during fetch
	// or parse, and 2 carries the server's message in msg.obj.
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initView();
				mLoadingDialog.dismiss();
				loaded=true;
				break;
			case 1:
				Toast.makeText(SixfactionStrategyActivity.this, "网络异常,请检查网络后重试",Toast.LENGTH_LONG).show();
				mLoadingDialog.dismiss();
				loaded=false;
				break;
			// Dismisses the dialog but leaves loaded as it was.
			case 2:
				Toast.makeText(SixfactionStrategyActivity.this, String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
				mLoadingDialog.dismiss();
				break;
			}
		};
	};

	@Override
	public void initView() {
		// The grid gets an adapter only when parsing produced an object; otherwise it stays empty.
		if (schools != null) {
			adapter = new SchoolsAdapter(this, schools.getResult());
			gv.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
	}

	// One grid cell per school. Pressing an icon darkens it, and releasing it opens the school's
	// page when a url is present. A cancelled press (the grid scrolls) only undarkens it.
	public class SchoolsAdapter extends BaseAdapter {
		public ImageLoader imageLoader = ImageLoader.getInstance();
		/**
		 * A 4x5 color matrix whose fifth column adds an offset to each channel. With -50 on red,
		 * green and blue, a pixel of (200, 120, 30) becomes (150, 70, 0) after clamping, and alpha
		 * is left alone.
		 */
		public final float[] BT_SELECTED = new float[] { 1, 0, 0, 0, -50,
				0, 1, 0, 0, -50, 0, 0, 1, 0, -50, 0, 0, 0, 1, 0 }; // 点击效果
		/**
		 * The identity matrix: every channel passes through unchanged, so applying it undoes the
		 * pressed darkening.
		 */
		public final float[] BT_NOT_SELECTED = new float[] { 1, 0, 0, 0, 0,
				0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 }; // 松开效果
		private List<GetSchools.Sresult> list;
		private Context context;
		private DisplayImageOptions options; // 配置图片加载及显示选项

		public SchoolsAdapter(Context context, List<GetSchools.Sresult> list) {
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
			// Standard view recycling: a new row is inflated only when there is nothing to reuse,
			// and its holder is kept in the tag for later binds.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.tz_select_item, null);
				vh = new ViewHolder(convertView);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			// The image is loaded asynchronously with disk caching, and the name is set directly
			// on each bind.
			imageLoader.displayImage(list.get(position).getSchool_icon(), vh.ib_itemimage, options);
			vh.tv_itemtext.setText(list.get(position).getSchool_name());
			
			// The listener is replaced on every bind so it captures this position rather than the
			// one a recycled cell was last bound to.
			vh.ib_itemimage.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// An ImageView gets the filter on its image; any other view gets it on its
						// background drawable instead.
						if (v instanceof android.widget.ImageView) {
							ImageView iv = (ImageView) v;
							iv.setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
						} else {
							v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
							v.setBackgroundDrawable(v.getBackground());
						}
					} else if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL) {
						if (v instanceof android.widget.ImageView) {
							ImageView iv = (ImageView) v;
							iv.setColorFilter(new ColorMatrixColorFilter(BT_NOT_SELECTED));
						} else {
							v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_NOT_SELECTED));
							v.setBackgroundDrawable(v.getBackground());
						}
						
						// Only a real release opens the page, and only when the item's url is
						// neither null nor empty.
						if (event.getAction() == MotionEvent.ACTION_UP
								&& !TextUtils.isEmpty(list.get(position).getUrl()) && !TextUtils.equals(list.get(position).getUrl(), "")) {
							Intent i = new Intent(SixfactionStrategyActivity.this, WebviewActivity.class);
							i.putExtra("title", list.get(position).getSchool_name());
							i.putExtra("tag", "qq");
							i.putExtra("dspay", "a");
							i.putExtra("url", list.get(position).getUrl());
							startActivity(i);
						}

					}
					// Returning true consumes every event of the gesture, so this listener
					// receives the ACTION_UP it relies on.
					return true;
				}
			});

			return convertView;
		}
	}

	// Caches the child views of one cell so a recycled cell skips findViewById.
	class ViewHolder {
		private ImageView ib_itemimage;
		private TextView tv_itemtext;
		@SuppressWarnings("unused")
		private View tier;

		public ViewHolder(View v) {
			ib_itemimage = (ImageView) v.findViewById(R.id.ib_itemimage);
			tv_itemtext = (TextView) v.findViewById(R.id.tv_itemtext);
			tier = v.findViewById(R.id.tier);
		}
	}
}
