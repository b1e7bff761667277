/*
 * Persists one on/off flag for showing recommended games in the SQLite table adswithinfo.
 * initSwitcher asks the server through HttpUtil, which stores the reply with updateSwither;
 * isSwitchOn reads the stored flag later.
 */
package com.bradalor.ad.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradalor.ad.db.SQLiteDBase;
import com.utils.lib.ss.common.CheckHelper;

public class AdSwitcher {
	private final static String DBNAME = "adswithinfo";

	
	/**初始化Swither*/
	public static void initSwitcher(Context context){
		// Returns at once; the request and the database write run later on a pool thread.
		HttpUtil.whetherShowApps(context);
	}
	
	/**缓存中更新开启开关*/
	public static void updateSwither(Context context,boolean swithchOn){
		updateSwither(context, swithchOn?"1":"0");
	}
	
	/**缓存中更新开启开关*/
	public static void updateSwither(Context context,String swithchOn){
		// Deleting every row first keeps the table at a single row, which isSwitchOn reads as the
		// first record.
		clear(context);
		ContentValues values = new ContentValues();
		// A null or empty value is stored as "0"; any other string, including raw server text, is
		// stored unchanged.
		values.put("swithch",(CheckHelper.isNullOrEmpty(swithchOn)?"0":swithchOn));
		SQLiteDatabase db = SQLiteDBase.getSQliteDataBase(context);
		db.replace(DBNAME, null, values);
	}

	/**是否显示推荐游戏，默认为false*/
	public static boolean isSwitchOn(final Context context){
		String swithch = null;
		boolean bool = false;
        Cursor cursor = null;
        try {
        	cursor = SQLiteDBase.getSQliteDataBase(context).query(DBNAME, null, null, null, null, null, null);
	        if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				swithch = cursor.getString(cursor.getColumnIndex("swithch"));
	        }
        }catch (Exception e){
        	e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
		// A missing row, a read error or an empty value all fall back to "0"; only the exact
		// string "1" turns the switch on.
		if (CheckHelper.isNullOrEmpty(swithch)) {
			swithch = "0";
		}
		bool = "1".equals(swithch)?true:false;
		return bool;
	}
	
	private static void clear(Context context){
		SQLiteDBase.getSQliteDataBase(context).delete(DBNAME,null,null);
	}

	
	/**创建表*/
	public static void createTable(SQLiteDatabase db) {
		StringBuilder adBuilder = new StringBuilder();
		adBuilder.append("create table if not exists adswithinfo");
		adBuilder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		adBuilder.append("swithch varchar(30),");
		adBuilder.append("mac varchar(30))");
		db.execSQL(adBuilder.toString());
	}

	public static void dropTable(SQLiteDatabase db) {
		db.execSQL("drop table if exists adswithinfo");
	}
}
