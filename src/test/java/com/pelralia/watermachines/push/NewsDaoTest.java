/*
 * Checks under Robolectric that news rows kept by NewsDao belong to the username held in
 * UserPrefs. setUp signs in engineer1 before building the DAO. The test then inserts a row and
 * switches to engineer2 through the same preferences. It expects listing and deletion to ignore
 * the row while existsByReceiveTime still finds it.
 */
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
    public void rowsBelongToTheirUser() {
        dao.insertNews(item(1, "100"));
        NewsItem mine = dao.findByReceiveTime("100");
        // The DAO is not rebuilt, so the assertions below hold only if it reads the current user
        // at each call.
        prefs.setUsername("engineer2");
        assertEquals(0, dao.getNewsList().size());
        assertFalse(dao.deleteNews(mine));
        assertTrue(dao.existsByReceiveTime("100"));
    }
}
