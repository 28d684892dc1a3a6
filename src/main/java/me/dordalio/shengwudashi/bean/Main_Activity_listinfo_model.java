/*
 * Groups the notices by kind in public fields that start as empty ArrayLists, so code can iterate
 * them without null checks unless a parser assigns null. Banner entries reuse Article_Adv's fields
 * by subclassing it, so the two banner types stay the same shape.
 */
package me.dordalio.shengwudashi.bean;

import java.util.ArrayList;
import java.util.List;

import me.dordalio.shengwudashi.nav.bean.Article_Adv;

/**
 * The notice list (api/notelist): four kinds of notices and the banner images. The lists are
 * empty, not null, when a key is missing.
 */
public class Main_Activity_listinfo_model {
	public List<Notes> ggnotes = new ArrayList<Notes>();
	public List<Notes> notes = new ArrayList<Notes>();
	public List<Notes> sysnotes = new ArrayList<Notes>();
	public List<Notes> lbnotes = new ArrayList<Notes>();
	public List<Imgs> imgs = new ArrayList<Imgs>();

	/**
	 * A notice; without url its content (HTML) is shown in a dialog.
	 */
	public static class Notes {
		private String id;
		private String title;
		private String content;
		private String url;
		private String msg;
		/**
		 * The start and end times are kept as the server's text, and nothing here parses or
		 * compares them.
		 */
		private String s_time;
		private String e_time;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getUrl() {
			return url;
		}

		public String getMsg() {
			return msg;
		}

		public String getS_time() {
			return s_time;
		}

		public String getE_time() {
			return e_time;
		}
	}

	/**
	 * A banner image: the same fields as the news screen's banner ad.
	 */
	public static class Imgs extends Article_Adv {
	}
}
