/*
 * Tests the password change reached from the settings screen. @Before opens settings, clicks its
 * entry and builds ModifiedPasswordActivity from the intent that settings started for a result;
 * submit() fills the three fields and presses the button. The success path checks three things:
 * the stub store accepts the new hash, the activity returns RESULT_OK and sends the user to log
 * in, and settings finishes on receiving that result. The failure cases reuse one open activity,
 * so each case waits for its own toast before the next submission.
 */
package com.pelralia.watermachines.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.ServerRule;
import com.pelralia.watermachines.utils.Md5Util;
import com.pelralia.watermachines.utils.PrefsUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Settings → ModifiedPasswordActivity: the change goes to the server, which checks the old password. */
@RunWith(RobolectricTestRunner.class)
public class ModifiedPasswordActivityTest {

    /**
     * Stub server whose store holds engineer1's account and checks the old password sent by the
     * form.
     */
    @Rule
    public ServerRule server = new ServerRule();

    private SettingActivity setting;
    /**
     * Kept so the result can later be delivered back to settings and its request code checked.
     */
    private ShadowActivity.IntentForResult modify;
    private ModifiedPasswordActivity activity;

    @Before
    public void openFromSettings() {
        PrefsUtil.putString2(RuntimeEnvironment.getApplication(), "username", "engineer1");
        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.about_view).performClick();
        // The settings entry starts the password screen for a result; a plain start would leave
        // this null.
        modify = shadowOf(setting).getNextStartedActivityForResult();
        activity = Robolectric.buildActivity(ModifiedPasswordActivity.class, modify.intent).setup().get();
    }

    private void submit(String oldPassword, String newPassword, String confirm) {
        ((EditText) activity.findViewById(R.id.et_moldpassword)).setText(oldPassword);
        ((EditText) activity.findViewById(R.id.et_mnewpassword)).setText(newPassword);
        ((EditText) activity.findViewById(R.id.et_mconfirmpassword)).setText(confirm);
        activity.findViewById(R.id.btn_mpassword).performClick();
    }

    @Test
    public void changesThePasswordAndReturnsToLogIn() {
        submit("123456", "abcdef", "abcdef");
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return activity.isFinishing();
            }
        });
        // The store now logs engineer1 in with the MD5 of the new password, so the change reached
        // the server.
        assertNotNull(server.store().login("engineer1", Md5Util.md5("abcdef")));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isLoginOut", false));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(0x8888, modify.requestCode);
        // Delivering the OK result under the same intent is what makes settings finish.
        shadowOf(setting).receiveResult(modify.intent, Activity.RESULT_OK, null);
        assertTrue(setting.isFinishing());
    }

    @Test
    public void refusesBlankDifferingBadLengthAndWrongOldPasswords() {
        // Each row holds old, new and confirm passwords and the expected toast: a blank field, a
        // mismatch, 3 characters (under 6), 13 characters (over 12), and an old password the
        // server rejects.
        String[][] cases = {{"", "abcdef", "abcdef", "请不要留空白"}, {"123456", "abcdef", "abcdeg", "两次密码不一致"},
                {"123456", "abc", "abc", "密码不能少于6位"}, {"123456", "abcdefghijklm", "abcdefghijklm", "密码不能大于12位"},
                {"654321", "abcdef", "abcdef", "密码修改失败"}};
        for (final String[] c : cases) {
            submit(c[0], c[1], c[2]);
            // Waiting on the latest toast's text keeps the cases in step; since each case's
            // message differs from the one before, a stale toast cannot satisfy the next wait.
            ServerRule.await(new ServerRule.Check() {
                @Override
                public boolean done() {
                    return c[3].equals(ShadowToast.getTextOfLatestToast());
                }
            });
        }
        // After all refusals, the original password still logs in and the screen is still open.
        assertNotNull(server.store().login("engineer1", Md5Util.md5("123456")));
        assertFalse(activity.isFinishing());
    }
}
