/*
 * Drives the forgot-password chain one screen at a time, building each activity from the intent
 * the screen before it started, while the ServerRule's server answers and its store is read to see
 * what changed. The first test goes from the log-in screen through phone binding and the SMS code
 * to a new password. The second starts each screen on its own and feeds it bad input. Checks that
 * show a toast at once are asserted without waiting, and server replies are polled for through
 * ServerRule.await.
 */
package com.pelralia.watermachines.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.ServerRule;
import com.pelralia.watermachines.utils.Md5Util;
import com.pelralia.watermachines.utils.PrefsUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Forgot password, from the log-in screen: ForgetPasswordActivity (bind phone) → BoundPhoneActivity (SMS code) → ResetPasswordActivity. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Extras come in key, value pairs, so their count must be even; an odd count makes extras[i +
     * 1] run past the end of the array.
     */
    private static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Intent awaitStarted(final Activity activity) {
        // A one-element array lets the anonymous Check hand the intent back, since it may only
        // capture final locals.
        final Intent[] started = new Intent[1];
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                // getNextStartedActivity takes the intent off the shadow's queue, so each poll
                // consumes what it sees, and the first non-null intent is the one kept.
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    private static void awaitToast(final String text) {
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void bindsThePhoneChecksTheSmsCodeAndResetsThePassword() {
        Intent toLogin = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("com.pelralia.watermachines.activity.LoginActivity.CLOSE_ACTIVITY", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        // With the username empty the register button only shows a toast; once a username is
        // typed, the same button starts the forgot-password screen at once, so its intent is read
        // without waiting.
        login.findViewById(R.id.register_button).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(login, R.id.username_edit, "engineer1");
        login.findViewById(R.id.register_button).performClick();
        Intent toForget = shadowOf(login).getNextStartedActivity();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, toForget).setup().get();
        type(forget, R.id.forget_user_input, "13911112222");
        forget.findViewById(R.id.forget_user_next_btn).performClick();
        // Next sends the phone to the server, and the store must show it bound to engineer1 by the
        // time the bind-phone screen is started.
        Intent toBound = awaitStarted(forget);
        assertEquals("13911112222", server.store().account("engineer1").phone);

        BoundPhoneActivity bound = Robolectric.buildActivity(BoundPhoneActivity.class, toBound).setup().get();
        final TextView send = (TextView) bound.findViewById(R.id.bind_phone_send_btn);
        // Sending a code is awaited by polling until the button stops being clickable, and then
        // its text must show the 60-second countdown.
        send.performClick();
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return !send.isClickable();
            }
        });
        assertEquals("60秒后重新发送", send.getText().toString());
        // The right code is taken from the store's smsCodes map, keyed by phone number.
        type(bound, R.id.bind_phone_code, server.store().smsCodes.get("13911112222"));
        bound.findViewById(R.id.bind_phone_submit_btn).performClick();
        Intent toReset = awaitStarted(bound);
        assertEquals(ResetPasswordActivity.class.getName(), toReset.getComponent().getClassName());

        final ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, toReset).setup().get();
        type(reset, R.id.lpassword_et_newpassword, "abc123");
        type(reset, R.id.lpassword_et_confirm, "abc123");
        reset.findViewById(R.id.lpassword_btn_submit).performClick();
        // The step is done when the reset screen finishes. Then the server must accept the MD5 of
        // the new password, password2 must hold it in plain text, and both earlier screens must be
        // finishing.
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return reset.isFinishing();
            }
        });
        assertNotNull(server.store().login("engineer1", Md5Util.md5("abc123")));
        assertEquals("abc123", PrefsUtil.getString2(reset, "password2", null));
        assertTrue(forget.isFinishing() && bound.isFinishing());
    }

    @Test
    public void refusesABadPhoneAWrongCodeAndBadPasswords() {
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class, "username", "engineer1");
        // An empty phone and one with a letter in it are both refused locally with the same toast,
        // so no wait is needed and nothing is started.
        for (String phone : new String[] {"", "1391111222x"}) {
            type(forget, R.id.forget_user_input, phone);
            forget.findViewById(R.id.forget_user_next_btn).performClick();
            assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(forget).getNextStartedActivity());

        // The code is put into the store directly, so the bind-phone screen can be tested without
        // sending one. An empty code is refused locally; the wrong code 135790 is judged by the
        // server, hence the wait for its toast.
        server.store().smsCodes.put("13800000001", "246810");
        BoundPhoneActivity bound = start(BoundPhoneActivity.class, "phone", "13800000001", "username", "engineer1");
        bound.findViewById(R.id.bind_phone_submit_btn).performClick();
        assertEquals("验证码为空", ShadowToast.getTextOfLatestToast());
        type(bound, R.id.bind_phone_code, "135790");
        bound.findViewById(R.id.bind_phone_submit_btn).performClick();
        awaitToast("验证码错误");
        assertNull(shadowOf(bound).getNextStartedActivity());

        ResetPasswordActivity reset = start(ResetPasswordActivity.class, "username", "engineer1");
        // Each case is new password, confirmation and expected toast: a mismatch, 3 characters, 13
        // characters, and a matching 6-character pair that is still refused. The account keeps the
        // password 123456 and the screen stays open.
        String[][] cases = {{"abc123", "abc124", "两次密码不一致"}, {"abc", "abc", "密码长度不能小于6"},
                {"abcdefghijklm", "abcdefghijklm", "密码长度不能大于12"}, {"abc123", "abc123", "请先验证手机"}};
        for (String[] c : cases) {
            type(reset, R.id.lpassword_et_newpassword, c[0]);
            type(reset, R.id.lpassword_et_confirm, c[1]);
            reset.findViewById(R.id.lpassword_btn_submit).performClick();
            awaitToast(c[2]);
        }
        assertNotNull(server.store().login("engineer1", Md5Util.md5("123456")));
        assertFalse(reset.isFinishing());
    }
}
