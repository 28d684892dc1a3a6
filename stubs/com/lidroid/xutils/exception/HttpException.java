// Stand-in for xUtils 2's HttpException: a failed request (no connection, I/O error, or HTTP status 300 and above).
package com.lidroid.xutils.exception;

/**
 * No status code is kept, unlike xUtils's HttpException, whose getExceptionCode gives it.
 */
public class HttpException extends Exception {

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
