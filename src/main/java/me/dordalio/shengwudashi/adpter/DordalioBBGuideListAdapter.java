/*
 * Binds PetModel entries to ListView rows that show a name, a level, a picture and two columns of
 * seven stats. Tapping the row's more link opens a WebviewActivity with the pet's detail URL.
 * getView stores the current row's ViewHolder in the holder field and then calls initAttr, which
 * reads that field, so initAttr must run right after getView has set holder for the same position.
 * Pictures load through the Universal Image Loader singleton with disk caching.
 */
package me.dordalio.shengwudashi.adpter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import me.dordalio.shengwudashi.R;
import me.dordalio.shengwudashi.DordalioBBGuideActivity;
import me.dordalio.shengwudashi.WebviewActivity;
import me.dordalio.shengwudashi.bean.PetModel;
import me.dordalio.shengwudashi.custom.view.DordalioCustomLinearLayout;

public class DordalioBBGuideListAdapter extends BaseAdapter {
	private Context context;
	private List<PetModel> list;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	DordalioBBGuideActivity listener;
	/**
	 * Holds the holder of the row most recently bound; getView sets it and initAttr reads it, so
	 * the two methods share this state.
	 */
	ViewHolder holder = null;
	private DisplayImageOptions options;

	public DordalioBBGuideListAdapter(Context context, List<PetModel> list,
			DordalioBBGuideActivity listener) {
		this.context = context;
		this.list = list;

		this.listener = listener;
		// Images are cached on disk and rotated per their EXIF data; no other display option is
		// set.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.considerExifParams(true).build();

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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated once and its ViewHolder is stored as the view's tag. A recycled
		// row gets its holder back from the tag, so every field must be bound again below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dordalio_bbguide_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// TextUtils.equals treats a null detail URL as unequal to "", so a null URL still gets a
		// click listener.
		if (!TextUtils.equals(list.get(position).getDetailurl(), "")) {
			holder.tv_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The URL is read again at tap time, so this check follows the list contents
					// as they are when tapped; the toast appears only if the URL has become empty
					// since binding.
					if (!TextUtils.equals(list.get(position).getDetailurl(), "")) {
						// WebviewActivity receives the pet name as title, the fixed tag "main" and
						// the detail URL.
						Intent i = new Intent(context, WebviewActivity.class);
						i.putExtra("title", list.get(position).getName());
						i.putExtra("tag", "main");
						i.putExtra("url", list.get(position).getDetailurl());
						context.startActivity(i);
					} else {
						Toast.makeText(context, "暂无文章", Toast.LENGTH_SHORT)
								.show();
					}

				}
			});
		} else {
			// a recycled row must not keep the previous item's link
			holder.tv_more.setOnClickListener(null);
		}
		holder.bbName.setText(list.get(position).getName());
		// A level of 5 is shown as lv.5.
		holder.level.setText("lv."+list.get(position).getLevel());
		ImageLoader.getInstance().displayImage(
				list.get(position).getPicture(), holder.picture, options);
		// This call must follow the holder assignment above, because initAttr writes through the
		// holder field.
		initAttr(position);

		return convertView;
	}

	/**
	 * Each stat string holds two values separated by '|'. The first goes to canLl and the second
	 * to excellent_ll, so "120|150" shows 120 and 150. The limit -1 keeps a trailing empty string,
	 * so "120|" shows 120 and an empty value.
	 */
	private void initAttr(int position) {
		// 力量属性加载
		holder.excellent_ll.setAttack("");
		// Each stat is cleared on both columns before parsing, so an empty stat string leaves
		// blanks instead of the recycled row's values.
		holder.canLl.setAttack("");
		if (!"".equals(list.get(position).getAttack())) {
			// The pattern [|] matches a literal pipe, because a bare | in a regex means
			// alternation. The string must contain at least one '|', or index 1 is out of range.
			// Only "" is screened, so a null stat would throw at split.
			String[] strAttack = list.get(position).getAttack().split("[|]", -1);
			holder.excellent_ll.setAttack(strAttack[1]);
			holder.canLl.setAttack(strAttack[0]);
		}
		holder.excellent_ll.setMana("");
		holder.canLl.setMana("");

		if (!"".equals(list.get(position).getMana())) {
			String[] strMana = list.get(position).getMana().split("[|]", -1);
			holder.excellent_ll.setMana(strMana[1]);
			holder.canLl.setMana(strMana[0]);
		}
		holder.excellent_ll.setDefense("");
		holder.canLl.setDefense("");

		if (!"".equals(list.get(position).getDefense())) {
			String[] strDefense = list.get(position).getDefense().split("[|]", -1);
			holder.excellent_ll.setDefense(strDefense[1]);
			holder.canLl.setDefense(strDefense[0]);
		}
		// 敏捷加载
		holder.excellent_ll.setSpeed("");
		holder.canLl.setSpeed("");

		if (!"".equals(list.get(position).getSpeed())) {
			String[] strSpeed = list.get(position).getSpeed().split("[|]", -1);
			holder.excellent_ll.setSpeed(strSpeed[1]);
			holder.canLl.setSpeed(strSpeed[0]);
		}
		holder.excellent_ll.setPhysical("");
		holder.canLl.setPhysical("");

		if (!"".equals(list.get(position).getPhysical())) {
			String[] strPhysical = list.get(position).getPhysical()
					.split("[|]", -1);
			holder.excellent_ll.setPhysical(strPhysical[1]);
			holder.canLl.setPhysical(strPhysical[0]);
		}
		holder.excellent_ll.setSkill("");
		holder.canLl.setSkill("");

		if (!"".equals(list.get(position).getSkill())) {
			String[] strSkill = list.get(position).getSkill().split("[|]", -1);
			holder.excellent_ll.setSkill(strSkill[1]);
			holder.canLl.setSkill(strSkill[0]);
		}
		// 成长
		holder.excellent_ll.setGrowing("");
		holder.canLl.setGrowing("");

		if (!"".equals(list.get(position).getGrowing())) {
			String[] strGrowing = list.get(position).getGrowing().split("[|]", -1);
			holder.excellent_ll.setGrowing(strGrowing[1]);
			holder.canLl.setGrowing(strGrowing[0]);
		}

		// This runs after all seven stats are set, and each column gets its own background
		// drawable.
		holder.excellent_ll.initView(R.drawable.tz_attribute_blue_bg);
		holder.canLl.initView(R.drawable.tz_attribute_bg);
	}

	/**
	 * Holds the child views of one row; canLl and excellent_ll are the two stat columns that
	 * initAttr fills.
	 */
	class ViewHolder {
		private ImageView picture;
		private TextView bbName;
		private TextView level;
		private DordalioCustomLinearLayout excellent_ll;
		private DordalioCustomLinearLayout canLl;
		private TextView tv_more;

		public ViewHolder(View vi) {
			this.tv_more = (TextView) vi.findViewById(R.id.tv_more);
			this.picture = (ImageView) vi
					.findViewById(R.id.tz_bbguide_picture);
			this.bbName = (TextView) vi.findViewById(R.id.tz_bbguide_name);
			this.level = (TextView) vi.findViewById(R.id.tz_bbguide_level);
			this.canLl = (DordalioCustomLinearLayout) vi
					.findViewById(R.id.tz_bbguide_canuser_ll);
			this.excellent_ll = (DordalioCustomLinearLayout) vi
					.findViewById(R.id.tz_bbguide_excellent_ll);
		}
	}

}
