// Stand-in for xUtils 2's RequestCallBack: HttpUtils.send/download call these on the main thread, onStart first,
// then onLoading while the body arrives, then onSuccess or onFailure.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * There is no onCancelled here, which xUtils's RequestCallBack has.
 */
public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	/** total is the Content-Length, or -1 when the server sends none. */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
