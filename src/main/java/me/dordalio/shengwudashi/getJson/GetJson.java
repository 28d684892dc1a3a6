/*
 * Synchronous HTTP helpers: each method builds a new HttpUtils, sends one blocking request and
 * returns the raw ResponseStream, leaving the caller to read it. Every call must therefore run off
 * the main thread. showWords issues a GET and lets HttpException propagate. The other methods POST
 * form body parameters, and on HttpException they print the stack trace and return null, so
 * callers must check for null before reading.
 */
package me.dordalio.shengwudashi.getJson;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 同步网络请求方法
 */
public class GetJson {

	/**
	 * 以GET方式请求指定地址
	 * @param weburl
	 * @return
	 * @throws HttpException
	 */
	public static ResponseStream showWords(String weburl) throws HttpException {
		HttpUtils httpUtils = new HttpUtils();
		// The default HttpUtils constructor is used here, unlike AdImpl, which sets its own
		// timeout.
		return httpUtils.sendSync(HttpRequest.HttpMethod.GET, weburl);

	}
	
	/**
	 * 搜索
	 * @param url
	 * @param withKeywords 搜索关键字
	 * @param withPage 搜索结果所在的页数
	 * @return 请求失败时为null
	 */
	public static ResponseStream getSearchNei(String url,String withKeywords,int withPage){
		RequestParams params = new RequestParams();
		params.addBodyParameter("keywords", withKeywords);
		// page is sent as text, so 3 becomes "3".
		params.addBodyParameter("page", withPage+"");
		// It stays null when sendSync throws, and that becomes the documented null return.
		ResponseStream stream = null;
		try {
			stream = new HttpUtils().sendSync(HttpRequest.HttpMethod.POST, url, params);
		} catch (HttpException e) {
			e.printStackTrace();
		}
		
		return stream;
	}
	
	
	/**
	 * 收藏帖子
	 * @param url
	 * @param withUser_id
	 * @param withUrl
	 * @return 请求失败时为null
	 */
	public static ResponseStream getCollect(String url,String withUser_id,String withUrl){
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", withUser_id);
		// type is fixed to "article" here and in getCollectlist, so the two calls work on the same
		// kind of item.
		params.addBodyParameter("type", "article");
		params.addBodyParameter("url", withUrl);
		ResponseStream stream = null;
		try {
			stream = new HttpUtils().sendSync(HttpRequest.HttpMethod.POST, url, params);
		} catch (HttpException e) {
			e.printStackTrace();
		}
		
		return stream;
	}
	
	/**
	 * 获取用户收藏列表
	 * @param url
	 * @param withUser_id
	 * @param withPage 页数
	 * @return 请求失败时为null
	 */
	public static ResponseStream getCollectlist(String url,String withUser_id,String withPage){
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", withUser_id);
		params.addBodyParameter("type", "article");
		// Unlike getSearchNei, page arrives here as a String and is sent unchanged.
		params.addBodyParameter("page", withPage);
		ResponseStream stream = null;
		try {
			stream = new HttpUtils().sendSync(HttpRequest.HttpMethod.POST, url, params);
		} catch (HttpException e) {
			e.printStackTrace();
		}
		
		return stream;
	}
	
	/**
	 * 获取评论列表，每次固定请求15条
	 *
	 * @param withUserId
	 * @param withUuid
	 * @param withReferrerId
	 * @param withNumber
	 * @param withPage
	 * @param url
	 * @return 请求失败时为null
	 */
	public static ResponseStream getAllWebComent(String withUserId,String withUuid,
			String withReferrerId,String withNumber,String withPage,String url
			){
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", withUserId);
		params.addBodyParameter("uuid", withUuid);
		params.addBodyParameter("referrer_id", withReferrerId);
		params.addBodyParameter("number", "15");
		// page is passed through as given; the caller chooses which block of comments to fetch.
		params.addBodyParameter("page", withPage);
		ResponseStream stream = null;
		try {
			stream = new HttpUtils().sendSync(HttpRequest.HttpMethod.POST, url, params);
		} catch (HttpException e) {
			e.printStackTrace();
		}
		
		return stream;
	}
	
	/**
	 * 进行回复
	 * @param withUserId
	 * @param referrerId
	 * @param content
	 * @param tweetId
	 * @param replyId
	 * @param url
	 * @return 请求失败时为null
	 */
	public  static ResponseStream sendReplyMsg(
			String withUserId,String referrerId,String content,String tweetId,
			String replyId,String url
			){
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", withUserId);
		params.addBodyParameter("referrer_id", referrerId);
		params.addBodyParameter("content", content);
		params.addBodyParameter("tweet_id", tweetId);
		// tweet_id and reply_id together tell the server which post and which reply this answer
		// belongs to.
		params.addBodyParameter("reply_id", replyId);
		ResponseStream stream = null;
		try {
			stream = new HttpUtils().sendSync(HttpRequest.HttpMethod.POST, url, params);
		} catch (HttpException e) {
			e.printStackTrace();
		}
		
		return stream;
	}
	
	/**
	 * Posts a new message with the same user_id, referrer_id and content fields as sendReplyMsg,
	 * minus tweet_id and reply_id, and returns null on HttpException.
	 */
	public  static ResponseStream sendNewMsg(
			String withUserId,String referrerId,String content,String url
			){
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", withUserId);
		params.addBodyParameter("referrer_id", referrerId);
		params.addBodyParameter("content", content);
		ResponseStream stream = null;
		try {
			stream = new HttpUtils().sendSync(HttpRequest.HttpMethod.POST, url, params);
		} catch (HttpException e) {
			e.printStackTrace();
		}
		
		return stream;
	}
}
