/*
 * Holds one comment of comment/latest along with its author and its latest reply. All of them are
 * read through getters only.
 */
package me.dordalio.shengwudashi.model.api.comments;

/**
 * A debate comment; create_time is in Unix seconds; type "1" supports, "2" opposes.
 */
public class Mylist {
	private String tweet_id;
	private String referrer_id;
	private String type;
	private String content;
	/**
	 * In seconds, so multiply by 1000 before passing it to Date or Calendar, which take
	 * milliseconds.
	 */
	private String create_time;
	private String replies;
	private String reply_id;
	private Cuser user;
	private Creply reply;

	public String getTweet_id() {
		return tweet_id;
	}

	public String getReferrer_id() {
		return referrer_id;
	}

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getReplies() {
		return replies;
	}

	public String getReply_id() {
		return reply_id;
	}

	public Cuser getUser() {
		return user;
	}

	public Creply getReply() {
		return reply;
	}

	/**
	 * Also used by Mylist2 for a reply's author; only the nickname is kept.
	 */
	public static class Cuser {
		private String nickname;

		public String getNickname() {
			return nickname;
		}
	}

	/**
	 * The latest reply to the comment.
	 */
	public static class Creply {
		/**
		 * reply_id has no getter, so it cannot be read through this class.
		 */
		private String reply_id;
		private String content;
		private String create_time;
		private String nickname;

		public String getContent() {
			return content;
		}

		public String getCreate_time() {
			return create_time;
		}

		public String getNickname() {
			return nickname;
		}
	}
}
