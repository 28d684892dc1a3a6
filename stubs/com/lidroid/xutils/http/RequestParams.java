// Stand-in for xUtils 2's RequestParams: body parameters of a request. Text only gives a url-encoded form
// (UTF-8); once a File is added the body is multipart/form-data with the file's bytes.
package com.lidroid.xutils.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * There is no addQueryStringParameter or addHeader, both of which xUtils's RequestParams offers;
 * only body parameters are kept.
 */
public class RequestParams {

	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>(); // String or File
	private boolean hasFile;

	public void addBodyParameter(String name, String value) {
		names.add(name);
		values.add(value == null ? "" : value);
	}

	public void addBodyParameter(String name, File file) {
		names.add(name);
		values.add(file);
		hasFile = true;
	}

	public Entity getEntity() {
		return new Entity();
	}

	/** The request body made of the parameters. */
	public class Entity {

		private final String boundary = "----xutils-stand-in-" + Long.toHexString(System.nanoTime());

		public String getContentType() {
			return hasFile ? "multipart/form-data; boundary=" + boundary
					: "application/x-www-form-urlencoded; charset=UTF-8";
		}

		public InputStream getContent() throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			writeTo(out);
			return new ByteArrayInputStream(out.toByteArray());
		}

		public void writeTo(OutputStream out) throws IOException {
			if (!hasFile) {
				StringBuilder form = new StringBuilder();
				for (int i = 0; i < names.size(); i++) {
					if (i > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(names.get(i), "UTF-8")).append('=')
							.append(URLEncoder.encode((String) values.get(i), "UTF-8"));
				}
				out.write(form.toString().getBytes("UTF-8"));
				return;
			}
			for (int i = 0; i < names.size(); i++) {
				Object value = values.get(i);
				StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
						.append("Content-Disposition: form-data; name=\"").append(names.get(i)).append('"');
				if (value instanceof File) {
					head.append("; filename=\"").append(((File) value).getName()).append("\"\r\n")
							.append("Content-Type: application/octet-stream\r\n\r\n");
					out.write(head.toString().getBytes("UTF-8"));
					InputStream in = new FileInputStream((File) value);
					try {
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) != -1;) {
							out.write(buffer, 0, n);
						}
					} finally {
						in.close();
					}
				} else {
					head.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").append((String) value);
					out.write(head.toString().getBytes("UTF-8"));
				}
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		}
	}
}
