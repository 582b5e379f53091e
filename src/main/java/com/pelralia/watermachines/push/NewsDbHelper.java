/*
 * Creates and opens the news.db database at schema version 100 and defines the single news_list
 * table used by NewsDao. Upgrades do nothing, so an existing table keeps its columns. Downgrades
 * fall back to SQLiteOpenHelper's default handling, which fails with an exception.
 */
package com.pelralia.watermachines.push;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewsDbHelper extends SQLiteOpenHelper {

    public NewsDbHelper(Context context) {
        super(context, "news.db", null, 100);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // _id autoincrements and is read back as a string into NewsItem.rowId; isRead holds the 0
        // or 1 that NewsDao writes.
        sqLiteDatabase.execSQL("CREATE TABLE news_list(_id INTEGER PRIMARY KEY AUTOINCREMENT,username TEXT," +
                "msgType INTEGER,content TEXT,url TEXT,receiveTime BIGINT,isRead INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }
}
