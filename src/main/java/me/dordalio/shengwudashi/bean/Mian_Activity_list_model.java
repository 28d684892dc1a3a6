/*
 * Flattens a notice of any of the four kinds into one row type. num records which list the notice
 * came from, and the row carries a reference to the SlideView that displays it. Everything except
 * num, title, content, url and slideView is write-only here.
 */
package me.dordalio.shengwudashi.bean;

import me.dordalio.shengwudashi.main_listview.ui.SlideView;

/**
 * A row of the main screen's notice list; num 1..4 = ggnotes, notes, sysnotes, lbnotes.
 */
public class Mian_Activity_list_model {
	/**
	 * Public and also settable through setSlideView, so the view can be attached either way.
	 */
	public SlideView slideView;
	private int num;
	private String id;
	private String title;
	private String content;
	private String url;
	private String msg;
	private String s_time;
	private String e_time;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setS_time(String s_time) {
		this.s_time = s_time;
	}

	public void setE_time(String e_time) {
		this.e_time = e_time;
	}

	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}

	@Override
	public String toString() {
		// Prints only num, id, title and url, leaving content, msg and the two times out.
		return "Mian_Activity_list_model [num=" + num + ", id=" + id + ", title=" + title
				+ ", url=" + url + "]";
	}
}
