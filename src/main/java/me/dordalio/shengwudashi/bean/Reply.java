/*
 * Holds only the nickname of the answered comment's author.
 */
package me.dordalio.shengwudashi.bean;

/**
 * The comment a comment answers (list.reply).
 */
public class Reply {
	private String nickname;

	public String getNickname() {
		return nickname;
	}
}
