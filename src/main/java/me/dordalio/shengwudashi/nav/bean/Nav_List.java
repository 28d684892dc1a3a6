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

	public void setTotal(String total) {
		this.total = total;
	}

	public List<Nav_Resust> getResult() {
		return result;
	}

	public void setResult(List<Nav_Resust> result) {
		this.result = result;
	}
}
