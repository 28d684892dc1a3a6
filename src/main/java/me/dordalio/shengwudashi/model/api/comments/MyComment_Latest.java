/*
 * Carries a reply's result flag, inherited from BaseBean and exposed through overriding accessors,
 * together with a Mydata payload that toString prints alongside it.
 */
package me.dordalio.shengwudashi.model.api.comments;

import me.dordalio.shengwudashi.model.api.BaseBean;

public class MyComment_Latest  extends BaseBean{
	
	
	
	private Mydata data;

	@Override
	public String toString() {
		return "MyComment_Latest [result=" + result + ", data=" + data + "]";
	}

	@Override
	public Boolean getResult() {
		return result;
	}

	@Override
	public void setResult(Boolean result) {
		this.result = result;
	}

	public Mydata getData() {
		return data;
	}



	public void setData(Mydata data) {
		this.data = data;
	}

	
	
}
