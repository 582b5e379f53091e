/*
 * Covers log-in from the launcher and the paths that follow it. These include a first start that
 * fetches area lists, typed and saved credentials, a push handed on to the splash, reopening after
 * exit, refused or empty replies, and a splash closed early. Each test builds LoginActivity with
 * Robolectric and drives it by clicks or lifecycle calls. It then follows the started intent or
 * waits through ServerRule.await on toasts, flags or view text. Static flags on LoginActivity are
 * reset before each test so every one begins like a fresh process.
 */
package com.pelralia.watermachines.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.ServerRule;
import com.pelralia.watermachines.utils.ConfigUtil;
import com.pelralia.watermachines.utils.Md5Util;
import com.pelralia.watermachines.utils.PrefsUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() {
        // These statics are not tied to one activity instance, so they are reset here rather than
        // left over from an earlier test.
        LoginActivity.setFirstCreate(true);
        LoginActivity.sLoggedInFlag = false;
    }

    /** The next activity the given one starts, once its request has come back. */
    static Intent next(final Activity activity) {
        final Intent[] next = new Intent[1];
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                // Polling pops the started-activity queue, so each started intent is returned only
                // once.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    private static void logIn(LoginActivity activity, String username, String password) {
        ((EditText) activity.findViewById(R.id.username_edit)).setText(username);
        ((EditText) activity.findViewById(R.id.password_edit)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void newUserLogsInThroughTheSplashToTheMainScreen() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // A new user sees an empty username, and the screen fetches the area lists by itself.
        // ALL_T is waited for, after which the lists must hold 2, 2 and 3 entries.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals("", ((EditText) login.findViewById(R.id.username_edit)).getText().toString());
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return ConfigUtil.getAreaList(context, "ALL_T") != null;
            }
        });
        assertEquals(2, ConfigUtil.getAreaList(context, "ALL_P").size());
        assertEquals(2, ConfigUtil.getAreaList(context, "ALL_C").size());
        assertEquals(3, ConfigUtil.getAreaList(context, "ALL_T").size());

        logIn(login, "engineer1", "123456");
        // A good log-in starts the splash and finishes the log-in screen. The password preference
        // then holds the MD5 of the typed password, and the province preference is set.
        Intent splash = next(login);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(Md5Util.md5("123456"), PrefsUtil.getString2(context, "password", ""));
        assertEquals("浙江省", PrefsUtil.getString2(context, "province", ""));
        // sLoggedInFlag is waited on separately, after the splash intent has already been started.
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return LoginActivity.sLoggedInFlag;
            }
        });

        SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // The splash moves on only after its delay, so the main looper's clock is advanced 1200 ms
        // before its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        Intent mainIntent = shadowOf(splashActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        // The main screen is ready once the work-order count shows 7 from the server's reply.
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return "7".equals(((TextView) main.findViewById(R.id.work_order_count)).getText().toString());
            }
        });
    }

    @Test
    public void savedCredentialsLogInByThemselves() {
        // Username, the plain password2 and the MD5 password preference together let the screen
        // log in with no typing and go straight to the splash.
        PrefsUtil.putString2(context, "username", "engineer1");
        PrefsUtil.putString2(context, "password2", "123456");
        PrefsUtil.putString2(context, "password", Md5Util.md5("123456"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void aPushDeliveredToTheOpenLoginScreenIsHandedOnAtLogIn() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        Intent push = new Intent(context, LoginActivity.class);
        push.putExtra("pushTag", true);
        push.putExtra("receiveTime", "2024-06-01 10:00:00");
        // newIntent delivers the push to the screen that is already open. The log-in that follows
        // must pass pushTag and receiveTime on to the splash.
        controller.newIntent(push);
        logIn(controller.get(), "engineer1", "123456");
        Intent splash = next(controller.get());
        assertTrue(splash.getBooleanExtra("pushTag", false));
        assertEquals("2024-06-01 10:00:00", splash.getStringExtra("receiveTime"));
    }

    @Test
    public void theLoginScreenOpensAgainAfterTheAppHasClosed() {
        MyApplication.activityCount = 0; // no activity of an earlier test is alive
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        // After exitApp and a full teardown, a second LoginActivity must not finish itself when it
        // starts.
        first.get().exitApp();
        first.pause().stop().destroy();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(again.isFinishing());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordStayOnTheLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty password is refused locally at once, while the wrong password 654321 needs the
        // server's reply. Neither one starts an activity or saves the password.
        logIn(login, "engineer1", "");
        assertEquals("用户名密码不能为空", ShadowToast.getTextOfLatestToast());

        logIn(login, "engineer1", "654321");
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return "用户名或者密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("", PrefsUtil.getString2(context, "password", ""));
    }

    @Test
    public void anEmptyLoginReplyStaysOnTheLoginScreenWithoutTheSpinner() {
        // The login endpoint is set to answer with an empty body. The screen must show the
        // no-connection toast, hide progressHud and start nothing.
        server.answerEmpty("api/login");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, "engineer1", "123456");
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return "没有网络连接".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(login.progressHud.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aSplashClosedBeforeItsDelayStartsNothing() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(context, SplashActivity.class)).setup();
        // Back and a full teardown come before the 1200 ms delay ends, so advancing the clock
        // afterwards must start nothing.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
