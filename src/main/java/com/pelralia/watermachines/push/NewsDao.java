/*
 * Stores and queries push messages in the news_list SQLite table, scoping the list queries and
 * deletes to the username held in UserPrefs. Each method opens its own database from NewsDbHelper
 * and closes it before returning, so calls need no setup and share no handle. Rows are mapped to
 * NewsItem field by field. insertNews writes the current username with each row, and both list
 * queries return the newest receiveTime first.
 */
package com.pelralia.watermachines.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class NewsDao {
    
    private NewsDbHelper dbHelper;
    private UserPrefs prefs;
    
    /**
     * Both helpers keep the given context; the username is read from preferences on each call
     * rather than cached here.
     */
    public NewsDao(Context context){
        dbHelper = new NewsDbHelper(context);
        prefs = new UserPrefs(context);
    }
    
    public List<NewsItem> getNewsList(){
        // With no saved username no rows can match the user, so an empty list is returned without
        // opening the database.
        if(prefs.getUsername() == null){
            return new ArrayList<NewsItem>();
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Sorting by receiveTime descending puts the latest stored time first.
        String sql = "SELECT * FROM news_list WHERE username=? ORDER BY receiveTime DESC";
        String[] params = {
            prefs.getUsername()
        };
        Cursor cursor = db.rawQuery(sql, params);
        List<NewsItem> list = new ArrayList<NewsItem>();
        if(cursor != null){
            while(cursor.moveToNext()){
                NewsItem item = new NewsItem();
                item.rowId = cursor.getString(cursor.getColumnIndex("_id"));
                item.msgType = cursor.getInt(cursor.getColumnIndex("msgType"));
                item.content = cursor.getString(cursor.getColumnIndex("content"));
                item.url = cursor.getString(cursor.getColumnIndex("url"));
                item.receiveTime = cursor.getString(cursor.getColumnIndex("receiveTime"));
                item.isRead = cursor.getInt(cursor.getColumnIndex("isRead"));
                list.add(item);
            }
            cursor.close();
        }
        // Closing here means the returned items are plain objects with no live cursor behind them.
        db.close();
        return list;
    }

    /**
     * Returns true when SQLite assigns a row id, since insert returns -1 on failure. The username
     * comes from preferences, so a message saved while no user is stored gets a null username and
     * is not returned by getNewsList or getUnreadNews.
     */
    public boolean insertNews(NewsItem newsItem){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("username", prefs.getUsername());
        values.put("msgType", newsItem.msgType);
        values.put("content", newsItem.content);
        values.put("url", newsItem.url);
        values.put("receiveTime", newsItem.receiveTime);
        values.put("isRead", newsItem.isRead);
        Log.d("insert",newsItem.isRead+"----------------------");
        long rowId = db.insert("news_list", null, values);
        db.close();
        return rowId != -1;
    }

    /**
     * Checks for any row with the given receiveTime, across all usernames. Both branches close the
     * cursor and the database before returning.
     */
    public boolean existsByReceiveTime(String receiveTime){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "SELECT * FROM news_list WHERE receiveTime=?";
        String[] params = {
                receiveTime
        };
        Cursor cursor = db.rawQuery(sql, params);
        boolean exists = false;
        if(cursor.moveToFirst()){
            exists = true;
            cursor.close();
            db.close();
        }else {
            cursor.close();
            db.close();
        }
        return exists;
    }

    /**
     * Returns the first row with the given receiveTime. When no row matches, it returns a NewsItem
     * whose fields are still at their defaults (null strings, 0 ints) rather than null, so callers
     * must check a field such as rowId.
     */
    public NewsItem findByReceiveTime(String receiveTime){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "SELECT * FROM news_list WHERE receiveTime=?";
        String[] params = {
                receiveTime
        };
        Cursor cursor = db.rawQuery(sql, params);
        NewsItem item = new NewsItem();
        if (cursor.moveToFirst()){
            item.rowId = cursor.getString(cursor.getColumnIndex("_id"));
            item.msgType = cursor.getInt(cursor.getColumnIndex("msgType"));
            item.content = cursor.getString(cursor.getColumnIndex("content"));
            item.url = cursor.getString(cursor.getColumnIndex("url"));
            item.receiveTime = cursor.getString(cursor.getColumnIndex("receiveTime"));
            item.isRead = cursor.getInt(cursor.getColumnIndex("isRead"));
        }
        cursor.close();
        db.close();
        return item;
    }

    public List<NewsItem> getUnreadNews(){
        if(prefs.getUsername() == null){
            return new ArrayList<NewsItem>();
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Unread messages are those of type 1 with isRead 0 for the current user; type 0 messages
        // are never listed here.
        String sql = "SELECT * FROM news_list WHERE username=? AND msgType=1 AND isRead=0 ORDER BY receiveTime DESC";
        String[] params = {
            prefs.getUsername()
        };
        Cursor cursor = db.rawQuery(sql, params);
        List<NewsItem> list = new ArrayList<NewsItem>();
        if(cursor != null){
            while(cursor.moveToNext()){
                NewsItem item = new NewsItem();
                item.rowId = cursor.getString(cursor.getColumnIndex("_id"));
                item.msgType = cursor.getInt(cursor.getColumnIndex("msgType"));
                item.content = cursor.getString(cursor.getColumnIndex("content"));
                item.url = cursor.getString(cursor.getColumnIndex("url"));
                item.receiveTime = cursor.getString(cursor.getColumnIndex("receiveTime"));
                item.isRead = cursor.getInt(cursor.getColumnIndex("isRead"));
                list.add(item);
            }
            cursor.close();
        }
        db.close();
        return list;
    }
    
    public boolean deleteNews(NewsItem news){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Deleting requires both the row id and the current username to match, so a row stored
        // under another user stays and false is returned.
        int result = db.delete("news_list", "_id=? AND username=?", new String[]{String.valueOf(news.rowId), prefs.getUsername()});
        db.close();
        return result != 0;
    }
    
    /**
     * Sets isRead to 1 for the matching row id; returns true when a row was updated.
     */
    public boolean markAsRead(NewsItem news){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isRead", 1);
        int result = db.update("news_list", values, "_id=?", new String[]{String.valueOf(news.rowId)});
        db.close();
        return result != 0;
    }

}
