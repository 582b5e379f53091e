/*
 * Checks that the history screen loads engineer1's work orders for each period tab, narrows them
 * with the search box, and loads a tab's list again when that tab is chosen again. It also checks
 * that a refused log-in shows the server's message. Credentials go into preferences before the
 * activity is built, so its first request already uses them.
 */
package com.pelralia.watermachines.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.ServerRule;
import com.pelralia.watermachines.utils.PrefsUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The password preference is written exactly as given, so passing "0" exercises the refused
     * path.
     */
    private HistoryActivity open(String password) {
        PrefsUtil.putString2(RuntimeEnvironment.getApplication(), "username", "engineer1");
        PrefsUtil.putString2(RuntimeEnvironment.getApplication(), "password", password);
        return Robolectric.buildActivity(HistoryActivity.class).setup().get();
    }

    private static void awaitTitle(final HistoryActivity activity, final String title) {
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return title.equals(((TextView) activity.findViewById(R.id.tab_list)).getText().toString());
            }
        });
    }

    private static int rows(HistoryActivity activity) {
        // Rows are counted through the adapter of the list in the fragment that is showing, so
        // each tab is read from its own fragment.
        ListView list = (ListView) activity.currentFragment.getView().findViewById(R.id.lv_main);
        return list.getAdapter().getCount();
    }

    @Test
    public void eachTabListsThePeriodsOrdersAndSearchNarrowsIt() {
        // engineer1's seed orders are 0, 0, 3, 20, 60, 200 and 400 days old.
        HistoryActivity activity = open("E10ADC3949BA59ABBE56E057F20F883E");
        awaitTitle(activity, "显示的记录 3");
        assertEquals(3, rows(activity));
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.tabs);
        String[] titles = {"显示的记录 4", "显示的记录 5", "显示的记录 6"};
        // Tab i + 1 must show i + 4 rows. The seed ages are 0, 0, 3, 20, 60, 200 and 400 days: the
        // first tab holds the three newest, and each later tab takes in one more, 20, 60 and then
        // 200 days old, giving 4, 5 and 6. The 400-day order appears on no tab.
        for (int i = 0; i < titles.length; i++) {
            tabs.getChildAt(i + 1).performClick();
            awaitTitle(activity, titles[i]);
            assertEquals(i + 4, rows(activity));
        }

        // Filtering is asserted right after setText with no wait, so it works on the rows already
        // loaded and sends no request.
        activity.searchInput.setText("拱墅");
        assertEquals(2, rows(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.search_clear).getVisibility());
        activity.searchInput.setText("无此工单");
        assertEquals(0, rows(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_clear).getVisibility());

        // WO1005 (60 days old) goes to another engineer; 季 chosen again loads its own list afresh.
        server.store().workOrders.get(4).username = "engineer2";
        tabs.getChildAt(2).performClick();
        awaitTitle(activity, "显示的记录 4");
        assertEquals(4, rows(activity));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        HistoryActivity activity = open("0");
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // The title stays empty because no list was shown after the refused log-in.
        assertEquals("", ((TextView) activity.findViewById(R.id.tab_list)).getText().toString());
    }
}
