/*
 * Reads settings from the bundled asset bpfile, parsed as a Properties file, opening and closing
 * the asset again on every call. A missing key, a missing asset or a parse failure all yield the
 * hardcoded default, so callers never get null.
 */
package com.simple.download.common;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.util.Properties;

/**
 * 
 * <p>用于获取资源wenjian中的信息。</p>
 */
public class ResUtil {

	private static final String PROPERTIES_FILE_NAME = "bpfile";
	private static final String DEFAULT_PRODUCT_ID = "50055";
	
	public static String getChannelId(Context context) {
		InputStream is = null;
		try {
			AssetManager am = context.getResources().getAssets();
			is = am.open(PROPERTIES_FILE_NAME);

			Properties pr = new Properties();
			pr.load(is);
			// Trailing spaces are trimmed, so a line "channelId=123 " yields "123".
			return pr.getProperty("channelId", DEFAULT_PRODUCT_ID).trim();
		} catch (Exception e) {
			// Any exception, from opening, loading or resolving resources, falls back to the
			// default.
			return DEFAULT_PRODUCT_ID;
		} finally {
			// is stays null when open failed, so only a stream that was actually opened gets
			// closed.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	
	public static String getGameId(Context context) {
		InputStream is = null;
		try {
			AssetManager am = context.getResources().getAssets();
			is = am.open(PROPERTIES_FILE_NAME);

			Properties pr = new Properties();
			pr.load(is);
			// This is the same lookup as getChannelId, but for gameId, with 10001 as both the
			// missing-key and failure default.
			return pr.getProperty("gameId", "10001").trim();
		} catch (Exception e) {
			return "10001";
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
