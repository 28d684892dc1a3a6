/*
 * A read-only reply holder with nested Sresult rows. Each faction's name, icon address and guide
 * url are kept as strings, and result stays null when the reply carries no list.
 */
package me.dordalio.shengwudashi.bean;

import java.util.List;

/**
 * The reply of get_schools: the factions with icon and guide url. code > 0: msg tells why.
 */
public class GetSchools {
	private int code;
	private String msg;
	private List<Sresult> result;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public List<Sresult> getResult() {
		return result;
	}

	public static class Sresult {
		private String school_name;
		private String school_icon;
		private String url;

		public String getSchool_name() {
			return school_name;
		}

		public String getSchool_icon() {
			return school_icon;
		}

		public String getUrl() {
			return url;
		}
	}
}
