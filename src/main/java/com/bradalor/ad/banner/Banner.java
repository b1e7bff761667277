/*
 * Parses a JSON array of ad entries into Banner value objects that carry plain getters and
 * setters. fromJson reads six required string keys from each entry and three optional image keys.
 * It returns whatever entries were built before any parse failure. toString joins all nine fields
 * into one line for logging.
 */
package com.bradalor.ad.banner;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * banner 对象
 *
 */
public class Banner {

	private String id = null;
	private String download_url = null;
	private String packageName = null;
	private String process_name = null;
	private String identifier = null;
	private String banner_v_img = null;
	private String banner_h_img = null;
	private String show_time = null;

	/**
	 * Filled from the JSON key "table_plaque_img", not from a key of this name.
	 */
	private String tableImageUrl = null;

	public Banner(String id, String download_url, String packageName,
			String process_name, String identifier, String banner_v_img,
			String banner_h_img, String show_time, String tableImageUrl) {
		this.id = id;
		this.download_url = download_url;
		this.packageName = packageName;
		this.process_name = process_name;
		this.identifier = identifier;
		this.banner_v_img = banner_v_img;
		this.banner_h_img = banner_h_img;
		this.show_time = show_time;
		this.tableImageUrl = tableImageUrl;
	}

	/**
	 * 解析网络获取到的数据
	 * 
	 * @param json
	 *            获取到的数据
	 * @return 解析好的数据
	 */
	public static ArrayList<Banner> fromJson(String json) {
		// The list is returned on null, empty or malformed input as well, so callers always get a
		// non-null list that may be empty.
		ArrayList<Banner> appList = new ArrayList<Banner>();
		if (json != null && !"".equals(json)) {
			try {
				// The text must be a top-level JSON array. An object, or the text "null", throws
				// here and gives an empty list.
				JSONArray array = new JSONArray(json);

				String id;
				String download_url = null;
				String packageName = null;
				String process_name = null;
				String identifier = null;
				String banner_v_img = null;
				String banner_h_img = null;
				String show_time = null;
				String tableImageUrl = null;

				Banner bradalorBanner = null;

				int length = array.length();
				JSONObject appAry = null;
				for (int i = 0; i < length; i++) {
					appAry = array.getJSONObject(i);

					// getString throws when a key is absent, which ends the whole loop. Entries
					// already added are kept and later ones are lost. For example, if the third of
					// five entries lacks "show_time", two banners are returned.
					id = appAry.getString("id");
					download_url = appAry.getString("download_url");
					// The JSON key "package" feeds packageName.
					packageName = appAry.getString("package");
					process_name = appAry.getString("process_name");
					identifier = appAry.getString("identifier");
					show_time = appAry.getString("show_time");

					// optional images are reset for every entry
					banner_v_img = null;
					banner_h_img = null;
					tableImageUrl = null;

					// isNull is true both for a missing key and for an explicit JSON null. Either
					// case leaves the image null instead of throwing.
					if (!appAry.isNull("banner_v_img")) {
						banner_v_img = appAry.getString("banner_v_img");
					}

					if (!appAry.isNull("banner_h_img")) {
						banner_h_img = appAry.getString("banner_h_img");
					}

					if (!appAry.isNull("table_plaque_img")) {
						tableImageUrl = appAry.getString("table_plaque_img");
					}

					// tableImageUrl is passed as null here and set by the setter on the next line,
					// which gives the same result as passing it directly.
					bradalorBanner = new Banner(id, download_url, packageName,
							process_name, identifier, banner_v_img,
							banner_h_img, show_time, null);
					bradalorBanner.setTableImageUrl(tableImageUrl);
					appList.add(bradalorBanner);
				}
			} catch (Exception e) {
				// Parse errors are only printed; the partly filled list is still returned below.
				e.printStackTrace();
			}
		}

		return appList;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getProcess_name() {
		return process_name;
	}

	public void setProcess_name(String process_name) {
		this.process_name = process_name;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getBanner_v_img() {
		return banner_v_img;
	}

	public void setBanner_v_img(String banner_v_img) {
		this.banner_v_img = banner_v_img;
	}

	public String getBanner_h_img() {
		return banner_h_img;
	}

	public void setBanner_h_img(String banner_h_img) {
		this.banner_h_img = banner_h_img;
	}

	public String getShow_time() {
		return show_time;
	}

	public void setShow_time(String show_time) {
		this.show_time = show_time;
	}

	public String getTableImageUrl() {
		return tableImageUrl;
	}

	public void setTableImageUrl(String tableImageUrl) {
		this.tableImageUrl = tableImageUrl;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// StringBuilder writes a null field as the text "null".
		builder.append("id : ").append(id).append("  download_url : ")
				.append(download_url).append("  packageName : ")
				.append(packageName).append("  process_name : ")
				.append(process_name).append("  identifier : ")
				.append(identifier).append(" banner_v_img : ")
				.append(banner_v_img).append("  banner_h_img : ")
				.append(banner_h_img).append("  show_time : ")
				.append(show_time).append("  tableImageUrl : ")
				.append(tableImageUrl);
		return builder.toString();
	}

}
