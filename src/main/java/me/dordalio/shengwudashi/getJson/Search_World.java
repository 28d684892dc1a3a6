/*
 * Holds one page of search hits. total and end arrive as strings, so callers compare end as text
 * rather than as a number. Each hit is the nested class named result, which shares its name with
 * the list field.
 */
package me.dordalio.shengwudashi.getJson;

import java.util.List;

/**
 * A page of article search hits: {"total","end","result":[{"title","date","tag","url"}]}.
 * end "1" marks the last page.
 */
public class Search_World {
	private String total;
	private String end;
	private List<result> result;

	public String getTotal() {
		return total;
	}

	public String getEnd() {
		return end;
	}

	public List<result> getResult() {
		return result;
	}

	public static class result {
		private String title;
		private String date;
		private String tag;
		private String url;

		public String getTitle() {
			return title;
		}

		public String getDate() {
			return date;
		}

		public String getTag() {
			return tag;
		}

		public String getUrl() {
			return url;
		}
	}
}
