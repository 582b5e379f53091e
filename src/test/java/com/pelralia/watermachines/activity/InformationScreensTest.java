/*
 * Opens the profile, about, announcement, company news, banner and operation-manual screens
 * against the ServerRule's server and checks what they show and where their web views point. List
 * screens are awaited until their adapter is set. A clicked item's started intent is then fed to
 * its detail activity, and that activity's WebView is read back through its shadow. Absolute
 * addresses are also fetched over HTTP from the rule's server, to prove the page is really served
 * there.
 */
package com.pelralia.watermachines.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.ServerRule;
import com.pelralia.watermachines.api.ApiConfig;
import com.pelralia.watermachines.bean.PeopleDetailsBean;
import com.pelralia.watermachines.bean.SystemDomain;
import com.pelralia.watermachines.task.OperationUrlTask;
import com.yyydjk.library.BannerLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Profile, about, announcements, company news, banners and the operation manual. */
@RunWith(RobolectricTestRunner.class)
public class InformationScreensTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The activity is carried through setup, so it is created, started and resumed with the given
     * intent.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String loaded(Activity activity, int webViewId) {
        // The shadow records the last URL passed to the WebView for loading, so this reads what
        // the screen asked for without any page being rendered.
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    /** The page at url as a browser gets it; fails unless it answers 200. */
    private static String page(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        // readAllBytes needs Java 9 or newer. The body is decoded as UTF-8 so that the Chinese
        // titles compare correctly.
        return new String(connection.getInputStream().readAllBytes(), "UTF-8");
    }

    private static void awaitAdapter(final ListView list) {
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                // The adapter is only set once the server's list has been handled, so a non-null
                // adapter marks the reply as done.
                return list.getAdapter() != null;
            }
        });
    }

    @Test
    public void profileAndAboutShowWhatTheyAreGiven() {
        // The person travels in the peopleDetail extra. Sex is given as the code 1, and the screen
        // must render it as text.
        PeopleDetailsBean person = new PeopleDetailsBean();
        person.customer = new PeopleDetailsBean.Customer();
        person.customer.name = "张工";
        person.customer.sex = "1";
        person.customer.phone = "13800000001";
        person.customer.imageName = "a.png";
        PersonInforActivity profile = start(PersonInforActivity.class, intent(PersonInforActivity.class).putExtra("peopleDetail", person));
        assertEquals("张工", text(profile, R.id.tv_p_name));
        assertEquals("男", text(profile, R.id.tv_p_sex));
        assertEquals("13800000001", text(profile, R.id.tv_p_phone));

        AboutCompanyActivity about = start(AboutCompanyActivity.class, intent(AboutCompanyActivity.class));
        assertEquals("版本 1.0净水机服务 版权所有", text(about, R.id.about_company_text));
    }

    @Test
    public void announcementsListTheServersAndOpenOneInAWebView() throws IOException {
        AnnouncementActivity activity = start(AnnouncementActivity.class, intent(AnnouncementActivity.class));
        ListView list = (ListView) activity.findViewById(R.id.announcement_list);
        awaitAdapter(list);
        assertEquals(2, list.getAdapter().getCount());
        // The second row is clicked, and its intent must carry an absolute URL built from the
        // rule's server base.
        list.performItemClick(null, 1, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        String url = server.server().base() + "notice/workflow.html";
        assertEquals(url, details.getStringExtra("url"));
        assertEquals(url, loaded(start(AnnouncementDetailsActivity.class, details), R.id.web_view));
        assertTrue(page(url).contains("<title>新版工单流程上线</title>"));
    }

    @Test
    public void companyStateListsNewsAndBannersAndOpensThem() throws IOException {
        CompanyStateActivity activity = start(CompanyStateActivity.class, intent(CompanyStateActivity.class));
        ListView list = (ListView) activity.findViewById(R.id.company_state_list);
        // The banner's ViewPager is the first child of the BannerLayout. Its pages appear only
        // after the banner reply is handled, hence the second wait.
        final ViewPager pager = (ViewPager) ((BannerLayout) activity.findViewById(R.id.company_state_banner)).getChildAt(0);
        awaitAdapter(list);
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                return pager.getChildCount() > 0;
            }
        });
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        // News rows carry a bare file name, which the details screen puts after
        // ApiConfig.DYNAMICS_DETAIL_URL before loading it. That address is not fetched here.
        assertEquals("product.html", details.getStringExtra("url"));
        assertEquals(ApiConfig.DYNAMICS_DETAIL_URL + "product.html",
                loaded(start(CompanyStateDetailsActivity.class, details), R.id.company_state_details_webview));

        // The first banner page is clicked; its address comes from the server and travels in the
        // banner_details extra.
        pager.getChildAt(0).performClick();
        Intent banner = shadowOf(activity).getNextStartedActivity();
        String url = server.server().base() + "banner/page1.html";
        assertEquals(url, banner.getStringExtra("banner_details"));
        assertEquals(url, loaded(start(BannerDetailsActivity.class, banner), R.id.banner_details_webview));
        assertTrue(page(url).contains("<title>横幅一</title>"));
    }

    @Test
    public void operationManualOpensTheFetchedAddress() throws IOException {
        // The task runs on the test thread and leaves the fetched address in the SystemDomain
        // singleton.
        new OperationUrlTask().run();
        String url = SystemDomain.getInstance().getOperationUrl();
        assertEquals(server.server().base() + "operation/manual.html", url);
        OperationManualActivity manual = start(OperationManualActivity.class,
                intent(OperationManualActivity.class).putExtra("operation_manual", url));
        assertEquals(url, loaded(manual, R.id.wv_operation_manual));
        assertTrue(page(url).contains("<title>操作手册</title>"));
    }
}
