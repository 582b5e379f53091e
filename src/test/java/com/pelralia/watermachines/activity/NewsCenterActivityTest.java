/*
 * Tests the message centre against the stub server. openWithMessages builds NewsCenterActivity and
 * waits until its list adapter holds the server's two messages. One test opens the second message
 * and checks that it is marked read in the local store. It also checks that the phone number in
 * the detail text is a clickable span that starts a dial intent. The other test uses long press,
 * the item check box and delete to remove the first message both from the local store and from the
 * server.
 */
package com.pelralia.watermachines.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.ServerRule;
import com.pelralia.watermachines.push.NewsDao;
import com.pelralia.watermachines.push.UserPrefs;
import com.pelralia.watermachines.utils.PrefsUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** The message centre: fetch into news.db, list, open (phone link), long-press and delete. */
@RunWith(RobolectricTestRunner.class)
public class NewsCenterActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Puts engineer1 into both preference stores before any activity is built.
     */
    @Before
    public void loggedIn() {
        PrefsUtil.putString2(context, "username", "engineer1");
        new UserPrefs(context).setUsername("engineer1");
    }

    private NewsCenterActivity openWithMessages() {
        NewsCenterActivity activity = Robolectric.buildActivity(NewsCenterActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_messages);
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                // Requires exactly two items, the number of messages the stub store supplies.
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        return activity;
    }

    @Test
    public void storesTheServersMessagesAndOpensOneWithADialablePhone() {
        NewsCenterActivity activity = openWithMessages();
        ListView list = (ListView) activity.findViewById(R.id.lv_messages);
        // Clicks position 1 and then reads index 1 of the local list, so list order and store
        // order are assumed to match.
        list.performItemClick(null, 1, 1);
        assertEquals(1, new NewsDao(context).getNewsList().get(1).isRead);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
        TextView content = (TextView) details.findViewById(R.id.tv_newsdetails_content);
        assertEquals("您有新的工单，请联系客服13912345678", content.getText().toString());
        Spanned text = (Spanned) content.getText();
        // Calls the first clickable span directly, as a tap on the number would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13912345678", dial.getDataString());
    }

    @Test
    public void longPressAndDeleteRemovesTheMessageHereAndOnTheServer() {
        NewsCenterActivity activity = openWithMessages();
        ListView list = (ListView) activity.findViewById(R.id.lv_messages);
        // Calls the long-click listener directly with a null view; this is expected to show the
        // edit bar.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        View editBar = activity.findViewById(R.id.rl_edit_bar);
        assertEquals(View.VISIBLE, editBar.getVisibility());
        // Robolectric lays out no list rows by itself; populateItems creates them so that row 0
        // and its check box exist.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.newscenter_listview_item_cb).performClick();
        activity.findViewById(R.id.iv_delete).performClick();

        assertEquals(View.GONE, editBar.getVisibility());
        assertEquals(1, new NewsDao(context).getNewsList().size());
        // Deletion on the server is awaited until no message with id M2 remains, so the first list
        // item is the server's M2.
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                for (Store.Message message : server.store().messages) {
                    if (message.id.equals("M2")) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
