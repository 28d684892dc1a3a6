/*
 * Holds the four parts of the comment/latest data. There are getters only and no setters, so every
 * value stays as received.
 */
package me.dordalio.shengwudashi.model.api.comments;

import java.util.List;

/**
 * The data of comment/latest: the topic (source), its comments, the "system views" and the pager.
 */
public class Mydata {
	private Source source;
	/**
	 * Comments of this page as Mylist entries; the system views are kept apart in systemlist.
	 */
	private List<Mylist> list;
	private List<Systemlist> systemlist;
	private Pager pager;

	public Source getSource() {
		return source;
	}

	public List<Mylist> getList() {
		return list;
	}

	public List<Systemlist> getSystemlist() {
		return systemlist;
	}

	public Pager getPager() {
		return pager;
	}

	public static class Source {
		private String title;
		/**
		 * Every value of the topic, ids included, is kept as a string.
		 */
		private String source_id;
		private String support;
		private String oppose;
		private String banner;

		public String getTitle() {
			return title;
		}

		public String getSource_id() {
			return source_id;
		}

		public String getSupport() {
			return support;
		}

		public String getOppose() {
			return oppose;
		}

		public String getBanner() {
			return banner;
		}
	}

	public static class Pager {
		/**
		 * page_count is an Integer and so can be null, while the current page is a string.
		 */
		private Integer page_count;
		private String page;

		public Integer getPage_count() {
			return page_count;
		}

		public String getPage() {
			return page;
		}
	}
}
