/*
 * Plain mutable record for one push message row, filled and read by XGMessageDao.
 */
package com.pelralia.watermachines.push;

public class XGMessage {
	
	public String messageId;
	public int msgType;
	public String content;
	public String url;
	public String receiveTime;
	/**
	 * 0 for unread and 1 for read, as markAsRead and getUnreadMessages use it.
	 */
	public int isRead;

}
