/*
 * Robolectric tests of the main screen against the stub server held by the ServerRule field.
 * Before each test, an engineer is stored as logged in. Each test then builds MainActivity and
 * uses ServerRule.await to wait until the asynchronous loads reach the views. It then clicks views
 * and checks the started intents, the local news store, the preferences or the server store. The
 * helpers read view text, find a button by its label in a dialog's view tree, and report the last
 * started activity. Each started intent is consumed when read, so checks must read intents in the
 * same order as the clicks that started them.
 */
package com.pelralia.watermachines.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.ServerRule;
import com.pelralia.watermachines.api.ApiConfig;
import com.pelralia.watermachines.bean.PeopleDetailsBean;
import com.pelralia.watermachines.bean.SystemDomain;
import com.pelralia.watermachines.push.NewsDao;
import com.pelralia.watermachines.push.UserPrefs;
import com.pelralia.watermachines.utils.ConfigUtil;
import com.pelralia.watermachines.utils.Md5Util;
import com.pelralia.watermachines.utils.PrefsUtil;
import com.pelralia.watermachines.view.CustomDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Gives each test its own stub server; the tests read its store and base URL, and change what
     * it answers.
     */
    @Rule
    public ServerRule server = new ServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test so MainActivity starts with engineer1 already logged in; the hashed
     * password stored here is the value the logout test later expects to be cleared.
     */
    @Before
    public void loggedIn() {
        PrefsUtil.putString2(context, "username", "engineer1");
        PrefsUtil.putString2(context, "password2", "123456");
        PrefsUtil.putString2(context, "password", Md5Util.md5("123456"));
        new UserPrefs(context).setUsername("engineer1");
    }

    /**
     * Reads the text of the TextView with that id under root; a missing id gives a
     * NullPointerException and a non-text view a ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Waits for a view that is filled asynchronously; the check rereads the text each time done()
     * is called, so expected must be the exact final string.
     */
    private static void awaitText(final View root, final int id, final String expected) {
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return expected.equals(text(root, id));
            }
        });
    }

    /**
     * Consumes the next intent the main screen started and returns its class name, or null when
     * nothing was started since the last read; that null is how a test asserts that a click opened
     * nothing.
     */
    private static String started(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Depth-first search of a view tree for the first Button whose text equals label; returns null
     * when none matches, so a caller that clicks the result fails at once if the label changes.
     */
    private static Button button(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        // The loop condition also stops at leaf views, since a view that is not a ViewGroup never
        // enters the body.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void showsTheCountsProfileAndBanners() {
        // setup() runs create, start and resume, which is what begins the loads awaited below.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        // Only the first value of each group is awaited; the other values of that group are read
        // at once, which assumes the whole group is filled together.
        awaitText(root, R.id.work_order_count, "7");
        assertEquals("2", text(root, R.id.sales_count));
        assertEquals("3", text(root, R.id.income));
        assertEquals("4", text(root, R.id.balance));
        awaitText(root, R.id.text_orders, "7");
        assertEquals("3", text(root, R.id.text_goods));
        assertEquals("2", text(root, R.id.text_sales));
        assertEquals("1", text(root, R.id.text_visits));
        assertEquals("1", text(root, R.id.text_refunds));
        awaitText(root, R.id.text_name, "张工");
        assertEquals("浙江省杭州市西湖区", text(root, R.id.text_area));

        // The avatar hands the loaded profile bean to the profile screen as a serializable extra.
        main.findViewById(R.id.imageview_avatar).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonInforActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("安装工程师", ((PeopleDetailsBean) profile.getSerializableExtra("peopleDetail")).customer.job);

        // The banner widget's first child is used as its pager; waiting until the first page's
        // ImageView has a drawable means the image has loaded before it is clicked.
        final ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner_main)).getChildAt(0);
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null;
            }
        });
        pager.getChildAt(0).performClick();
        Intent banner = shadowOf(main).getNextStartedActivity();
        assertEquals(BannerDetailsActivity.class.getName(), banner.getComponent().getClassName());
        // A banner click carries that banner's page URL, built on the stub server's base address.
        assertEquals(server.server().base() + "banner/page1.html", banner.getStringExtra("banner_details"));
    }

    @Test
    public void secondTabStoresTheNewsAndOpensOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The profile tab swaps the two content panes, and its news list is then awaited until it
        // holds the two stub messages.
        main.findViewById(R.id.tab_profile_layout).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.content_profile).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.content_home).getVisibility());
        final ListView list = (ListView) main.findViewById(R.id.newsList);
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        // The fetched messages are also written to the local news store.
        assertEquals(2, new NewsDao(context).getNewsList().size());

        // Opening the first item marks it read, leaving one of the two unread.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("本周工单已结算", details.getBundleExtra("xgMsg").getString("content"));
        assertEquals(1, new NewsDao(context).getUnreadNews().size());
    }

    @Test
    public void gridAndSideMenuOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.grid_service);
        assertEquals("我的工单", text(grid.getAdapter().getView(0, null, grid), R.id.tv_item));
        // Clicks each of the six grid cells in order; started() consumes each intent, so each
        // array slot holds exactly the screen that its own cell opened.
        String[] opened = new String[6];
        for (int i = 0; i < 6; i++) {
            // A null view is passed, so the grid's click handling has to work from the position
            // alone.
            grid.performItemClick(null, i, i);
            opened[i] = started(main).replace("com.pelralia.watermachines.activity.", "");
        }
        assertArrayEquals(new String[] {"ServiceListActivity", "ServicerStateActivity", "ProfitQueryActivity",
                "HistoryActivity", "CompanyStateActivity", "AboutCompanyActivity"}, opened);

        main.findViewById(R.id.menu_tv_profile).performClick();
        assertEquals(SettingActivity.class.getName(), started(main));
        main.findViewById(R.id.menu_tv_company).performClick();
        assertEquals(CompanyStateActivity.class.getName(), started(main));
        main.findViewById(R.id.menu_tv_announcement).performClick();
        assertEquals(AnnouncementActivity.class.getName(), started(main));

        // With the manual URL cleared, the first manual click starts nothing; the wait expects the
        // URL to be loaded again, after which a second click opens the manual page.
        SystemDomain.getInstance().setOperationUrl("");
        main.findViewById(R.id.menu_tv_manual).performClick();
        assertNull(started(main));
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return !SystemDomain.getInstance().getOperationUrl().isEmpty();
            }
        });
        main.findViewById(R.id.menu_tv_manual).performClick();
        Intent manual = shadowOf(main).getNextStartedActivity();
        assertEquals(server.server().base() + "operation/manual.html", manual.getStringExtra("operation_manual"));

        // One toggle stores false under the push-notify key; reading with a default of true means
        // a missing key would also fail the check.
        main.findViewById(R.id.notify_switch).performClick();
        assertFalse(ConfigUtil.getBoolean2(context, ApiConfig.pushNotifyKey, true));
    }

    @Test
    public void updateIsOfferedOnlyForANewerVersionAndDownloads() throws Exception {
        // forceUpdate is set before setup() so it is in place before onCreate; with the store's
        // version equal to the app's, the check is expected to clear the flag and show no update
        // dialog.
        ActivityController<MainActivity> same = Robolectric.buildActivity(MainActivity.class);
        same.get().forceUpdate = true;
        final MainActivity current = same.setup().get();
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return !current.forceUpdate;
            }
        });
        // No CustomDialog may have appeared while the versions match.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof CustomDialog);
        }

        // Raising the stored version to 2 makes the next MainActivity see a newer release; apk is
        // the body the download returns, compared byte for byte below.
        server.store().version.versionCode = 2;
        server.store().version.versionName = "2.0";
        server.store().version.apk = "watermachines 2.0";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return ShadowDialog.getLatestDialog() instanceof CustomDialog;
            }
        });
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        button(dialog, "立即更新").performClick();
        // The install intent is read through LoginActivityTest.next, a helper of another test
        // class.
        Intent install = LoginActivityTest.next(main);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // the package is handed over from the app's own folder, with a read grant
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the granted content URI must give back exactly the stored apk text, so the whole
        // download was written.
        assertEquals("watermachines 2.0",
                new String(context.getContentResolver().openInputStream(install.getData()).readAllBytes(), "UTF-8"));
    }

    @Test
    public void theAvatarOpensNoProfileThatFailedToLoad() {
        // An empty answer for the profile endpoint makes parsing fail; once the resulting toast
        // shows, the avatar must open nothing because no profile was loaded.
        server.answerEmpty("api/customer/details");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return ShadowToast.showedToast("数据解析失败,请重新登录");
            }
        });
        main.findViewById(R.id.imageview_avatar).performClick();
        assertNull(started(main));
    }

    @Test
    public void reportsTheLocation() {
        // Fine location is granted and a GPS fix simulated before the activity is built; the
        // server store then holds the fix's coordinates as strings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(120.15);
        fix.setLatitude(30.27);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Robolectric.buildActivity(MainActivity.class).setup();
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return "30.27".equals(server.store().account("engineer1").latitude);
            }
        });
        assertEquals("120.15", server.store().account("engineer1").longitude);
    }

    @Test
    public void logOutReturnsToTheLoginScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logging out asks for confirmation in an AlertDialog; idling the main looper runs the
        // work posted by the positive button before the checks.
        main.findViewById(R.id.logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        // The hashed password is cleared while the username stays, so the login screen built from
        // the same intent shows the name and an empty password field.
        assertEquals("", PrefsUtil.getString2(context, "password", ""));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("isLoginOut", false));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertFalse(login.isFinishing());
        assertEquals("engineer1", ((EditText) login.findViewById(R.id.username_edit)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.password_edit)).getText().toString());
    }
}
