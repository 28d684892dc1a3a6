/*
 * Holds the five request values, all as strings. Only page has a setter, so the same object can be
 * kept and moved on to further pages.
 */
package me.dordalio.shengwudashi.model.api;

/**
 * The request values of the debate's comment list (comment/latest).
 */
public class Comment_post {
	private String user_id;
	private String uuid;
	private String referrer_id;
	private String number;
	private String page;

	public String getUser_id() {
		return user_id;
	}

	public String getUuid() {
		return uuid;
	}

	public String getReferrer_id() {
		return referrer_id;
	}

	public String getNumber() {
		return number;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	/**
	 * Arguments come in field order: user_id, uuid, referrer_id, number, page.
	 */
	public Comment_post(String user_id, String uuid, String referrer_id, String number,
			String page) {
		this.user_id = user_id;
		this.uuid = uuid;
		this.referrer_id = referrer_id;
		this.number = number;
		this.page = page;
	}
}
