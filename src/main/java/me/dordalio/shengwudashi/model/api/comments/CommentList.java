/*
 * Holds a decoded comment-list reply: status fields code, message and reason, a result flag and a
 * Mydata2 payload, with accessors only for result and data.
 */
package me.dordalio.shengwudashi.model.api.comments;

public class CommentList {




    protected Integer code;
    protected String message;
    protected String reason;
	private Boolean result;
	
	
	private Mydata2 data;
	
	
    
	@Override
	public String toString() {
		return "CommentList [result=" + result + ", data=" + data + "]";
	}
	public Boolean getResult() {
		return result;
	}
	public void setResult(Boolean result) {
		this.result = result;
	}
	public Mydata2 getData() {
		return data;
	}
	public void setData(Mydata2 data) {
		this.data = data;
	}
}
