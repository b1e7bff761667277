/*
 * Stores ad timings in the "timinginfo" SQLite table, one row per timing, keyed by a text tid.
 * update adds rows under a fresh tid. updateNextTime, turnOff and deleteTiming act on one tid,
 * while updateTurnOn acts on every row of a type. The read methods turn rows into Timing objects
 * and return an empty list or null when nothing matches or the query fails. createTable defines
 * the columns that all the other methods read and write.
 */
package com.bradalor.ad.timing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradalor.ad.db.SQLiteDBase;

import java.util.ArrayList;

public class TimingDbHepler {
	private static final String DBNAME = "timinginfo";
	/** 上一个定时的 tid：同一毫秒内设定的定时也各有各的 tid */
	private static long lastTid = 0;

	public static void update(Context context, String type, String isCircle, String time,
			String interval, String isTurnOn, String nextTime) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("isCircle", isCircle);
		values.put("time", time);
		values.put("interval", interval);
		values.put("isTurnOn", isTurnOn);
		values.put("nextTime", nextTime);
		// The tid is the current time in milliseconds unless that does not exceed the previous
		// tid. For example, lastTid 1000 with clock 1000 gives 1001, and clock 1500 gives 1500.
		// lastTid is static and starts at 0 in each process.
		String tid = (lastTid = Math.max(lastTid + 1, System.currentTimeMillis())) + "";
		values.put("tid", tid);
		SQLiteDatabase db = SQLiteDBase.getSQliteDataBase(context);
		// Looks for a row that already holds this tid. If none does, replace adds the row; since
		// the only key in the table is the autoincrement id, this inserts a new row.
		int count = db.update(DBNAME, values, "tid = ? ", new String[] { tid });
		if (count < 1) {
			db.replace(DBNAME, null, values);
		}

	}

	public static void updateTurnOn(Context context, String type, String isTurnOn) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("isTurnOn", isTurnOn);
		SQLiteDatabase db = SQLiteDBase.getSQliteDataBase(context);
		// Switches every row of this type. When there is none, a row holding only type and
		// isTurnOn is inserted.
		int count = db.update(DBNAME, values, "type = ? ", new String[] { type });
		if (count < 1) {
			db.replace(DBNAME, null, values);
		}

	}

	public static void updateNextTime(Context context, String tid, String nextTime) {
		ContentValues values = new ContentValues();
		values.put("nextTime", nextTime);
		SQLiteDatabase db = SQLiteDBase.getSQliteDataBase(context);
		// There is no insert fallback here, so an unknown tid changes nothing.
		db.update(DBNAME, values, "tid = ? ", new String[] { tid });

	}

	public static void turnOff(Context context, String tid) {
		ContentValues values = new ContentValues();
		// "1" is the off value, and getTurnOnTimings only returns rows with "2". If the tid is
		// unknown, a row holding only isTurnOn "1" is inserted.
		values.put("isTurnOn", "1");
		SQLiteDatabase db = SQLiteDBase.getSQliteDataBase(context);
		int count = db.update(DBNAME, values, "tid = ? ", new String[] { tid });
		if (count < 1) {
			db.replace(DBNAME, null, values);
		}

	}

	public static void deleteTiming(Context context, String tid) {
		SQLiteDatabase db = SQLiteDBase.getSQliteDataBase(context);
		db.delete(DBNAME, "tid = ? ", new String[] { tid });
	}

	/**
	 * Any exception is printed and the rows read so far are returned. The cursor is closed in all
	 * cases.
	 */
	public static ArrayList<Timing> getTurnOnTimings(Context context) {
		ArrayList<Timing> timings = new ArrayList<Timing>();
		SQLiteDatabase db = SQLiteDBase.getSQliteDataBase(context);
		Cursor cursor = null;
		try {
			cursor = db.query(DBNAME, null, "isTurnOn = ? ", new String[] { "2" }, null,
					null, null);
			while (cursor != null && cursor.moveToNext()) {
				String tid = cursor.getString(cursor.getColumnIndex("tid"));
				String type = cursor.getString(cursor.getColumnIndex("type"));
				String isCircle = cursor.getString(cursor.getColumnIndex("isCircle"));
				String time = cursor.getString(cursor.getColumnIndex("time"));
				String interval = cursor.getString(cursor.getColumnIndex("interval"));
				String isTurnOn = cursor.getString(cursor.getColumnIndex("isTurnOn"));
				String nextTime = cursor.getString(cursor.getColumnIndex("nextTime"));
				Timing timing = new Timing(type, isCircle, time, interval);
				timing.setIsTurnOn(isTurnOn);
				timings.add(timing);
				timing.setNextTime(nextTime);
				timing.setId(tid);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return timings;
	}

	public static Timing getTiming(Context context, String type) {
		SQLiteDatabase db = SQLiteDBase.getSQliteDataBase(context);
		Timing timing = null;
		Cursor cursor = null;
		try {
			cursor = db.query(DBNAME, null, "type = ? ", new String[] { type }, null,
					null, null);
			// Because of the break, at most one row is read: the first one the query returns for
			// the type. The result is null if there is no such row or the query throws.
			while (cursor != null && cursor.moveToNext()) {
				cursor.moveToFirst();
				String tid = cursor.getString(cursor.getColumnIndex("tid"));
				String tpe = cursor.getString(cursor.getColumnIndex("type"));
				String isCircle = cursor.getString(cursor.getColumnIndex("isCircle"));
				String time = cursor.getString(cursor.getColumnIndex("time"));
				String interval = cursor.getString(cursor.getColumnIndex("interval"));
				String isTurnOn = cursor.getString(cursor.getColumnIndex("isTurnOn"));
				String nextTime = cursor.getString(cursor.getColumnIndex("nextTime"));
				timing = new Timing(tpe, isCircle, time, interval);
				timing.setIsTurnOn(isTurnOn);
				timing.setNextTime(nextTime);
				timing.setId(tid);
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return timing;

	}

	/**
	 * 创建数据库表
	 * 
	 * @param db
	 */
	public static void createTable(SQLiteDatabase db) {
		StringBuilder pushBuilder = new StringBuilder();
		pushBuilder.append("create table if not exists ");
		pushBuilder.append(DBNAME);
		// Every column except id is text, so times and intervals are stored as decimal strings and
		// callers parse them.
		pushBuilder.append("(id INTEGER PRIMARY KEY AUTOINCREMENT,");
		pushBuilder.append("tid varchar(30),");
		pushBuilder.append("type varchar(30),");
		pushBuilder.append("isCircle varchar(30),");
		pushBuilder.append("time varchar(30),");
		pushBuilder.append("interval varchar(30),");
		pushBuilder.append("isTurnOn varchar(30),");
		pushBuilder.append("nextTime varchar(30),");
		pushBuilder.append("mac varchar(30))");
		db.execSQL(pushBuilder.toString());
	}

	/**
	 * 删除表
	 * 
	 * @param db
	 */
	public static void dropTable(SQLiteDatabase db) {
		// Removes the table with all stored timings; createTable builds it again.
		db.execSQL("drop table if exists " + DBNAME);
	}

}
