/*
 * Tests the handling of a pushed message. push() broadcasts the push action to this package,
 * carrying a text with a phone number and a custom JSON payload. It then idles the main looper so
 * the receiver runs before the checks. A stored unread row and one notification result only when
 * push is enabled and the payload has a msgType. The tapped notification's saved intent is then
 * replayed into MessageReciverActivity. That activity goes to log in when no activity is alive,
 * and to the message centre otherwise.
 */
package com.pelralia.watermachines.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pelralia.watermachines.ServerRule;
import com.pelralia.watermachines.config.ApiConfig;
import com.pelralia.watermachines.push.NewsDao;
import com.pelralia.watermachines.push.NewsItem;
import com.pelralia.watermachines.push.UserPrefs;
import com.pelralia.watermachines.utils.ConfigUtil;
import com.pelralia.watermachines.utils.PrefsUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A pushed message (push/MyXGPushReceiver) and its tapped notification (MessageReciverActivity). */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This receive time links the stored row, the notification's intent and the details opened
     * later, which are looked up by it.
     */
    private static final String TIME = "2024-07-01 10:00:00";

    @Before
    public void loggedIn() {
        PrefsUtil.putString2(context, "username", "engineer1");
        new UserPrefs(context).setUsername("engineer1");
        // Push is switched on before each test; the drop test turns it off for one message only.
        ConfigUtil.putBoolean(context, ApiConfig.PUSH_ENABLED_KEY, true);
    }

    private void push(String customContent) {
        // setPackage limits the broadcast to this app's own receivers.
        context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(context.getPackageName())
                .putExtra("content", "新工单请联系13912345678").putExtra("custom_content", customContent));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before
        // push() returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void storesAPushedMessageAndPostsItsNotification() {
        push("{\"msgType\":\"1\",\"createTime\":\"" + TIME + "\"}");
        List<NewsItem> rows = new NewsDao(context).getNewsList();
        assertEquals(1, rows.size());
        assertEquals("新工单请联系13912345678", rows.get(0).content);
        assertEquals(0, rows.get(0).isRead);
        assertEquals(1, notifications().size());
        // getSavedIntent returns the intent wrapped in the notification's PendingIntent without
        // sending it.
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MessageReciverActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(TIME, tap.getStringExtra("receiveTime"));
    }

    @Test
    public void dropsAMessageWhenPushIsOffOrItHasNoType() {
        ConfigUtil.putBoolean(context, ApiConfig.PUSH_ENABLED_KEY, false);
        // With push off, even a complete message is dropped; with push on, a message without
        // msgType is dropped too, so neither leaves a row or a notification.
        push("{\"msgType\":\"1\",\"createTime\":\"" + TIME + "\"}");
        ConfigUtil.putBoolean(context, ApiConfig.PUSH_ENABLED_KEY, true);
        push("{\"createTime\":\"" + TIME + "\"}");
        assertTrue(new NewsDao(context).getNewsList().isEmpty());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void aTappedNotificationOpensLogInOrTheRunningAppsMessage() {
        push("{\"msgType\":\"1\",\"createTime\":\"" + TIME + "\"}");
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        // activityCount is static and keeps its value across tests run in the same process, so it
        // is reset before the first tap.
        MyApplication.activityCount = 0; // no activity of an earlier test is alive
        MessageReciverActivity first = Robolectric.buildActivity(MessageReciverActivity.class, tap).setup().get();
        Intent login = shadowOf(first).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The close flag must be false, read with a default of true so a missing extra fails;
        // pushTag marks this login as opened from a push.
        assertFalse(login.getBooleanExtra("com.pelralia.watermachines.activity.LoginActivity.CLOSE_ACTIVITY", true));
        assertTrue(login.getBooleanExtra("pushTag", false));

        // With this activity alive, the second tap goes to the message centre instead of log in.
        Robolectric.buildActivity(AboutCompanyActivity.class).setup();
        MessageReciverActivity second = Robolectric.buildActivity(MessageReciverActivity.class, tap).setup().get();
        Intent centre = shadowOf(second).getNextStartedActivity();
        assertEquals(NewsCenterActivity.class.getName(), centre.getComponent().getClassName());
        // The centre built from that intent opens the pushed message's details at once and marks
        // the row found by its receive time as read.
        NewsCenterActivity news = Robolectric.buildActivity(NewsCenterActivity.class, centre).setup().get();
        Intent details = shadowOf(news).getNextStartedActivity();
        assertEquals(TIME, details.getBundleExtra("xgMsg").getString("receiveTime"));
        assertEquals(1, new NewsDao(context).findByReceiveTime(TIME).isRead);
    }
}
