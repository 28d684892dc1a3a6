/*
 * Two synchronous POST helpers that both send device=android and return the raw ResponseStream.
 * getCode lets any exception reach the caller, while getBabyList catches HttpException and returns
 * null.
 */
package me.dordalio.shengwudashi.getJson;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * json请求文件
 */
public class retuen_json {

	/**
	 * This blocks until the response arrives, and it declares Exception, so callers must catch
	 * broadly.
	 */
	public static ResponseStream getCode(String weburl) throws Exception {
		RequestParams params = new RequestParams();
		params.addBodyParameter("device", "android");
		HttpUtils http = new HttpUtils();
		return http.sendSync(
				HttpRequest.HttpMethod.POST, weburl, params);
	}

	/**
	 * 获取宝宝信息
	 * 
	 * @param url
	 * @param type
	 * @param start
	 * @return 请求失败时为null
	 */
	public static ResponseStream getBabyList(String url, String type, int start) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("device", "android");
		params.addBodyParameter("type", type);
		// start is an int sent as text, so 20 becomes "20".
		params.addBodyParameter("start", start + "");
		ResponseStream stream = null;
		try {
			stream = new HttpUtils().sendSync(HttpRequest.HttpMethod.POST,
					url, params);
		} catch (HttpException e) {
			e.printStackTrace();
		}

		return stream;

	}
}
