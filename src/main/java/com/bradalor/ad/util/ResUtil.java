/*
 * Reads a channel id and a game id from the "bpfile" properties asset, each falling back to a
 * fixed default when the asset or key is missing or cannot be read. The two methods open and parse
 * the asset separately on every call.
 */
package com.bradalor.ad.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class ResUtil {
	
	private static final String PROPERTIES_FILE_NAME = "bpfile";
	private static final String DEFAULT_PRODUCT_ID = "50055";
	
	/**
	 * Returns the trimmed channelId property. The default applies both when the key is absent and
	 * when opening or parsing throws, because the catch falls through to the final return.
	 */
	public static String getChannelId(Context context) {
		
		InputStream inputStream = null;
		
		try {
			inputStream = context.getResources().getAssets().open(PROPERTIES_FILE_NAME);
			
			Properties properties = new Properties();
			properties.load(inputStream);
			
			String result = properties.getProperty("channelId", DEFAULT_PRODUCT_ID);
			return result.trim();
		} catch (Exception e) {
			// fall back to the default id below
		} finally {	
			// The stream is still null if open threw, so close is attempted only on a stream that
			// was actually opened.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return DEFAULT_PRODUCT_ID;
	}
	
	/**
	 * Same steps as getChannelId, but for the gameId key, with "10001" as the default on both the
	 * missing-key and the failure paths.
	 */
	public static String getGameId(Context context) {
		
		InputStream inputStream = null;
		
		try {
			inputStream = context.getResources().getAssets().open(PROPERTIES_FILE_NAME);
			
			Properties properties = new Properties();
			properties.load(inputStream);
			
			String result = properties.getProperty("gameId", "10001");
			return result.trim();
		} catch (Exception e) {
			// fall back to the default id below
		} finally {	
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return "10001";
	}
}
