/*
 * Plain record of one entry with four strings: a game user, a game server, a screenshot and a
 * comment. Values come either from the four-argument constructor or from the setters; the
 * no-argument constructor leaves all four null.
 */
package me.dordalio.shengwudashi.pettype.bean;

public class result {
	private String game_user;
	private String game_server;
	private String screenshot;
	private String comment;
	public String getGame_user() {
		return game_user;
	}
	public void setGame_user(String game_user) {
		this.game_user = game_user;
	}
	public String getGame_server() {
		return game_server;
	}
	public void setGame_server(String game_server) {
		this.game_server = game_server;
	}
	public String getScreenshot() {
		return screenshot;
	}
	public void setScreenshot(String screenshot) {
		this.screenshot = screenshot;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public result(String game_user, String game_server, String screenshot,
			String comment) {
		super();
		this.game_user = game_user;
		this.game_server = game_server;
		this.screenshot = screenshot;
		this.comment = comment;
	}
	public result() {
		super();
	}
	@Override
	public String toString() {
		// A null field is printed as the text null, so toString never fails on a partly filled
		// entry.
		return "result [game_user=" + game_user + ", game_server="
				+ game_server + ", screenshot=" + screenshot + ", comment="
				+ comment + "]";
	}
	
}
