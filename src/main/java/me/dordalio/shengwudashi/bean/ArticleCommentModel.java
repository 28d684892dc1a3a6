/*
 * The nested holders mirror the JSON tree, so a parser maps data, pager and list by field name.
 * Comment rows use the class named list, so Data's field and its element type share that name.
 */
package me.dordalio.shengwudashi.bean;

import java.util.List;

/**
 * A page of article comments: {"data":{"pager":{"record_count","page_count"},"list":[...]}}.
 */
public class ArticleCommentModel {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private Pager pager;
		private List<list> list;

		public Pager getPager() {
			return pager;
		}

		public List<list> getList() {
			return list;
		}
	}

	public static class Pager {
		/**
		 * record_count is kept as text, while page_count is an int.
		 */
		private String record_count;
		private int page_count;

		public String getRecord_count() {
			return record_count;
		}

		public int getPage_count() {
			return page_count;
		}
	}
}
