/*
 * Shows usage history in tabs over a lazily loading pager. onCreate finds the views, sets the
 * search heading, and gives the pager a HistoryPagerAdapter built with this activity. It then
 * links the tab strip to the pager and attaches the back and search-text listeners. Of the
 * callback overrides, only showRecordCount changes the screen, writing the given text into the
 * title view.
 */
package com.pelralia.watermachines.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.fragmentFactory.BaseFragment;
import com.pelralia.watermachines.fragmentFactoryHistory.CountListener;
import com.pelralia.watermachines.fragmentFactoryHistory.RecordCountCallback;
import com.pelralia.watermachines.fragmentFactoryHistory.WeekCountCallback;
import com.pelralia.watermachines.fragmentFactoryHistory.YearCountCallback;
import com.pelralia.watermachines.view.LazyViewPager;
import com.pelralia.watermachines.view.OnSearchListener;
import com.pelralia.watermachines.view.PagerSlidingTabStripExtends;
import com.lidroid.xutils.util.LogUtils;

public class HistoryActivity extends FragmentActivity implements
        CountListener, RecordCountCallback,
        WeekCountCallback, YearCountCallback,
        OnSearchListener {

    BaseFragment currentFragment;
    public LazyViewPager viewPager;
    private ImageView backButton;
    private PagerSlidingTabStripExtends tabStrip;
    /**
     * Labels for week, month, quarter and year. The array is package-visible and is not read
     * within this class.
     */
    String[] periods = new String[] {"周", "月","季","年"};
    private TextView titleText;
    /**
     * Public, like viewPager, so other classes can reach the search box and the pager directly.
     */
    public EditText searchInput;
    private TextView clearButton;
    private boolean searchVisible = false;

    private void initViews() {
        viewPager = (LazyViewPager) this.findViewById(R.id.pager);
        backButton = (ImageView) this.findViewById(R.id.history_back_btn);
        tabStrip = (PagerSlidingTabStripExtends) findViewById(R.id.tabs);
        titleText = (TextView) findViewById(R.id.tab_list);
        searchInput = (EditText) findViewById(R.id.search_bar);
        TextView txtSearch = (TextView) findViewById(R.id.search_text);
        clearButton = (TextView) findViewById(R.id.search_clear);
        txtSearch.setText("历史记录");
    }

    private void setupPager() {
        HistoryPagerAdapter adapter = new HistoryPagerAdapter(this, getSupportFragmentManager());
        // The adapter receives this activity along with the support fragment manager. It is set on
        // the pager before the tab strip is linked.
        viewPager.setAdapter(adapter);

        tabStrip.setViewPager(viewPager);

        backButton.setOnClickListener(new HistoryBackListener(this));
        searchInput.addTextChangedListener(new HistorySearchTextWatcher(this));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onSearchSubmitted(int position) {
        // Only writes a debug log; position is not used.
        LogUtils.d("mSearch" + searchInput);
    }

    @Override
    public void showRecordCount(String txt) {
        titleText.setText(txt);
    }

    /**
     * GONE removes the clear button from the layout, not just from view. The flag keeps the last
     * state requested.
     */
    public void setClearVisible(boolean isVisible) {
        searchVisible = isVisible;
        clearButton.setVisibility(searchVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        initViews();
        setupPager();
    }
}
