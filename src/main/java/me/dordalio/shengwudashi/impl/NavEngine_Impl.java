/*
 * Sends three kinds of version checks as blocking POST requests over one shared xUtils HttpUtils
 * client and turns each JSON reply into a bean. Each public method first records its argument in a
 * public field, then builds new form parameters tagged with device "Android", and sets the cache
 * expiry. It then sends synchronously, reads the body as a string and parses it with GsonTools.
 * Every failure path returns null: an HttpException, an IOException or a null response stream.
 * Because the calls block and share the params and responseStream fields, they are meant to run
 * one at a time off the UI thread.
 */
package me.dordalio.shengwudashi.impl;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;

import me.dordalio.shengwudashi.bean.Client_Version_model;
import me.dordalio.shengwudashi.bean.Nav_Version_model;
import me.dordalio.shengwudashi.bean.Sql_NeedUpdate_model;
import me.dordalio.shengwudashi.utils.GsonTools;

public class NavEngine_Impl extends BaseEngine {
	/**
	 * Holds only the latest reply and is overwritten by every request, so it is not tied to any
	 * one method.
	 */
	ResponseStream responseStream  = null;
	RequestParams params = new RequestParams();
	/**
	 * The 2 * 1000 ms passed here stays fixed, while each method resets the cache expiry before it
	 * sends.
	 */
	HttpUtils http = new HttpUtils(2 * 1000);
	public Integer nav_version;
	public float db_version;
	public String app_version;


	public NavEngine_Impl(Context context) {
		super(context);
	}

	public Nav_Version_model getNav_Update(Integer nav_version){
		
		this.nav_version = nav_version;
		params = new RequestParams(); // 每次请求只带自己的参数
		try {
			params.addBodyParameter("nav_version", String.valueOf(nav_version));
			params.addBodyParameter("device", "Android");
			Nav_Version_model back = null;
			// The navigation check uses a 1000 ms expiry, shorter than the 10 * 1000 ms used by
			// the other two requests.
			http.configCurrentHttpCacheExpiry(1 * 1000);
			responseStream = http.sendSync(
					HttpRequest.HttpMethod.POST, "http://app-service.example/api/navUpdate",
					params);
			String back_string = "";
			// A null stream falls through to the final return null, so callers cannot tell it
			// apart from a thrown exception.
			if (responseStream != null){
				back_string = responseStream.readString();
				back = GsonTools.changeGsonToBean(back_string, Nav_Version_model.class);
				return back;
			}
		} catch (HttpException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	public Sql_NeedUpdate_model getNeed_Update(float db_version){
		this.db_version = db_version;
		params = new RequestParams();
		// The float becomes text by String.valueOf, so 1.5f is sent as "1.5".
		params.addBodyParameter("version", String.valueOf(db_version));
		params.addBodyParameter("device", "Android");
		try {
			Sql_NeedUpdate_model back = null;
			http.configCurrentHttpCacheExpiry(10 * 1000);
			responseStream = http.sendSync(
					HttpRequest.HttpMethod.POST, "http://app-service.example/api/update",
					params);
			String back_string = "";
			if (responseStream != null){

				back_string = responseStream.readString();
				back = GsonTools.changeGsonToBean(back_string, Sql_NeedUpdate_model.class);
				return back;
			}
		} catch (HttpException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
		
	}
	public Client_Version_model getClient_Version(String version){
		this.app_version = version;
		params = new RequestParams();
		// If version is null, String.valueOf gives the text "null", and that text is sent.
		params.addBodyParameter("version", String.valueOf(app_version));
		params.addBodyParameter("type", String.valueOf(2));
		params.addBodyParameter("device", "Android");
		try {
			// Logging is only diagnostic, and an error while reading the entity is printed while
			// the request still goes ahead.
			Log.i("params", params.getEntity().getContent().toString() + String.valueOf(2) + String.valueOf(app_version));
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		Client_Version_model back = null;
		String back_string = "";
		
		try {
			http.configCurrentHttpCacheExpiry(10 * 1000);
			responseStream = http.sendSync(
					HttpRequest.HttpMethod.POST, "http://app-service.example/api/version",
					params);
			if (responseStream != null){
				back_string = responseStream.readString();
				back_string = responseStream.readString();
				back = GsonTools.changeGsonToBean(back_string, Client_Version_model.class);
				return back;
			}
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
}
