package com.pelralia.watermachines.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsDaoTest {

    private NewsDao dao;
    private UserPrefs prefs;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        prefs = new UserPrefs(context);
        prefs.setUsername("engineer1");
        dao = new NewsDao(context);
    }

    private NewsItem item(int msgType, String time) {
        NewsItem item = new NewsItem();
        item.msgType = msgType;
        item.content = "message " + time;
        item.receiveTime = time;
        return item;
    }

    @Test
    public void savesListsMarksReadAndDeletes() {
        assertTrue(dao.insertNews(item(1, "100")));
        assertTrue(dao.insertNews(item(1, "200")));
        assertTrue(dao.insertNews(item(2, "300")));

        List<NewsItem> all = dao.getNewsList();
        assertEquals(3, all.size());
        assertEquals("300", all.get(0).receiveTime);

        List<NewsItem> unread = dao.getUnreadNews();
        assertEquals(2, unread.size());
        assertTrue(dao.markAsRead(unread.get(0)));
        assertEquals(1, dao.getUnreadNews().size());

        NewsItem found = dao.findByReceiveTime("100");
        assertTrue(dao.deleteNews(found));
        assertFalse(dao.existsByReceiveTime("100"));
        assertEquals(2, dao.getNewsList().size());
    }

    @Test
    public void rowsBelongToTheirUser() {
        dao.insertNews(item(1, "100"));
        NewsItem mine = dao.findByReceiveTime("100");
        prefs.setUsername("engineer2");
        assertEquals(0, dao.getNewsList().size());
        assertFalse(dao.deleteNews(mine));
        assertTrue(dao.existsByReceiveTime("100"));
    }
}
