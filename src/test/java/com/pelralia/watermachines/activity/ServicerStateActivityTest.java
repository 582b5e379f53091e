/*
 * Robolectric tests of ServicerStateActivity, which lists service stations for a region. open()
 * saves a province, a city and a district, along with three area lists built from the ServerRule
 * store's regions, before the screen starts. The tests then wait for a list adapter to reach a
 * count and compare station names. They cover the saved region, a region picked in three dialogs,
 * a region with no stations, and a search dialog whose chosen result replaces the list.
 */
package com.pelralia.watermachines.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.ServerRule;
import com.pelralia.watermachines.config.ApiConfig;
import com.pelralia.watermachines.bean.RegionBean;
import com.pelralia.watermachines.bean.ServicerStateBean.ServicerState;
import com.pelralia.watermachines.utils.ConfigUtil;
import com.pelralia.watermachines.utils.PrefsUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ServicerStateActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** Saves the region and the stand-in's area lists as log-in does, and opens the screen. */
    private ServicerStateActivity open(String district) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        PrefsUtil.putString2(context, ApiConfig.KEY_PROVINCE, "浙江省");
        PrefsUtil.putString2(context, ApiConfig.KEY_CITY, "杭州市");
        PrefsUtil.putString2(context, ApiConfig.KEY_REGION, district);
        // keys[level] receives the areas built for that level, 0 to 2.
        String[] keys = {"ALL_P", "ALL_C", "ALL_R"};
        for (int level = 0; level < 3; level++) {
            List<RegionBean.Area> areas = new ArrayList<RegionBean.Area>();
            for (Store.Region region : server.store().regions) {
                // A region's level is its parent's plus one: pId 10 gives parent level -1, so
                // level 0; any other pId below 1000 gives 0, so level 1; pId 1000 or more gives 1,
                // so level 2 and ALL_R, as for pId 1234.
                int parentLevel = region.pId == 10 ? -1 : region.pId < 1000 ? 0 : 1;
                if (parentLevel == level - 1) {
                    RegionBean.Area area = new RegionBean.Area();
                    area.aId = region.aId;
                    area.pId = region.pId;
                    area.name = region.name;
                    areas.add(area);
                }
            }
            ConfigUtil.putAreaList(context, keys[level], areas);
        }
        // Started only after the lists are saved, so they are in place when the screen reads
        // preferences.
        return Robolectric.buildActivity(ServicerStateActivity.class).setup().get();
    }

    private static List<String> awaitNames(final ListView list, final int count) {
        ServerRule.await(new ServerRule.Check() {
            @Override
            public boolean done() {
                // A null adapter counts as not ready; a count of 0 is awaited like any other.
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            // The cast assumes the adapter's items are ServicerState beans.
            names.add(((ServicerState) list.getAdapter().getItem(i)).name);
        }
        return names;
    }

    @Test
    public void showsTheSavedRegionsStationsAndThosePicked() {
        ServicerStateActivity activity = open("西湖区");
        assertEquals("[西湖服务站]", awaitNames(activity.servicerList, 1).toString());

        activity.locationView.performClick();
        // Each pick opens the next dialog, so three picks choose province, city and district in
        // turn.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 浙江省
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 杭州市
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 拱墅区
        // The old adapter also has one row, so clearing it makes awaitNames wait for the list
        // loaded for the new district.
        activity.servicerList.setAdapter(null);
        assertEquals("[拱墅服务站]", awaitNames(activity.servicerList, 1).toString());
        assertEquals("浙江省/杭州市/拱墅区", activity.locationView.getText().toString());
    }

    @Test
    public void regionWithoutStationsShowsTheEmptyText() {
        ServicerStateActivity activity = open("余杭区");
        awaitNames(activity.servicerList, 0);
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    }

    @Test
    public void nameSearchFindsOnEachKeystrokeAndTappingShowsTheStation() {
        ServicerStateActivity activity = open("西湖区");
        awaitNames(activity.servicerList, 1);
        activity.findViewById(R.id.search_icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.search_dialog_input);

        input.setText("无此站");
        // Results appear as the text changes, with no submit.
        awaitNames(activity.searchResultList, 0);
        assertEquals(View.VISIBLE, activity.searchCancelView.getVisibility());
        input.setText("服务站");
        assertEquals(3, awaitNames(activity.searchResultList, 3).size());
        input.setText("玄武");
        assertEquals("[玄武服务站]", awaitNames(activity.searchResultList, 1).toString());

        // Tapping a result closes the dialog, shows that station alone and clears the location
        // text.
        activity.searchResultList.performItemClick(null, 0, 0);
        assertEquals(false, dialog.isShowing());
        assertEquals("[玄武服务站]", awaitNames(activity.servicerList, 1).toString());
        assertEquals("", activity.locationView.getText().toString());
        View row = activity.servicerList.getAdapter().getView(0, null, activity.servicerList);
        // The phone number is read from a row built fresh by the adapter.
        assertEquals("025-84000003", ((TextView) row.findViewById(R.id.servicerstate_item_tel)).getText().toString());
    }
}
