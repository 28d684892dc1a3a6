/*
 * Wraps only the reply list of one comment, as Mylist2 entries.
 */
package me.dordalio.shengwudashi.model.api.comments;

import java.util.List;

/**
 * The data of comment/replylist.
 */
public class Mydata2 {
	private List<Mylist2> list;

	public List<Mylist2> getList() {
		return list;
	}
}
