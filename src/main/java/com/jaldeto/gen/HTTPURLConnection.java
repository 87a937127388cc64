package com.jaldeto.gen;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Web service calls over HttpURLConnection. Both calls block, so they run off the UI thread.
 * A failed connection (IOException) gives the text "NoConnect"; otherwise the response body is
 * returned as text.
 */
public class HTTPURLConnection {

	static final int TIMEOUT = 24000;

	public HTTPURLConnection() {

	}

	public String WebServiceGetData(String url) {
		return call(url, "GET", null);
	}

	/**
	 * Posts the JSON text in body to url.
	 */
	public String WebServicePostData(String url, String body) {
		return call(url, "POST", body);
	}

	private String call(String url, String method, String body) {
		HttpURLConnection conn = null;
		try {
			Log.d("url", url);
			// Query strings are built by concatenation and may hold spaces, which a URL may not.
			conn = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method);
			if (body != null) {
				byte[] data = body.getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				conn.setFixedLengthStreamingMode(data.length);
				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.close();
			}
			InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				return "";
			}
			ByteArrayOutputStream res = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				res.write(buffer, 0, read);
			}
			in.close();
			return res.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "NoConnect";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
