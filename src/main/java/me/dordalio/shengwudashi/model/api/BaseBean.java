/*
 * Holds only the reply's result flag; being a Boolean, it is null until set.
 */
package me.dordalio.shengwudashi.model.api;

/**
 * A server reply of the debate API: {"result":true|false, ...}.
 */
public class BaseBean {
	protected Boolean result;

	public Boolean getResult() {
		return result;
	}

	public void setResult(Boolean result) {
		this.result = result;
	}
}
