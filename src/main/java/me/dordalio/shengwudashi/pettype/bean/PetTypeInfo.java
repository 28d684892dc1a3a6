/*
 * Holds a paged reply: a code, a list of result entries, a next_start marker and an end value, all
 * kept as strings apart from the list.
 */
package me.dordalio.shengwudashi.pettype.bean;

import java.util.List;

public class PetTypeInfo {
	private String code;
	private List<result> result;
	private String next_start;
	private String end;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * The field is named result but its accessors are getResults and setResults, so JavaBeans
	 * introspection sees a property called results.
	 */
	public List<result> getResults() {
		return result;
	}
	public void setResults(List<result> results) {
		this.result = results;
	}
	public String getNext_start() {
		return next_start;
	}
	public void setNext_start(String next_start) {
		this.next_start = next_start;
	}
	public String getEnd() {
		return end;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	public PetTypeInfo(String code, List<result> result, String next_start,
			String end) {
		super();
		this.code = code;
		this.result = result;
		this.next_start = next_start;
		this.end = end;
	}
	public PetTypeInfo() {
		super();
	}
	@Override
	public String toString() {
		return "PetType [code=" + code + ", results=" + result + ", next_start="
				+ next_start + ", end=" + end + "]";
	}
}
