/*
 * Stores push messages in the SQLite table news_list through NewsDbHelper and ties rows to the
 * username from PreferenceStorage. Each method opens its own database handle and closes it before
 * returning, so callers hold no connection. Inserts stamp the saved username, so a username must
 * be stored before messages are saved or listed. Listing and deleting filter by username, while
 * the receiveTime lookups and markAsRead do not.
 */
package com.pelralia.watermachines.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class XGMessageDao {
	
	private NewsDbHelper dbHelper;
	private PreferenceStorage preferenceStorage;
	
	public XGMessageDao(Context ctx){
		dbHelper = new NewsDbHelper(ctx);
		preferenceStorage = new PreferenceStorage(ctx);
	}
	
	public List<XGMessage> getAllMessages(){
		String username = preferenceStorage.getUsername();
		// With no saved user it returns an empty list without opening the database.
		if(username == null){
			return new ArrayList<XGMessage>();
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Newest first by receiveTime, limited to the saved user's rows.
		Cursor cursor = db.rawQuery("SELECT * FROM news_list WHERE username=? ORDER BY receiveTime DESC", new String[]{username});
		List<XGMessage> list = new ArrayList<XGMessage>();
		XGMessage xgMessage;
		if(cursor != null){
			while(cursor.moveToNext()){
				xgMessage = new XGMessage();
				// _id becomes messageId, which deleteMessage and markAsRead later send back as the
				// row key.
				xgMessage.messageId = cursor.getString(cursor.getColumnIndex("_id"));
				xgMessage.msgType = cursor.getInt(cursor.getColumnIndex("msgType"));
				xgMessage.content = cursor.getString(cursor.getColumnIndex("content"));
				xgMessage.url = cursor.getString(cursor.getColumnIndex("url"));
				xgMessage.receiveTime = cursor.getString(cursor.getColumnIndex("receiveTime"));
				xgMessage.isRead = cursor.getInt(cursor.getColumnIndex("isRead"));
				list.add(xgMessage);
			}
			cursor.close();
		}
		db.close();
		return list;
	}
	
	public boolean insertMessage(XGMessage xgMessage) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
	    ContentValues values = new ContentValues();
	    // If no username is saved, the row gets a null username and no later username=? query will
	    // match it.
	    values.put("username", preferenceStorage.getUsername());
	    // messageId is not written, and reads take it from the row's _id column.
	    values.put("msgType", xgMessage.msgType);
	    values.put("content", xgMessage.content);
	    values.put("url", xgMessage.url);
	    values.put("receiveTime", xgMessage.receiveTime);
	    values.put("isRead", xgMessage.isRead);
	    long isInsert = db.insert("news_list", null, values);  
	    db.close();
	    // insert returns -1 on failure, so true means a row was added.
	    return (isInsert != -1);
	}
	
	public boolean hasMessage(String receiveTime){
		// A row counts as present if any user has a message with exactly this receiveTime string.
		boolean long_has = false;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM news_list WHERE receiveTime=?", new String[]{receiveTime});
		// Both branches close the cursor and the database before returning.
		if(cursor.moveToFirst()){
			long_has = true;
			cursor.close();
			db.close();
		}else{
			cursor.close();
			db.close();
		}
		return long_has;
	}
	
	public XGMessage getMessage(String receiveTime){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM news_list WHERE receiveTime=?", new String[]{receiveTime});
		// With no match this empty XGMessage is returned (null strings, zero ints), never null,
		// and with several matches only the first row is used.
		XGMessage xgMessage = new XGMessage();
		if(cursor.moveToFirst()){
			xgMessage.messageId = cursor.getString(cursor.getColumnIndex("_id"));
			xgMessage.msgType = cursor.getInt(cursor.getColumnIndex("msgType"));
			xgMessage.content = cursor.getString(cursor.getColumnIndex("content"));
			xgMessage.url = cursor.getString(cursor.getColumnIndex("url"));
			xgMessage.receiveTime = cursor.getString(cursor.getColumnIndex("receiveTime"));
			xgMessage.isRead = cursor.getInt(cursor.getColumnIndex("isRead"));
		}
		cursor.close();
		db.close();
		return xgMessage;
	}
	
	public List<XGMessage> getUnreadMessages(){
		String username = preferenceStorage.getUsername();
		if(username == null){
			return new ArrayList<XGMessage>();
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Only rows with msgType 1 and isRead 0 count, so an unread msgType 2 message never
		// appears here.
		Cursor cursor = db.rawQuery("SELECT * FROM news_list WHERE username=? AND msgType=1 AND isRead=0 ORDER BY receiveTime DESC", new String[]{username});
		List<XGMessage> list = new ArrayList<XGMessage>();
		XGMessage xgMessage;
		if(cursor != null){
			while(cursor.moveToNext()){
				xgMessage = new XGMessage();
				xgMessage.messageId = cursor.getString(cursor.getColumnIndex("_id"));
				xgMessage.msgType = cursor.getInt(cursor.getColumnIndex("msgType"));
				xgMessage.content = cursor.getString(cursor.getColumnIndex("content"));
				xgMessage.url = cursor.getString(cursor.getColumnIndex("url"));
				xgMessage.receiveTime = cursor.getString(cursor.getColumnIndex("receiveTime"));
				xgMessage.isRead = cursor.getInt(cursor.getColumnIndex("isRead"));
				list.add(xgMessage);
			}
			cursor.close();
		}
		db.close();
		return list;
	}
	
	public boolean deleteMessage(XGMessage xgMessage){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Both _id and username must match, so a message stored under another user is not removed.
		int result = db.delete("news_list", "_id=? AND username=?", new String[]{String.valueOf(xgMessage.messageId), preferenceStorage.getUsername()});
		db.close();
		// delete returns the number of removed rows, so true means at least one went.
		return (result != 0);
	}
	
	public boolean markAsRead(XGMessage xgMessage){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("isRead", 1);
		// Matches by _id alone, across all users.
		int result = db.update("news_list", values, "_id=?", new String[]{String.valueOf(xgMessage.messageId)});
		db.close();
		return (result != 0);
	}

}
