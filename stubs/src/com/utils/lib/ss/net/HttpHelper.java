/* Replacement of the utility library com.utils.lib.ss (outside code, not to be had): only the members the app calls. */
package com.utils.lib.ss.net;

import android.content.Context;
import android.os.Handler;

import com.utils.lib.ss.common.ThreadPool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpHelper {

	/** 后台提交表单，应答（obj，失败时为 null）以 what = 9999999 交给 handler；handler 为 null 时不回传 */
	public static void sendRequest(Context context, final String[] urls,
			final HashMap<String, String> params, final Handler handler) {
		ThreadPool.add(new Runnable() {
			@Override
			public void run() {
				String result = sendRequest(urls, params);
				if (handler != null) {
					handler.obtainMessage(9999999, result).sendToTarget();
				}
			}
		});
	}

	/** 依次尝试各地址，返回第一个应答的内容，都失败时返回 null */
	public static String sendRequest(String[] urls, HashMap<String, String> params) {
		for (String url : urls) {
			try {
				return post(url, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	private static String post(String url, HashMap<String, String> params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			String value = entry.getValue() == null ? "" : entry.getValue();
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(value, "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.toString().getBytes("UTF-8"));
		}
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception("HTTP " + connection.getResponseCode() + " from " + url);
		}
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
