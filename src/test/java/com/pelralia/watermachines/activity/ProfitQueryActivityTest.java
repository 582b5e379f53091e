/*
 * Tests the order-count screen for one engineer. open() stores the username, builds
 * ProfitQueryActivity and waits until its loading HUD is hidden. figures() joins the five count
 * views into one space-separated string. Each tab click starts another load, so waitLoaded must
 * follow every click before the counts are read.
 */
package com.pelralia.watermachines.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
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
public class ProfitQueryActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private ProfitQueryActivity open(String username) {
        PrefsUtil.putString2(RuntimeEnvironment.getApplication(), "username", username);
        final ProfitQueryActivity activity = Robolectric.buildActivity(ProfitQueryActivity.class).setup().get();
        waitLoaded(activity);
        return activity;
    }

    private static void waitLoaded(final ProfitQueryActivity activity) {
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return !activity.loadingHud.isShowing();
            }
        });
    }

    /** complete, serving, accepted, not accepted, total. */
    private static String figures(Activity activity) {
        int[] ids = {R.id.tv_count_complete, R.id.tv_count_serving, R.id.tv_count_accepted,
                R.id.tv_count_notaccepted, R.id.tv_count_total};
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(((TextView) activity.findViewById(id)).getText()).append(' ');
        }
        // trim drops the trailing space, so the five counts read like "1 1 0 0 2".
        return text.toString().trim();
    }

    @Test
    public void eachTabCountsTheEngineersOrdersOfItsPeriod() {
        // engineer1's seed orders: today complete+serving, 3 days ago accepted, 20 days ago
        // not accepted, 60 and 200 days ago complete, 400 days ago serving.
        ProfitQueryActivity activity = open("engineer1");
        // First tab: only today's complete and serving orders, 2 in total.
        assertEquals("1 1 0 0 2", figures(activity));

        activity.findViewById(R.id.tv_tab2).performClick();
        waitLoaded(activity);
        // The second tab adds the orders from 3 and 20 days ago, giving one of each state and 4 in
        // total.
        assertEquals("1 1 1 1 4", figures(activity));

        activity.findViewById(R.id.rl_tab3).performClick();
        waitLoaded(activity);
        // The third tab also adds the complete orders from 60 and 200 days ago, giving 3 complete
        // and 6 in total; the order from 400 days ago falls outside every tab.
        assertEquals("3 1 1 1 6", figures(activity));
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_count_cc)).getText().toString());
    }

    @Test
    public void refusedQueryShowsTheServersMessage() {
        // An unknown user makes the server refuse the query; its message is toasted and every
        // count stays 0.
        ProfitQueryActivity activity = open("nobody");
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("0 0 0 0 0", figures(activity));
    }
}
