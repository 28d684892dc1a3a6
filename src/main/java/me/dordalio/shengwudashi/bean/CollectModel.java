/*
 * result has no default, so it stays null unless parsing fills it.
 */
package me.dordalio.shengwudashi.bean;

import java.util.List;

/**
 * My favourites (favorite_list): {"result":[{"title","url","date"}]}.
 */
public class CollectModel {
	private List<CollectResultModel> result;

	public List<CollectResultModel> getResult() {
		return result;
	}
}
