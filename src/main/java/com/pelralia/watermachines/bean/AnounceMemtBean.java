/*
 * Holds a parsed list of announcements, each with a title and a url.
 */
package com.pelralia.watermachines.bean;

import java.util.List;

/**
 * Announcement list.
 */
public class AnounceMemtBean {

    public List<AnounceMemt> list;

    public static class AnounceMemt {
        public String title;
        public String url;
    }
}
