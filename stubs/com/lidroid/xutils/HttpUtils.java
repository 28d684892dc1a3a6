// Stand-in for xUtils 2's HttpUtils: real HTTP over HttpURLConnection (so http.proxyHost/http.proxyPort apply).
// sendSync blocks; send and download run on a new background thread and post every callback to the main looper.
// No cache: configCurrentHttpCacheExpiry is accepted and does nothing.
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class HttpUtils {

	private int timeout = 15000; // ms, for connecting and for each read

	public HttpUtils() {
	}

	public HttpUtils(int connTimeout) {
		this.timeout = connTimeout;
	}

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void configCurrentHttpCacheExpiry(long expiry) {
	}

	public ResponseStream sendSync(HttpMethod method, String url) throws HttpException {
		return sendSync(method, url, null);
	}

	public ResponseStream sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			String charset = transfer(method, url, params, body, null, null);
			return new ResponseStream(new String(body.toByteArray(), charset));
		} catch (IOException e) {
			throw new HttpException(e.toString(), e);
		}
	}

	/**
	 * send and download return nothing here, whereas xUtils's return an HttpHandler that can
	 * cancel the request; send's callback is also fixed to String, while xUtils's send is generic.
	 */
	public void send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		start(main, callBack, new Job() {
			@Override
			public void run() throws IOException, HttpException {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				String charset = transfer(method, url, params, body, callBack, main);
				final String text = new String(body.toByteArray(), charset);
				main.post(new Runnable() {
					@Override
					public void run() {
						callBack.onSuccess(new ResponseInfo<String>(text));
					}
				});
			}
		});
	}

	/** GETs url into the file target (its folders are made); autoResume is not supported. */
	public void download(final String url, final String target, boolean autoResume,
			final RequestCallBack<File> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		start(main, callBack, new Job() {
			@Override
			public void run() throws IOException, HttpException {
				final File file = new File(target);
				transfer(HttpMethod.GET, url, null, file, callBack, main);
				main.post(new Runnable() {
					@Override
					public void run() {
						callBack.onSuccess(new ResponseInfo<File>(file));
					}
				});
			}
		});
	}

	private interface Job {
		void run() throws IOException, HttpException;
	}

	private static void start(final Handler main, final RequestCallBack<?> callBack, final Job job) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		// Each request gets its own new daemon thread, where xUtils runs requests on a shared
		// thread pool.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				HttpException failure;
				try {
					job.run();
					return;
				} catch (HttpException e) {
					failure = e;
				} catch (IOException e) {
					failure = new HttpException(e.toString(), e);
				}
				final HttpException error = failure;
				main.post(new Runnable() {
					@Override
					public void run() {
						callBack.onFailure(error, error.getMessage());
					}
				});
			}
		}, "HttpUtils");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Sends the request and copies the reply body to sink (an OutputStream, or a File opened only once the
	 * status is good). Reports onLoading on main when a callback is given. Returns the body's charset.
	 */
	private String transfer(HttpMethod method, String url, RequestParams params, Object sink,
			final RequestCallBack<?> callBack, Handler main) throws IOException, HttpException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method.name());
			if (params != null && method != HttpMethod.GET) {
				RequestParams.Entity entity = params.getEntity();
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", entity.getContentType());
				OutputStream out = conn.getOutputStream();
				try {
					entity.writeTo(out);
				} finally {
					out.close();
				}
			}
			int status = conn.getResponseCode();
			if (status >= 300) {
				throw new HttpException(status + " " + conn.getResponseMessage(), null);
			}
			OutputStream out;
			if (sink instanceof File) {
				File parent = ((File) sink).getParentFile();
				if (parent != null) {
					parent.mkdirs();
				}
				out = new FileOutputStream((File) sink);
			} else {
				out = (OutputStream) sink;
			}
			final long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			try {
				byte[] buffer = new byte[8192];
				long current = 0;
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
					current += n;
					if (callBack != null) {
						final long done = current;
						main.post(new Runnable() {
							@Override
							public void run() {
								callBack.onLoading(total, done, false);
							}
						});
					}
				}
			} finally {
				in.close();
				out.close();
			}
			return charset(conn.getContentType());
		} finally {
			conn.disconnect();
		}
	}

	private static String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase(Locale.US).startsWith("charset=")) {
					return part.substring("charset=".length()).replace("\"", "").trim();
				}
			}
		}
		return "UTF-8";
	}
}
