/*
 * Caches one writable database, opened through DBHepler, in a static field so that every caller
 * shares the same connection.
 */
package com.bradalor.ad.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SQLiteDBase {
	private static SQLiteDatabase sqLiteDatabase = null;;

	public static SQLiteDatabase getSQliteDataBase(Context context) {
		// Only the first call's context is used to open the database; later calls return the
		// cached instance whatever context they pass.
		if (sqLiteDatabase == null) {
			sqLiteDatabase = new DBHepler(context).getWritableDatabase();
		}
		return sqLiteDatabase;
	}

}
