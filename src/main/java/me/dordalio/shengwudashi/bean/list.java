/*
 * The class's lowercase name is the type that ArticleCommentModel and ReplySuccessMessage refer
 * to. The ids and create_time are kept as strings. The author is nested in Cuser and the answered
 * comment in Reply.
 */
package me.dordalio.shengwudashi.bean;

/**
 * A comment on an article: {"tweet_id","reply_id","content","create_time",
 * "user":{"nickname","icon"},"reply":{"nickname"}}.
 */
public class list {
	private String tweet_id;
	private String reply_id;
	private String content;
	private String create_time;
	private Cuser user;
	private Reply reply;

	public String getTweet_id() {
		return tweet_id;
	}

	public String getReply_id() {
		return reply_id;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public Cuser getUser() {
		return user;
	}

	public Reply getReply() {
		return reply;
	}

	public static class Cuser {
		private String nickname;
		private String icon;

		public String getNickname() {
			return nickname;
		}

		public String getIcon() {
			return icon;
		}
	}
}
