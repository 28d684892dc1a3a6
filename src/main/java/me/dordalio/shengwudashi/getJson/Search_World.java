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

	public void setTotal(String total) {
		this.total = total;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public List<result> getResult() {
		return result;
	}

	public void setResult(List<result> result) {
		this.result = result;
	}

	public static class result {
		private String title;
		private String date;
		private String tag;
		private String url;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
