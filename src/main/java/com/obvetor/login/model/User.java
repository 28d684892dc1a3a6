/*
 * Process-wide holder of the current user's login and account values, shared by the screens
 * through getInstance. It is a plain set of fields with no checks. The screens store name and
 * password URL-encoded, so the reset screens decode them and LoginEngineImp.login sends them
 * without encoding again. PreferencesService writes and reads the same fields.
 */
package com.obvetor.login.model;

/**
 * 当前用户 (one per app). Values are kept URL-encoded, as the login screen sets them.
 */
public class User {

	/**
	 * Created on the first getInstance call and never reset here, so values outlive screens until
	 * they are overwritten.
	 */
	private static User instance;

	private String name;
	private String password;
	private String client_id;
	private String timestamp;
	private String unique;
	private String uuid;
	private String user_id;
	private String email;
	/**
	 * Holds the code verified on one screen for the reset screen that follows it.
	 */
	private String vcode;
	private String oldpassword;
	private String avatar;
	/**
	 * Persisted as its decimal text by PreferencesService and read back with a default of 0.
	 */
	private int remember;
	private boolean isLogin;

	private User() {
	}

	public static synchronized User getInstance() {
		if (instance == null) {
			instance = new User();
		}
		return instance;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getClient_id() {
		return client_id;
	}

	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getUnique() {
		return unique;
	}

	public void setUnique(String unique) {
		this.unique = unique;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getVcode() {
		return vcode;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

	public String getOldpassword() {
		return oldpassword;
	}

	public void setOldpassword(String oldpassword) {
		this.oldpassword = oldpassword;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getRemember() {
		return remember;
	}

	public void setRemember(int remember) {
		this.remember = remember;
	}

	public boolean getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
}
