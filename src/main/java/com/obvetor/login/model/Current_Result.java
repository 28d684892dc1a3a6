/*
 * Gson target for every user-centre reply. Code 0 means accepted, message is the text shown to the
 * user, and result carries whichever of user_id, name, email and phone the endpoint returns.
 */
package com.obvetor.login.model;

/**
 * 用户中心的返回: {"code":0,"message":"...","result":{"user_id":"..."}}
 */
public class Current_Result {

	private int code;
	private String message;
	private Result result;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Result getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "Current_Result [code=" + code + ", message=" + message
				+ ", result=" + result + "]";
	}

	/**
	 * Fields absent from a reply stay null, so getters such as getPhone may return null.
	 */
	public static class Result {
		private String user_id;
		private String name;
		private String email;
		private String phone;

		public String getUser_id() {
			return user_id;
		}

		public String getName() {
			return name;
		}

		public String getEmail() {
			return email;
		}

		public String getPhone() {
			return phone;
		}

		@Override
		public String toString() {
			return "Result [user_id=" + user_id + ", name=" + name + "]";
		}
	}
}
