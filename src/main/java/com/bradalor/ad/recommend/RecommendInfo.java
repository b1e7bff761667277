/*
 * Holds one recommended app's details as strings and parses the server's JSON array of such apps
 * into a list. fromJson builds one instance per array element from seven string keys and never
 * returns null.
 */
package com.bradalor.ad.recommend;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐游戏
 *
 */
public class RecommendInfo {

	/**
	 * Set only by the constructor; there are no setters, so values stay as parsed.
	 */
	private String id = null;
	private String name = null;
	private String iconUrl = null;
	private String description = null;
	private String size = null;
	private String packageName = null;
	private String downloadUrl = null;

	public RecommendInfo(String id, String name, String iconUrl,
			String description, String size, String packageName,
			String downloadUrl) {
		this.id = id;
		this.name = name;
		this.iconUrl = iconUrl;
		this.description = description;
		this.size = size;
		this.packageName = packageName;
		this.downloadUrl = downloadUrl;
	}

	/**
	 * 解析网络获取到的推荐列表
	 * 
	 * @param json
	 *            获取到的数据
	 * @return 解析好的数据，数据有误时为空列表
	 */
	public static ArrayList<RecommendInfo> fromJson(String json) {
		ArrayList<RecommendInfo> list = new ArrayList<RecommendInfo>();
		// Null or empty input skips parsing and returns the empty list.
		if (json != null && !"".equals(json)) {
			try {
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					JSONObject app = array.getJSONObject(i);
					// Keys map to fields by position: "icon" fills iconUrl, "package" fills
					// packageName and "download_url" fills downloadUrl. getString throws when a
					// key is missing, so one incomplete element ends the loop there.
					list.add(new RecommendInfo(app.getString("id"),
							app.getString("name"), app.getString("icon"),
							app.getString("description"), app.getString("size"),
							app.getString("package"), app.getString("download_url")));
				}
			} catch (Exception e) {
				// The catch sits outside the loop, so entries read before the error stay in the
				// list. For example, an array whose second element lacks "size" gives a
				// one-element list instead of an exception.
				e.printStackTrace();
			}
		}
		return list;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getDescription() {
		return description;
	}

	public String getSize() {
		return size;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
}
