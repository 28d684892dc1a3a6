/*
 * Collects a pet name, a game user name, an optional comment and a picture, and posts them as a
 * multipart request. Picture paths live in the static list Bimp.drr. GridAdapter.loading() turns
 * them into bitmaps in Bimp.bmp on a worker thread and writes each one as imageN.png under
 * getFilesDir(), where the submit handler reads the files back. onResume reruns that loading, so a
 * path added while another screen was on top appears on return. The lock flag and the progress
 * dialog stop a second tap from sending again while a request is pending. Both Bimp lists are
 * cleared on create, on a successful upload, on removal and on destroy.
 */
package me.dordalio.shengwudashi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.dordalio.shengwudashi.lookpic.Bimp;
import me.dordalio.shengwudashi.pic.activity.ImageGroid_Parent_Activity;
import me.dordalio.shengwudashi.utils.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DordaLioBabyActivity extends MyBaseActivity implements TextWatcher {
	private GridView baby_noScrollgridview;
	private GridAdapter adapter;
	private AlertDialog dialog;
	private AlertDialog.Builder builder;
	private ImageView sumbit_datu_pic;
	private EditText submitText;
	private ImageView baby_subject_back;
	/**
	 * Path recorded for a TAKE_PICTURE result; onActivityResult adds it to Bimp.drr.
	 */
	private String path = "";
	private final static int TAKE_PICTURE = 0;
	/**
	 * Bound by ViewUtils.inject in onCreate, so it stays null until then.
	 */
	@ViewInject(R.id.baby_name_edit)
	private EditText baby_name_edit;
	@ViewInject(R.id.baby_service_name_edit)
	private EditText baby_service_name_edit;
	@ViewInject(R.id.baby_pic_fangda)
	private ImageView baby_pic_fangda;

	/**
	 * Bound by ViewUtils.inject; shows a dialog built from submit_pic_click, and tapping its image
	 * closes the dialog.
	 */
	@OnClick({ R.id.baby_pic_fangda })
	public void clickMethod(View view) {
		switch (view.getId()) {
		case R.id.baby_pic_fangda:
			getLayoutInflater();
			View v = LayoutInflater.from(getApplicationContext()).inflate(
							R.layout.submit_pic_click, null);
			sumbit_datu_pic = (ImageView) v.findViewById(R.id.sumbit_datu_pic);
			builder = new AlertDialog.Builder(this);
			builder.setView(v);
			dialog = builder.create();
			dialog.show();
			sumbit_datu_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;

		default:
			break;
		}
	}

	/**
	 * Upload progress dialog; it is showing while a request is pending.
	 */
	private AlertDialog progressDialog;
	private boolean lock = false;
	private Button baby_publicshe_sumbit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dordalio_baby_pic_sumbit);
		// Injection has to follow setContentView so the annotated views exist, and has to precede
		// Init, which uses both injected name fields.
		ViewUtils.inject(this);
		// 消除上一次残留
		Bimp.bmp.clear();
		Bimp.drr.clear();
		Init();

	}

	public void Init() {
		submitText = (EditText) findViewById(R.id.submit_content);

		// The activity itself watches both name fields and recolours the submit button in
		// onTextChanged.
		baby_name_edit.addTextChangedListener(this);
		baby_service_name_edit.addTextChangedListener(this);
		baby_publicshe_sumbit = (Button) findViewById(R.id.baby_publicshe_sumbit);
		baby_publicshe_sumbit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// lock is set by the click below and by onTextChanged whenever a field is blank.
				// Only the upload callbacks clear it. While the progress dialog shows, an upload is
				// in flight and a second tap sends nothing.
				if (lock && baby_name_edit.getText().toString().equals("")
						|| progressDialog != null && progressDialog.isShowing()) {
					return;
				}
				// If the check below fails, lock stays true, so a later tap stops at the guard
				// only while the pet-name field is exactly empty.
				lock = true;
				// Both names must be non-blank and at least one picture must be loaded (the grid shows
				// it once its file is written).
				if (baby_service_name_edit.getText().toString().trim()
						.equals("")
						|| baby_name_edit.getText().toString().trim()
								.equals("") || Bimp.bmp.size()<=0) {
					Toast.makeText(getApplicationContext(), "请填写完毕", Toast.LENGTH_LONG).show();
					return;
				}

				// 上传
				LayoutInflater inflater1 = getLayoutInflater();
				View views = inflater1.inflate(R.layout.userdefinedtoast,
						(ViewGroup) findViewById(R.id.toast_layout));
				AlertDialog.Builder builder = new AlertDialog.Builder(DordaLioBabyActivity.this);
				builder.setView(views);
				AlertDialog dialogToast = builder.create();
				// Outside touches cannot close the progress dialog. It is kept in progressDialog
				// so both upload callbacks can dismiss it.
				dialogToast.setCanceledOnTouchOutside(false);
				dialogToast.show();
				progressDialog = dialogToast;

				// 发送请求
				RequestParams params = new RequestParams();
				params.addBodyParameter("device", "Android");
				// The comment is sent only when it has non-blank text, and then untrimmed.
				if (!submitText.getText().toString().trim().equals("")) {
					params.addBodyParameter("comment", submitText.getText()
							.toString());
				}
				// game_user comes from the service-name field and pet_name from the pet-name
				// field.
				params.addBodyParameter("game_user", baby_service_name_edit
						.getText().toString());
				params.addBodyParameter("pet_name", baby_name_edit.getText()
						.toString());
				// 附加已保存的图片文件
				for (int x = 0; x < Bimp.bmp.size(); x++) {
					// loading() has written imageN.png under getFilesDir() for each index N of
					// Bimp.bmp. Every file goes under the same field name.
					String iconDir = getFilesDir() + "/" + "image" + x + ".png";
					File file = new File(iconDir);
					params.addBodyParameter("Fieldata", file);
				}
				// xUtils client built with a 10000 ms connection timeout.
				HttpUtils myHttpUtils = new HttpUtils(10000);
				myHttpUtils.send(HttpRequest.HttpMethod.POST, "http://pets.example/api/add_pets_show",
						params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								// Copies each top-level JSON key as a string; if parsing throws,
								// the map stays empty, maps.get("code") + "" becomes "null", and
								// the failure branch runs.
								Map<String, Object> maps = new HashMap<>();
								try {
									JSONObject s = new JSONObject(
											responseInfo.result);
									Iterator<String> i = s.keys();
									while (i.hasNext()) {
										String key = i.next();
										maps.put(key, s.getString(key));
									}
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
								// Only a code of "0" counts as success; for example {"code":0}
								// yields the string "0" through getString.
								if ((maps.get("code") + "").equals("0")) {
									Bimp.bmp.clear();
									Bimp.drr.clear();
									progressDialog.dismiss();
									lock = false;
									Toast.makeText(DordaLioBabyActivity.this,
											"上传成功", Toast.LENGTH_LONG).show();
									// Refreshes the grid after Bimp is cleared, so the add
									// placeholder shows again. Clearing the name fields then fires
									// onTextChanged, which sets lock back to true and greys the
									// button.
									adapter.notifyDataSetChanged();
									submitText.setText("");
									baby_name_edit.setText("");
									baby_service_name_edit.setText("");
								} else {
									progressDialog.dismiss();
									lock = false;
									Toast.makeText(DordaLioBabyActivity.this,
											"上传失败", Toast.LENGTH_LONG).show();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								progressDialog.dismiss();
								lock = false;
								Toast.makeText(DordaLioBabyActivity.this,
										"上传失败请检查网络...", 400).show();
							}
						});
			}
		});
		baby_noScrollgridview = (GridView) findViewById(R.id.baby_noScrollgridview);
		// Transparent selector, so tapping the cell shows no highlight.
		baby_noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		// Starts loading bitmaps for any paths already in Bimp.drr; the grid fills in when the
		// worker finishes.
		adapter.update();
		baby_noScrollgridview.setAdapter(adapter);
		baby_noScrollgridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						// getCount is 1, so position is always 0 and the picker opens only while
						// Bimp.bmp is empty; once a picture is loaded, tapping the cell does
						// nothing.
						if (position == Bimp.bmp.size()) {
							new PopupWindows(DordaLioBabyActivity.this, baby_noScrollgridview);
						}
					}
				});
		baby_subject_back = (ImageView) findViewById(R.id.baby_subject_back);
		baby_subject_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public String getString(String str) {
		if (str == null) {
			return "";
		}
		String s = null;
		for (int i = str.length() - 1; i > 0; i--) {
			str.charAt(i);
		}
		return s;
	}

	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public void update() {
			loading();
		}

		public int getCount() {
			return 1;
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_published_grida_image, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				holder.item_grida_jianhao = (ImageView) convertView
						.findViewById(R.id.item_grida_jianhao);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The remove icon is hidden over the placeholder and shown over a loaded bitmap.
			if (Bimp.bmp.size() == 0) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				holder.item_grida_jianhao.setVisibility(View.GONE);
			} else {
				holder.item_grida_jianhao
						.setImageResource(R.drawable.baby_sumbit_jian);
				holder.item_grida_jianhao.setVisibility(View.VISIBLE);
				holder.image.setImageBitmap(Bimp.bmp.get(position));
			}
			// Removing clears both Bimp lists, so all loaded pictures go at once, not only the one
			// shown.
			holder.item_grida_jianhao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bimp.bmp.clear();
					Bimp.drr.clear();
					v.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
			public ImageView item_grida_jianhao;
		}

		/**
		 * Refreshes the grid on message 1; other codes are ignored.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Rebuilds Bimp.bmp from a copy of Bimp.drr on a background thread and writes each bitmap
		 * to the imageN.png file the upload reads, N being its index in Bimp.bmp. If a path throws
		 * IOException, that bitmap is skipped, so Bimp.bmp can end up shorter than Bimp.drr. The
		 * bitmaps go into Bimp.bmp on the UI thread, which the grid reads, once all files are
		 * written, and only if the paths have not changed meanwhile.
		 */
		public void loading() {
			// Snapshot taken on the UI thread; the worker reads only this copy, which is later
			// compared with Bimp.drr to drop results that are out of date.
			final List<String> paths = new ArrayList<String>(Bimp.drr);
			new Thread(new Runnable() {
				public void run() {
					final List<Bitmap> bmp = new ArrayList<Bitmap>();
					String s;
					Bitmap bm = null;
					for (int count = 0; count < paths.size(); count++) {
						s = paths.get(count) + "";
						try {
							bm = Bimp.revitionImageSize(s);

							// 生成文件
							String iconDir = getFilesDir() + "/" + "image"
									+ bmp.size() + ".png";
							FileUtils.saveBitmaps(bm, iconDir);
							bmp.add(bm);

						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					runOnUiThread(new Runnable() {
						public void run() {
							if (paths.equals(Bimp.drr)) {
								Bimp.bmp.clear();
								Bimp.bmp.addAll(bmp);
							}
							// The grid is refreshed even when the result was dropped.
							adapter.notifyDataSetChanged();
						}
					});
				}
			}).start();
		}
	}

	@Override
	public void onResume() {
		// Runs after onActivityResult when coming back from another screen, so a newly added path
		// gets loaded; the immediate refresh shows the current Bimp.bmp until the worker replaces
		// it.
		adapter.update();
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// At most nine paths are kept.
			if (Bimp.drr.size() < 9 && resultCode == RESULT_OK) {
				Bimp.drr.add(path);
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// 未使用
	}

	@Override
	public void initView() {
		// 未使用
	}

	@Override
	public void initData() {
		// 未使用
	}

	@Override
	protected void onDestroy() {
		// 消除缓存
		Bimp.bmp.clear();
		Bimp.drr.clear();
		super.onDestroy();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs only on edits to the two name fields, so the button background does not change when
		// a picture is added or removed. The check uses Bimp.drr, the paths, while the submit
		// handler checks Bimp.bmp, the loaded bitmaps.
		if (baby_service_name_edit.getText().toString().trim().equals("")
				|| baby_name_edit.getText().toString().trim().equals("") || Bimp.drr.size()<=0) {
			baby_publicshe_sumbit
					.setBackgroundResource(R.drawable.baby_allinfo_sumbit_hui);
			lock = true;
		} else {
			baby_publicshe_sumbit
					.setBackgroundResource(R.drawable.tz_activity_baby_allinfo_sumbit);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * Full-screen popup shown from the bottom with fade and slide-in animations, offering the
	 * album picker or cancel.
	 */
	public class PopupWindows extends PopupWindow {
		public PopupWindows(Context mContext, View parent) {
			View view = View
					.inflate(mContext, R.layout.item_popupwindows_image, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));

			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// A background drawable is set alongside setOutsideTouchable so that touches outside
			// the content dismiss the popup.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button showPotoButton = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button cancelButton = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			// 相册图片
			showPotoButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(DordaLioBabyActivity.this,
							ImageGroid_Parent_Activity.class);
					intent.putExtra("num", 1);
					startActivity(intent);
					// The popup closes right after the picker starts, so going back lands on the
					// form, where onResume reloads from Bimp.drr.
					dismiss();
				}
			});
			// 取消
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}
	}
}
