// Stand-in for xUtils 2's ResponseStream: the reply of HttpUtils.sendSync. The body is read in full (as text, in the
// charset of the Content-Type) before sendSync returns, so readString gives the same text on every call.
package com.lidroid.xutils.http;

import java.io.IOException;

/**
 * This holds only text, while xUtils's ResponseStream is itself an InputStream.
 */
public class ResponseStream {

	private final String text;

	public ResponseStream(String text) {
		this.text = text;
	}

	public String readString() throws IOException {
		return text;
	}
}
