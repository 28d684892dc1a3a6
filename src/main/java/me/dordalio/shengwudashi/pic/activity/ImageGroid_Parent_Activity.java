/*
 * Shows two views on one screen and switches them by visibility: a ListView of albums and a
 * GridView of one album. The bucket field tracks which one is showing. initData builds the albums
 * from one MediaStore query. The two adapters in initView read the buckets and bucket fields
 * directly, so the screen updates by changing those fields and calling notifyDataSetChanged. Each
 * tick is held twice, as the ImageItem's isSelected flag and as an entry in selected, and both
 * must change together.
 */
package me.dordalio.shengwudashi.pic.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.dordalio.shengwudashi.MyBaseActivity;
import me.dordalio.shengwudashi.R;
import me.dordalio.shengwudashi.lookpic.Bimp;
import me.dordalio.shengwudashi.lookpic.ImageBucket;
import me.dordalio.shengwudashi.lookpic.ImageItem;

/**
 * Album picker. Lists the device's albums (MediaStore), then the pictures of the album tapped;
 * up to the "num" extra of them can be ticked, and 完成 appends their paths to Bimp.drr (which
 * holds at most 9) and closes. The calling form reads Bimp.drr again in its onResume.
 */
public class ImageGroid_Parent_Activity extends MyBaseActivity {
	/**
	 * Albums in the order first met in the date-sorted query, so the album holding the newest
	 * picture comes first.
	 */
	private List<ImageBucket> buckets;
	/** The album shown in the grid; null while the album list shows. */
	private ImageBucket bucket;
	/**
	 * Ticked pictures from every album in tick order; its size never exceeds num.
	 */
	private List<ImageItem> selected = new ArrayList<ImageItem>();
	/**
	 * At most this many may be ticked; it is 1 when the caller passes no "num" extra.
	 */
	private int num;
	private TextView title;
	private Button done;
	private ListView bucketList;
	private GridView grid;
	private BaseAdapter gridAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_groid_parent);
		num = getIntent().getIntExtra("num", 1);
		// initData runs before initView because the album adapter reads buckets as soon as it is
		// set.
		initData();
		initView();
		// Since Android 6 the album can be read only once the user allows it; the list fills then.
		String read = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
				: Manifest.permission.READ_EXTERNAL_STORAGE;
		// checkSelfPermission and requestPermissions exist only from API 23, hence the M check;
		// the answer arrives in onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(read) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { read }, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Every answer leads to a new query and a refresh of the album list; neither the request
		// code nor the result is checked.
		initData();
		((BaseAdapter) bucketList.getAdapter()).notifyDataSetChanged();
	}

	/** Groups the device's pictures by album, newest first. */
	@Override
	public void initData() {
		// LinkedHashMap keeps the albums in the order first met, which a HashMap would not.
		Map<String, ImageBucket> map = new LinkedHashMap<String, ImageBucket>();
		// The columns _ID, DATA and BUCKET_DISPLAY_NAME are read below as indexes 0, 1 and 2;
		// DATE_ADDED desc puts the newest picture first within every album.
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
		// The query can return null; then no albums are listed.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				String name = cursor.getString(2);
				// Albums are keyed by display name, so two folders with the same name become one
				// entry.
				ImageBucket b = map.get(name);
				if (b == null) {
					b = new ImageBucket();
					b.bucketName = name;
					b.imageList = new ArrayList<ImageItem>();
					map.put(name, b);
				}
				b.imageList.add(item);
				// Raised with every add, so count always equals imageList.size().
				b.count++;
			}
			cursor.close();
		}
		// Builds a new list on each call; the adapters read the field, so they see it after the
		// next notify.
		buckets = new ArrayList<ImageBucket>(map.values());
	}

	@Override
	public void initView() {
		title = (TextView) findViewById(R.id.image_groid_title);
		done = (Button) findViewById(R.id.image_groid_done);
		bucketList = (ListView) findViewById(R.id.image_groid_buckets);
		grid = (GridView) findViewById(R.id.image_groid_grid);
		findViewById(R.id.image_groid_back).setOnClickListener(this);
		done.setOnClickListener(this);
		// Sets the button label before any tick, ending in (0/3) when num is 3.
		showCount();

		bucketList.setAdapter(new BaseAdapter() {
			public int getCount() {
				return buckets.size();
			}

			public Object getItem(int position) {
				return buckets.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(ImageGroid_Parent_Activity.this)
							.inflate(R.layout.image_groid_bucket_item, parent, false);
				}
				ImageBucket b = buckets.get(position);
				((TextView) convertView.findViewById(R.id.image_groid_bucket_name))
						.setText(b.bucketName + "（" + b.count + "）");
				// The cover is the album's first and so newest picture; every album has at least
				// one, since an album is only made when a picture is added.
				imageLoader.displayImage("file://" + b.imageList.get(0).imagePath,
						(ImageView) convertView.findViewById(R.id.image_groid_bucket_cover), options);
				return convertView;
			}
		});
		bucketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opening an album only sets bucket and swaps visibility; the grid adapter then
				// reads the new bucket.
				bucket = buckets.get(position);
				title.setText(bucket.bucketName);
				bucketList.setVisibility(View.GONE);
				grid.setVisibility(View.VISIBLE);
				gridAdapter.notifyDataSetChanged();
			}
		});

		gridAdapter = new BaseAdapter() {
			public int getCount() {
				// 0 while no album is open, so the hidden grid draws nothing.
				return bucket == null ? 0 : bucket.imageList.size();
			}

			public Object getItem(int position) {
				return bucket.imageList.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(ImageGroid_Parent_Activity.this)
							.inflate(R.layout.image_groid_item, parent, false);
				}
				ImageItem item = bucket.imageList.get(position);
				imageLoader.displayImage("file://" + item.imagePath,
						(ImageView) convertView.findViewById(R.id.image_groid_image), options);
				// The mark follows the item's own flag, so ticks still show when an album is
				// opened again, because the items live on in buckets.
				convertView.findViewById(R.id.image_groid_check).setVisibility(
						item.isSelected ? View.VISIBLE : View.GONE);
				return convertView;
			}
		};
		grid.setAdapter(gridAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = bucket.imageList.get(position);
				// Unticking is always allowed, while a new tick needs fewer than num ticked.
				// Example: with num 3 and 3 already ticked, a fourth tap shows a toast and changes
				// nothing.
				if (item.isSelected) {
					item.isSelected = false;
					// The object removed is the same one that was added, since both come from the
					// bucket's list.
					selected.remove(item);
				} else if (selected.size() < num) {
					item.isSelected = true;
					selected.add(item);
				} else {
					showToast("最多选择" + num + "张图片");
				}
				showCount();
				gridAdapter.notifyDataSetChanged();
			}
		});
	}

	private void showCount() {
		// Adds ticked/allowed after the done label, for example (2/3).
		done.setText(getString(R.string.answers_picker_done) + "(" + selected.size() + "/" + num + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_groid_back:
			onBackPressed();
			break;
		case R.id.image_groid_done:
			for (ImageItem item : selected) {
				// drr holds at most 9 in total. With 7 already there and 3 ticked, only the first
				// 2 in tick order are added, and the third is dropped without notice.
				if (Bimp.drr.size() < 9) {
					Bimp.drr.add(item.imagePath);
				}
			}
			finish();
			break;
		}
	}

	/** From an album, back returns to the album list; from the list it closes the picker. */
	@Override
	public void onBackPressed() {
		// Going back from an album keeps its ticks, since selected is not cleared.
		if (bucket != null) {
			bucket = null;
			title.setText(R.string.answers_picker_title);
			grid.setVisibility(View.GONE);
			bucketList.setVisibility(View.VISIBLE);
		} else {
			finish();
		}
	}
}
