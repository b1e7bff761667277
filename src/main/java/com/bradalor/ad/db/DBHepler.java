/*
 * Opens the SQLite database "sdkdb" and builds its tables by calling the static createTable
 * helpers of the timing, ad and switcher classes, all on the same database handle.
 */
package com.bradalor.ad.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bradalor.ad.timing.TimingDbHepler;
import com.bradalor.ad.util.AdHepler;
import com.bradalor.ad.util.AdSwitcher;

/**
 * 数据库版本号需要同步
 */
public class  DBHepler extends SQLiteOpenHelper {

    private static final String DBNAME = "sdkdb";
    private static final int VERSION = 2;

    public DBHepler(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        TimingDbHepler.createTable(db);
        AdHepler.createTable(db);
        AdSwitcher.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // When the stored version is lower than VERSION, all three tables are dropped and rebuilt
        // through onCreate, so every stored row is lost on upgrade.
        TimingDbHepler.dropTable(db);
        AdHepler.dropTable(db);
        AdSwitcher.dropTable(db);
        onCreate(db);
    }

}
