/*
 * Every address passes through address, so no caller builds the server part of a URL itself. get
 * appends the url-encoded parameters as a query string and post sends them as a form body. Both
 * hand the connection to read, which accepts only status 200 and returns the whole reply as UTF-8
 * text. open returns the raw stream, which the image loader decodes.
 */
package com.norteren.b2c.units;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The one class that opens connections. The system property b2c.server, when set, takes the
 * place of the scheme and host of every address.
 */
public class HttpUtil {

	public static String address(String url) {
		String server = System.getProperty("b2c.server");
		if (server == null || server.equals("")) {
			return url;
		}
		// Only the leading scheme and host are replaced, including any port, because [^/]+ runs to
		// the first slash; the path and query stay. The property value is a regex replacement
		// string, so a $ or backslash in it is read as a group reference or an escape.
		return url.replaceFirst("^https?://[^/]+", server);
	}

	public static String get(String url, Map<String, String> params) throws IOException {
		String query = encode(params);
		String full = address(url);
		if (!query.equals("")) {
			// An address that already has a query gets the parameters joined with &, so its own
			// parameters are kept.
			full += (full.contains("?") ? "&" : "?") + query;
		}
		return read((HttpURLConnection) new URL(full).openConnection());
	}

	public static String post(String url, Map<String, String> params) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(address(url)).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		// The charset named here matches encode, which writes keys and values as UTF-8.
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(encode(params).getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	public static InputStream open(String url) throws IOException {
		return new URL(address(url)).openStream();
	}

	private static String read(HttpURLConnection conn) throws IOException {
		// These are set before getResponseCode, which is where get first connects; post has
		// already connected when it opened its output stream.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		// Any other code, such as 201 or 404, becomes an IOException with the code in its message,
		// so callers see network and server failures as one exception type.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// The loop ends at end of stream, where read returns -1.
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toString("UTF-8");
	}

	private static String encode(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		// A null map gives an empty string, which get treats as having no query.
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}
}
