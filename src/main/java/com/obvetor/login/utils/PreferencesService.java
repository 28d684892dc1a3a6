/*
 * Persists the User fields in the prefs file FILE and reads them back as a string map. clear wipes
 * the whole file, including the auto-login key that the login fragments keep there.
 */
package com.obvetor.login.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.obvetor.login.model.User;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 保存登录信息 in the prefs file "login" (the login screens keep their auto-login choice here
 * too, so that clear() on logout ends it; the remembered password has a file of its own).
 */
public class PreferencesService {

	public static final String FILE = "login";

	private Context context;

	public PreferencesService(Context context) {
		this.context = context;
	}

	public void save(User user) throws IOException {
		Editor editor = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
		editor.putString("name", user.getName());
		editor.putString("client_id", user.getClient_id());
		editor.putString("timestamp", user.getTimestamp());
		editor.putString("uuid", user.getUuid());
		// The key is Unique with a capital U, and read uses the same spelling.
		editor.putString("Unique", user.getUnique());
		// Non-string fields are stored as text: remember as its number, isLogin as true or false.
		editor.putString("remember", String.valueOf(user.getRemember()));
		editor.putString("password", user.getPassword());
		editor.putString("user_id", user.getUser_id());
		editor.putString("email", user.getEmail());
		editor.putString("vcode", user.getVcode());
		editor.putString("oldpassword", user.getOldpassword());
		editor.putString("avatar", user.getAvatar());
		editor.putString("isLogin", String.valueOf(user.getIsLogin()));
		// commit writes synchronously and returns false on failure, which becomes an IOException
		// for the caller.
		if (!editor.commit()) {
			throw new IOException("登录信息保存失败");
		}
	}

	public Map<String, String> read(User user) {
		SharedPreferences sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
		Map<String, String> data = new HashMap<String, String>();
		for (String key : new String[] { "name", "client_id", "timestamp",
				"uuid", "Unique", "password", "user_id", "email", "vcode",
				"oldpassword", "avatar" }) {
			// Missing keys read as empty strings; a null that save stored removes the key, so it
			// also reads back empty.
			data.put(key, sp.getString(key, ""));
		}
		// These defaults match a user who was never saved: remember 0 and isLogin false.
		data.put("remember", sp.getString("remember", "0"));
		data.put("isLogin", sp.getString("isLogin", "false"));
		return data;
	}

	public void clear() {
		// Clears every key in the file, not only the keys that save writes.
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().clear()
				.commit();
	}
}
