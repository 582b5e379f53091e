/*
 * Holds a parsed list of news items, each with an id, its text content and its creation time as a
 * string.
 */
package com.pelralia.watermachines.bean;

import java.util.List;

/**
 * Server news list.
 */
public class NewsBean {

    public List<News> list;

    public static class News {
        public String id;
        public String content;
        public String createTime;
    }
}
