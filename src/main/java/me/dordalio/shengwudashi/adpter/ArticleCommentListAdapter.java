/*
 * Binds comment entries to rows that show an avatar, nickname, floor label, time and content, and
 * tints the leading word of content that contains "@". Tapping the nickname or the reply button
 * writes an "@nickname" prefix into ArticleCommentListActivity's static comment_summint box. The
 * avatar does the same, but only when the icon is empty. Each of these taps, and a tap on the
 * content, records the tapped position in the activity's static num field. getCount can leave out
 * the trailing postedCount entries through the shared hideLastPosted flag.
 */
package me.dordalio.shengwudashi.adpter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import me.dordalio.shengwudashi.ArticleCommentListActivity;
import me.dordalio.shengwudashi.R;
import me.dordalio.shengwudashi.bean.Reply;
import me.dordalio.shengwudashi.bean.list;

/**
 * 问答详情评论列表适配器
 */
public class ArticleCommentListAdapter extends BaseAdapter {
	/**
	 * Static, so one value is shared by every instance. While true, getCount drops the last
	 * postedCount entries of the list, and postedCount must not exceed list.size().
	 */
	public static boolean hideLastPosted = false;
	private Context context;
	private List<list> list;
	private int num;
	/** hideLastPosted为true时从条目数中扣除的数量 */
	private int postedCount = 0;
	private Reply reply ;
	private String comment ;
	public ArticleCommentListAdapter(Context context, List<list> list,int num,int postedCount) {
		this.context = context;
		this.list = list;
		// num is the floor number of position 0, and each later position is one lower.
		this.num = num;
		this.postedCount = postedCount;
	}

	@Override
	public int getCount() {
		// For example, 12 items with postedCount 2 and hideLastPosted true show positions 0 to 9,
		// hiding the last two.
		return hideLastPosted ? list.size() - postedCount : list.size();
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
		// The holder is built once per inflated row and kept in its tag, so a recycled row skips
		// the findViewById lookups.
		final model_view mode;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tz_article_comment_list_item, null);
			mode = new model_view(convertView);
			convertView.setTag(mode);
		} else {
			mode = (model_view) convertView.getTag();
		}
		// Only an empty icon URL gets the default avatar background and an avatar tap that quotes
		// this user.
		if("".equals(list.get(position).getUser().getIcon())) {
			mode.icon.setBackgroundResource(R.drawable.xuge);
			mode.icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setEditTextValue(position);
				}
			});
		} else {
			// A recycled row drops the tap of the user it showed before.
			mode.icon.setOnClickListener(null);
		}
		// Shows the user's icon over the default avatar; an empty one clears a recycled row's.
		ImageLoader.getInstance().displayImage(list.get(position).getUser().getIcon(), mode.icon);
		// Floor labels count down from num: with num 12, position 0 reads 12楼 and position 3 reads
		// 9楼.
		mode.lou.setText(new StringBuilder().append(num - position).append("楼").toString());
		mode.jizi_name.setText(list.get(position).getUser().getNickname());
		mode.jizi_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setEditTextValue(position);
			}
		});
		mode.time.setText(list.get(position).getCreate_time());
		// Held in a field shared by all rows, but read only within this call.
		comment = list.get(position).getContent();

		// 评论含@时，将第一个空格之前的部分着色
		if (comment.indexOf("@") != -1) {
			// The loop copies characters up to the first space, and the span then tints that
			// prefix. For "@Ann hi" the prefix is "@Ann", tinted from 0 to 4. With no space, the
			// whole comment is tinted. The array only sets the loop bound.
			String[] s = new String[comment.length()];
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < s.length; i++) {
				if (String.valueOf(comment.charAt(i)).equals(" ")) {
					break;
				} else {
					sb.append(String.valueOf(comment.charAt(i)));
				}
			}
			SpannableStringBuilder style = new SpannableStringBuilder(comment);
			style.setSpan(
					new ForegroundColorSpan(0xFFD7A168), 0,
					sb.toString().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mode.dui_name_context.setText(style);
		} else {
			mode.dui_name_context.setText(comment);
		}
		// A content tap quotes the replied-to user when the entry has a reply, and the author
		// otherwise. Unlike setEditTextValue, it doesn't place the caret, focus the box or open
		// the keyboard.
		mode.dui_name_context.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArticleCommentListActivity.num = position;
				if (list.get(position).getReply() != null) {
					ArticleCommentListActivity.comment_summint.setText("@"
							+ list.get(position).getReply().getNickname()
							+ "  ");
				} else {
					ArticleCommentListActivity.comment_summint.setText("@"
							+ list.get(position).getUser().getNickname() + "  ");
				}
			}
		});
		mode.reply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setEditTextValue(position);
			}
		});
		return convertView;
	}

	class model_view {
		public ImageView icon;
		public TextView jizi_name;
		public TextView dui_name_context;
		public TextView time;
		public TextView lou;
		private TextView reply;
		public model_view(View vi) {
			icon = (ImageView) vi.findViewById(R.id.iv_user_icon);
			lou = (TextView) vi.findViewById(R.id.tv_ranking);
			jizi_name = (TextView) vi.findViewById(R.id.tv_user_name);
			dui_name_context = (TextView) vi.findViewById(R.id.tv_aite_txt);
			time = (TextView) vi.findViewById(R.id.tv_comment_date);
			reply = (TextView) vi.findViewById(R.id.tv_comment_reply);
		}
	}

	/**
	 * 将@昵称填入评论输入框并弹出软键盘
	 * 
	 * @param position
	 */
	public void setEditTextValue(int position) {
		/** 获取到楼 */
		ArticleCommentListActivity.num = position;
		// num receives the list position, not the floor label. Two trailing spaces separate the
		// mention from the text typed next, and the caret is put after them. The box is focused
		// before the keyboard is requested, so the keyboard opens for it.
		String nickname = "@" + list.get(position).getUser().getNickname()
				+ "  ";
		/** 设置当前列表信息到EditText中 */
		ArticleCommentListActivity.comment_summint.setText(nickname);
		/** 设置编辑框位置 */
		ArticleCommentListActivity.comment_summint.setSelection(nickname
				.length());
		ArticleCommentListActivity.comment_summint.requestFocus();// 打开焦点
		InputMethodManager im = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 打开软输入
		im.showSoftInput(ArticleCommentListActivity.comment_summint,
				InputMethodManager.SHOW_FORCED);// 跳出软键盘
	}
}
