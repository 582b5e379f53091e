package com.pelralia.watermachines.bean;

import java.util.List;

/**
 * Company news articles: filename is the address of the article page.
 */
public class YimaoDongTaiBean {

    public List<item> articlelist;

    public static class item {
        public String title;
        public String filename;
    }
}
