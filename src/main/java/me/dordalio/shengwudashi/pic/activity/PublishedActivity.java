/*
 * Lets the user write text and pick up to nine images, then posts them in one request. Selected
 * paths live in Bimp.drr and decoded bitmaps in Bimp.bmp, both static lists; the grid adapter
 * rebuilds Bimp.bmp from Bimp.drr on a background thread and saves each bitmap as imageN.png in
 * the app's files directory. The submit handler attaches those files by index, so it depends on a
 * load having finished. A lock flag and a modal dialog keep one upload at a time, and a successful
 * upload clears both lists and the text.
 */
package me.dordalio.shengwudashi.pic.activity;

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
import android.util.Log;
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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.dordalio.shengwudashi.MyBaseActivity;
import me.dordalio.shengwudashi.R;
import me.dordalio.shengwudashi.lookpic.Bimp;
import me.dordalio.shengwudashi.utils.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishedActivity extends MyBaseActivity {
	private GridView noScrollgridview;
	private GridAdapter adapter;
	private ImageView subject_back;
	private EditText submitText;
	private Button publicshe_sumbit;
	/**
	 * True while an upload is pending; every success and failure callback resets it, so this
	 * screen runs at most one request at a time.
	 */
	private boolean lock = false;
	/**
	 * The dialog shown for the current upload; the callbacks close it through this field.
	 */
	private AlertDialog progressDialog;
	private static final int TAKE_PICTURE = 0x000000;
	private String path = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectimg_image);
		// Bimp's lists are static, so they are emptied here to keep selections left by an earlier
		// screen from showing up.
		Bimp.bmp.clear();
		Bimp.drr.clear();
		// Init must run after setContentView because it looks up every view by id.
		Init();
	}

	
	public void Init() {
		submitText = (EditText) findViewById(R.id.submit_content);
		publicshe_sumbit = (Button) findViewById(R.id.publicshe_sumbit);
		publicshe_sumbit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Submission is refused only when there is no text and no image. Either one alone
				// is enough. An image counts once the grid shows it (its file is written then).
				if (submitText.getText().toString().length() == 0
						&& Bimp.bmp.size() == 0) {
					Toast.makeText(PublishedActivity.this,
							"请选择图片或者填写内容..", 400).show();

				} else {
					// Taps while a request is pending reach this check and do nothing.
					if (lock == false) {
						lock = true;
						LayoutInflater inflater = getLayoutInflater();
						View layout = inflater
								.inflate(R.layout.userdefinedtoast,
										(ViewGroup) findViewById(R.id.toast_layout));
						AlertDialog.Builder builder = new AlertDialog.Builder(PublishedActivity.this);
						builder.setView(layout);
						AlertDialog dialog = builder.create();
						// Touches outside do not close the dialog; it stays up until a callback
						// closes it.
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
						progressDialog = dialog;

						// Text only: no images selected
						if (Bimp.bmp.size() == 0
								&& submitText.getText().toString().length() != 0) {
							RequestParams params = new RequestParams();
							// Only this branch sends a device field; the image branch below sends
							// content and files but no device.
							params.addBodyParameter("device", "Android");
							params.addBodyParameter("content", submitText.getText()
									.toString());
							// 10000 is the connection timeout in milliseconds; a timeout reaches
							// onFailure like any other error.
							HttpUtils myHttpUtils = new HttpUtils(10000);
							myHttpUtils.send(HttpRequest.HttpMethod.POST,
									"http://service.example/api/add_answer", params,
									new RequestCallBack<String>() {

										@Override
										public void onFailure(
												HttpException error, String msg) {
											progressDialog.dismiss();
											lock = false;
											Toast.makeText(
													PublishedActivity.this,
													"上传失败请检查网络...", 400)
													.show();
										}

										@Override
										public void onSuccess(
												ResponseInfo<String> responseInfo) {
											// Success here comes from the HTTP callback alone; the
											// body is only logged, not checked for a code.
											Log.i("message", responseInfo.toString());
											Bimp.bmp.clear();
											Bimp.drr.clear();
											progressDialog.hide();
											lock = false;
											Toast.makeText(
													PublishedActivity.this,
													"上传成功感谢您的支持！！", 400)
													.show();
											// Bimp.bmp is already empty, so this refresh leaves
											// only the add tile in the grid.
											adapter.notifyDataSetChanged();
											submitText.setText("");
										}
									});
							// Returning keeps the image branch below from also running.
							return;
						}

						// Reached when at least one image is shown; content is sent even when the
						// text is empty.
						RequestParams params = new RequestParams();
						params.addBodyParameter("content", submitText.getText()
								.toString());
						// Files are numbered from 0 and fields from 1: with three images,
						// image0.png, image1.png and image2.png go out as Fieldata1, Fieldata2 and
						// Fieldata3.
						for (int x = 0; x < Bimp.bmp.size(); x++) {
							String FilePath = getFilesDir() + "/image" + x
									+ ".png";
							params.addBodyParameter("Fieldata" + (x + 1),
									new File(FilePath));
						}
						HttpUtils myHttpUtils = new HttpUtils(10000);
						myHttpUtils.send(HttpRequest.HttpMethod.POST,
								"http://service.example/api/add_answer", params,
								new RequestCallBack<String>() {
									@Override
									public void onFailure(HttpException error,
											String msg) {
										progressDialog.dismiss();
										lock = false;
										Toast.makeText(PublishedActivity.this,
												"上传失败请检查网络...", 400).show();
									}

									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										// Each top-level key is copied in as a string, so a
										// numeric code 0 and a string "0" both end up as "0".
										Map<String, Object> maps = new HashMap<String, Object>();
										JSONObject s;
										try {
											s = new JSONObject(responseInfo.result);
											Iterator<String> i = s.keys();
											while (i.hasNext()) {
												String key = i.next();
												maps.put(key, s.getString(key));
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}

										// Concatenating with an empty string turns a missing code
										// into "null" instead of throwing, so it simply fails the
										// comparison.
										if (("" + maps.get("code")).equals("0")) {
											Bimp.bmp.clear();
											Bimp.drr.clear();
											progressDialog.dismiss();
											lock = false;
											try {
												Toast.makeText(
														PublishedActivity.this,
														"上传成功感谢您的支持！！",
														400).show();
											} catch (Exception e) {
												e.printStackTrace();
											}

											adapter.notifyDataSetChanged();
											submitText.setText("");
										} else {
											progressDialog.dismiss();
											lock = false;
											Toast.makeText(PublishedActivity.this,
													"上传失败请检查网络...", 400)
													.show();
										}
									}
								});

					}
				}
			}
		});
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// update starts the background load; the adapter is attached at once and refreshed when
		// the load posts back.
		adapter = new GridAdapter(this);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Only the last tile, the add tile at index Bimp.bmp.size(), opens the
						// popup; taps on image tiles are ignored.
						if (position == Bimp.bmp.size()) {
							new PopupWindows(PublishedActivity.this,
									noScrollgridview);
						}
					}
				});
		subject_back = (ImageView) findViewById(R.id.subject_back);
		subject_back
				.setOnClickListener(new android.view.View.OnClickListener() {

					public void onClick(View v) {
						// finish leads on to onDestroy, which empties Bimp's lists.
						finish();
					}
				});
	}

	public String getString(String s) {
		String path = null;
		if (s == null)
			return "";
		for (int i = s.length() - 1; i > 0; i--) {
			s.charAt(i);
		}
		return path;
	}
	
	@Override
	public void onResume() {
		// Reloads bitmaps from Bimp.drr each time the activity comes back to the foreground, so
		// paths added while it was away show up in the grid.
		adapter.update();
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only TAKE_PICTURE is handled; other request codes and results other than RESULT_OK add
		// nothing.
		switch (requestCode) {
		case TAKE_PICTURE:
			// A new path is kept only while fewer than 9 are selected.
			if (Bimp.drr.size() < 9 && resultCode == RESULT_OK) {
				Bimp.drr.add(path);
			}
			break;
		}
	}

	
		/**
		 * Creating one is enough to show it: the constructor inflates, animates and displays a
		 * full-screen popup at the bottom of parent.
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

				setWidth(ViewGroup.LayoutParams.FILL_PARENT);
				setHeight(ViewGroup.LayoutParams.FILL_PARENT);
				// A background drawable is set because on older platform versions PopupWindow
				// reacts to outside touches and the back key only when it has one.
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
				
				showPotoButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Opens the picker screen and closes the popup; the grid reloads from
						// Bimp.drr in onResume when this activity comes back.
						Intent intent = new Intent(PublishedActivity.this,
								ImageGroid_Parent_Activity.class);
						intent.putExtra("num", 3);
						startActivity(intent);
						dismiss();
					}
				});

				cancelButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dismiss();
					}
				});

			}
		}

		@SuppressLint("HandlerLeak") 		
		public class GridAdapter extends BaseAdapter {
			private LayoutInflater inflater; 
			private boolean shape;
			public boolean isShape() {
				return shape;
			}

			public void setShape(boolean shape) {
				this.shape = shape;
			}

			/**
			 * Runs on the thread that built the adapter; a message with what 1 refreshes the grid,
			 * and other codes are ignored.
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

			public GridAdapter(Context context) {
				inflater = LayoutInflater.from(context);
			}

			public void update() {
				loading();
			}

			public int getCount() {
				return (Bimp.bmp.size() + 1);
			}

			public Object getItem(int arg0) {

				return null;
			}

			public long getItemId(int arg0) {

				return 0;
			}
			private int selectedPosition = -1;			
			public void setSelectedPosition(int position) {
				selectedPosition = position;
			}

			public int getSelectedPosition() {
				return selectedPosition;
			}	
			
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				// Recycled views keep their ImageView in the tag, so findViewById runs only when a
				// tile is first inflated.
				if (convertView == null) {
					convertView = inflater.inflate(
							R.layout.item_published_grida_image, parent, false);
					holder = new ViewHolder();
					holder.image = (ImageView) convertView
							.findViewById(R.id.item_grida_image);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				
				holder.image.setVisibility(View.VISIBLE); // a recycled add tile may have been hidden
				if (position == Bimp.bmp.size()) {
					holder.image.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.icon_addpic_unfocused));
					// With nine images the add tile sits at position 9 and is hidden, which caps
					// the grid at nine.
					if (position == 9) {
						holder.image.setVisibility(View.GONE);
					}
				} else {
					holder.image.setImageBitmap(Bimp.bmp.get(position));
				}
				return convertView;
			}

			public class ViewHolder {
				public ImageView image;
			}
			
			
			
			/**
			 * Decodes a copy of Bimp.drr off the UI thread and saves each bitmap as imageN.png. N is
			 * the position in Bimp.bmp, matching the upload loop. A path that throws IOException adds
			 * no bitmap. The bitmaps go into Bimp.bmp on the UI thread, which the grid reads, once
			 * all files are written, and only if the paths have not changed meanwhile.
			 */
			public void loading() {
				// The worker reads this copy, so later changes to Bimp.drr do not affect this run,
				// and the copy is the snapshot compared at the end.
				final List<String> paths = new ArrayList<String>(Bimp.drr);
				new Thread(new Runnable() {
					public void run() {
						
						final List<Bitmap> bmp = new ArrayList<Bitmap>();
						for (int count = 0; count < paths.size(); count++) {
							String picturePath = paths.get(count)+"";
							try {
								Bitmap bm = Bimp.revitionImageSize(picturePath);
								// Naming by bmp.size() rather than count keeps file numbers
								// without gaps: if the second of three paths fails, the third is
								// saved as image1.png.
								FileUtils.saveBitmaps(bm,getFilesDir()+"/image"+bmp.size()+".png");
								bmp.add(bm);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}	
						// Bimp.bmp and notifyDataSetChanged belong to the UI thread, so both are
						// posted back.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// If Bimp.drr changed while decoding, this result is dropped; the
								// grid is still refreshed.
								if (paths.equals(Bimp.drr)) {
									Bimp.bmp.clear();
									Bimp.bmp.addAll(bmp);
								}
								notifyDataSetChanged();
							}
						});
					}
				}).start();
			}
		}

		@Override
		public void onClick(View v) {

		}
		@Override
		public void initView() {

		}
		@Override
		public void initData() {

		}
		
		protected void onDestroy() {
			// Empties the static lists so that the bitmaps and paths are not carried over once
			// this screen is gone.
			Bimp.bmp.clear();
			Bimp.drr.clear();
			super.onDestroy();
		}
}
