/*
 * Only data is mapped; the result flag has no field here.
 */
package me.dordalio.shengwudashi.bean;

/**
 * The reply to a posted article comment: {"result":true,"data":{the new comment}}.
 */
public class ReplySuccessMessage {
	private list data;

	public list getData() {
		return data;
	}
}
