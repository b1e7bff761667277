/*
 * Stores ad IDs per ad type in the SQLite table adInfo, with type "1" for banners and "2" for
 * full-screen ads. The public update methods add an ID for their type once, and the getters read
 * back every ID of a type. createTable and dropTable define the schema used on the database
 * obtained from SQLiteDBase.
 */
package com.bradalor.ad.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradalor.ad.db.SQLiteDBase;

import java.util.ArrayList;

public class AdHepler {

	private final static String DBNAME = "adInfo";

	/** 缓存横幅广告硬广ID */
	public static void updateBannerDelId(Context context, String delId) {
		updateAdDelId(context, "1", delId);
	}

	/** 缓存全屏广告硬广ID */
	public static void updateScreenDelId(Context context, String delId) {
		updateAdDelId(context, "2", delId);
	}

	/** 获取缓存中的横幅广告硬广Id */
	public static ArrayList<String> getBannerDelIds(Context context) {
		return getAdDelId(context, "1");
	}

	/** 获取缓存中的全屏广告硬广Id */
	public static ArrayList<String> getScreenDelIds(Context context) {
		return getAdDelId(context, "2");
	}

	/** 更新缓存中的硬广ID
	 * @param type 1：横幅广告   2：全屏广告*/
	private static void updateAdDelId(Context context, String type,
			String delId) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("delid", delId);
		SQLiteDatabase db = SQLiteDBase.getSQliteDataBase(context);
		// The update rewrites a matching row with identical values, so it acts only as an
		// existence check. If no row has this type and ID, replace inserts a new one, so each pair
		// is stored once.
		int count = db.update(DBNAME, values, "type = ? and delid = ? ",
				new String[] { type, delId });
		if (count < 1) {
			db.replace(DBNAME, null, values);
		}
	}

	/**获取硬广Id
	 * @param type 1：横幅广告   2：全屏广告*/
	public static ArrayList<String> getAdDelId(Context context, String type) {
		ArrayList<String> idList = new ArrayList<String>();
		Cursor cursor = null;
		SQLiteDatabase db = SQLiteDBase.getSQliteDataBase(context);

		try {
			// Any query failure is printed and the IDs read so far are returned, so callers get a
			// list, possibly empty, rather than an exception.
			cursor = db.query(DBNAME, null, "type = ? ", new String[] { type },
					null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				String delId = cursor
						.getString(cursor.getColumnIndex("delid"));
				idList.add(delId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		return idList;
	}

	/**
	 * 创建表
	 * */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder adBuilder = new StringBuilder();
		adBuilder.append("create table if not exists adInfo");
		adBuilder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		adBuilder.append("type varchar(30),");
		adBuilder.append("delid varchar(30),");
		adBuilder.append("mac varchar(30))");
		db.execSQL(adBuilder.toString());
	}

	public static void dropTable(SQLiteDatabase db) {
		db.execSQL("drop table if exists adInfo");
	}
}
