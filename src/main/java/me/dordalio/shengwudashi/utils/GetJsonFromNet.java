/*
 * Sends blocking form POST requests through xUtils HttpUtils and returns the raw response stream.
 * Each method adds device=android to the body, and any failure propagates to the caller as an
 * exception. Because sendSync blocks the calling thread until the response arrives, these methods
 * should run off the UI thread.
 */
package me.dordalio.shengwudashi.utils;

import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

public class GetJsonFromNet {
	
	/**
	 * The feedback text goes into content, the contact detail into contact and info into userinfo.
	 */
	public static ResponseStream yijian_sumbit(String path,String yijian,String lianxi,String info)throws Exception{
		RequestParams params = new RequestParams();
		params.addBodyParameter("device", "android");
		params.addBodyParameter("contact", lianxi);
		params.addBodyParameter("content", yijian);
		params.addBodyParameter("userinfo", info);
		HttpUtils http = new HttpUtils();
		return http.sendSync(HttpRequest.HttpMethod.POST, path, params);
	}
	
	public static ResponseStream getIssueJson(String path,String answer_id)throws Exception{
		RequestParams params = new RequestParams();
		params.addBodyParameter("device", "android");
		// A null or empty answer_id is left out of the body rather than sent blank.
		if (!TextUtils.isEmpty(answer_id))
		params.addBodyParameter("answer_id", answer_id);
		HttpUtils http = new HttpUtils();
		return http.sendSync(HttpRequest.HttpMethod.POST, path, params);
	}
	
	/**
	 * Sends only the device field.
	 */
	public static ResponseStream getSchoolsJson(String path)throws Exception{
		RequestParams params = new RequestParams();
		params.addBodyParameter("device", "android");
		HttpUtils http = new HttpUtils();
		return http.sendSync(HttpRequest.HttpMethod.POST, path, params);
	}
}
