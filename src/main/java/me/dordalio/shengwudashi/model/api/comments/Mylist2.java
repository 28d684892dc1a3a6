/*
 * Holds one reply. It has setters besides getters, so an entry can be filled in code as well as
 * taken from the server's reply.
 */
package me.dordalio.shengwudashi.model.api.comments;

/**
 * A reply on the comment details screen (comment/replylist).
 */
public class Mylist2 {
	private String create_time;
	private String content;
	private String reply_id;
	/**
	 * The author is a Mylist.Cuser, so only a nickname is available.
	 */
	private Mylist.Cuser user;

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * reply_id can be set but has no getter here.
	 */
	public void setReply_id(String reply_id) {
		this.reply_id = reply_id;
	}

	public Mylist.Cuser getUser() {
		return user;
	}

	public void setUser(Mylist.Cuser user) {
		this.user = user;
	}
}
