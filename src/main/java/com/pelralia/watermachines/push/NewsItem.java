/*
 * Plain holder for one news_list row, filled by NewsDao and MyXGPushReceiver.
 */
package com.pelralia.watermachines.push;

public class NewsItem {
    public String rowId;
    public int msgType;
    public int isRead;
    public String content;
    public String url;
    public String receiveTime;
}
