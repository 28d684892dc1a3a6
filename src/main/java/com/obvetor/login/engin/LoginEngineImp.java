/*
 * Client for the user-centre HTTP API. Each public method names an endpoint under USER_URL and
 * builds a form body, and post sends it as a blocking POST and parses the JSON reply into
 * Current_Result. form URL-encodes values and drops null ones, so callers pass null for fields an
 * endpoint should not receive. Callers reach it through the lazily created singleton and run it
 * off the UI thread, as the fragments' Submit tasks do.
 */
package com.obvetor.login.engin;

import com.google.gson.Gson;
import com.obvetor.login.model.Current_Result;
import com.obvetor.login.model.User;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 用户中心的请求: each call posts a form and parses the Current_Result reply. Blocking; runs in
 * the screens' MyHttpTask.
 */
public class LoginEngineImp {

	public static final String USER_URL = "http://ucenter.example/client/user/";

	private static LoginEngineImp instance;

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized LoginEngineImp getInstance() {
		if (instance == null) {
			instance = new LoginEngineImp();
		}
		return instance;
	}

	// 登录; the User values are already URL-encoded
	public Current_Result login(User user) throws IOException {
		// Built without form so the stored values are not encoded twice; a null field is sent as
		// the literal text null rather than dropped.
		return post("login", "client_id=" + user.getClient_id() + "&name="
				+ user.getName() + "&password=" + user.getPassword()
				+ "&timestamp=" + user.getTimestamp() + "&unique="
				+ user.getUnique());
	}

	// 注册
	public Current_Result regist(String name, String password, String email)
			throws IOException {
		return post("register", form("name", name, "password", password, "email", email));
	}

	// 发送验证码: to the account's email or bound phone, or to a new phone to bind
	public Current_Result sendCode(String name, String user_id, String email,
			String phone) throws IOException {
		return post("code", form("name", name, "user_id", user_id, "email", email,
				"phone", phone));
	}

	// 校验验证码
	public Current_Result verify(String name, String user_id, String vcode)
			throws IOException {
		return post("verify", form("name", name, "user_id", user_id, "vcode", vcode));
	}

	// 重置密码
	public Current_Result reset(String name, String vcode, String password)
			throws IOException {
		return post("reset", form("name", name, "vcode", vcode, "password", password));
	}

	// 修改密码
	public Current_Result change(String user_id, String oldpassword,
			String password) throws IOException {
		return post("change", form("user_id", user_id, "oldpassword", oldpassword,
				"password", password));
	}

	// 绑定手机密保
	public Current_Result bind(String user_id, String phone, String vcode)
			throws IOException {
		return post("bind", form("user_id", user_id, "phone", phone, "vcode", vcode));
	}

	// 用户信息 (name, email, bound phone)
	public Current_Result info(String user_id) throws IOException {
		return post("info", form("user_id", user_id));
	}

	// 提交申请
	public Current_Result appeal(String name, String contact, String reason)
			throws IOException {
		return post("appeal", form("name", name, "contact", contact, "reason", reason));
	}

	/**
	 * Takes alternating name and value arguments and leaves out any pair whose value is null; the
	 * & goes only before the second and later pairs. Example: form("name","a
	 * b","user_id",null,"email","x@y") gives name=a+b&email=x%40y. An odd number of arguments
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static String form(String... pairs) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] != null) {
				sb.append(sb.length() == 0 ? "" : "&").append(pairs[i]).append('=')
						.append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
			}
		}
		return sb.toString();
	}

	/**
	 * Writes the UTF-8 body, then reads the whole reply into memory before parsing; connecting and
	 * reading each give up after 10 seconds. A network failure or an HTTP error status surfaces as
	 * an IOException, which Submit turns into a null result.
	 */
	private Current_Result post(String path, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(USER_URL + path)
				.openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		OutputStream os = conn.getOutputStream();
		os.write(body.getBytes("UTF-8"));
		os.close();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			bo.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		// Gson returns null for an empty reply, and that null is passed on as the result.
		return new Gson().fromJson(bo.toString("UTF-8"), Current_Result.class);
	}
}
