/*
 * Holds one page of articles; total is kept as a string, as received.
 */
package me.dordalio.shengwudashi.nav.bean;

import java.util.List;

/**
 * A page of a news column: {"total","result":[...]}.
 */
public class Nav_List {
	private String total;
	private List<Nav_Resust> result;

	public String getTotal() {
		return total;
	}

	public List<Nav_Resust> getResult() {
		return result;
	}
}
