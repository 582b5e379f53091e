/*
 * Hosts the service-list screen: a lazy pager with a tab strip, a back button and a search box
 * watched by ServiceListSearchWatcher. It is the target of the text and count callbacks: it shows
 * received text in the title and remembers the completed count, which is returned to the caller on
 * back. While it lives, its ServiceListTabCallback is the static result listener of
 * SNDialogFragment.
 */
package com.pelralia.watermachines.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.fragmentFactory.BaseFragment;
import com.pelralia.watermachines.fragmentFactory.CountCallback;
import com.pelralia.watermachines.fragmentFactory.TextCallback;
import com.pelralia.watermachines.fragmentFactory.TextCallback2;
import com.pelralia.watermachines.fragmentFactory.ValueCallback;
import com.pelralia.watermachines.view.LazyViewPager;
import com.pelralia.watermachines.view.PagerSlidingTabStripExtends;

public class ServiceListActivity extends FragmentActivity implements TextCallback, TextCallback2, ValueCallback, CountCallback {
	
	public LazyViewPager viewPager;
	private ImageView backButton;
	private TextView titleView;
	PagerSlidingTabStripExtends tabStrip;
	EditText searchInput;
	BaseFragment currentFragment;
	TextView countView;
	String completeText;
	
    //各个状态的标签标题
    String[] statusNames = {"未受理", "已受理", "处理中", "已完成"};

    private void initFromIntent() {
		// The start tab comes from the "position" extra and defaults to 0. This runs after
		// setupViews, so the adapter is already attached.
		int position = getIntent().getIntExtra("position", 0);
		viewPager.setCurrentItem(position);
		
		//监听SN码提交结果
		SNDialogFragment.setResultListener(new ServiceListTabCallback(ServiceListActivity.this));
	}
	
	private void findViews() {
		viewPager = (LazyViewPager) findViewById(R.id.view_pager);
		backButton = (ImageView) findViewById(R.id.service_list_back);
		tabStrip = (PagerSlidingTabStripExtends) findViewById(R.id.tab_strip);
		titleView = (TextView) findViewById(R.id.title_view);
		searchInput = (EditText) findViewById(R.id.search_input);
		countView = (TextView) findViewById(R.id.count_view);
	}
	
	private void setupViews() {
		viewPager.setAdapter(new ServiceListPagerAdapter(this, getSupportFragmentManager()));
		tabStrip.setViewPager(viewPager);
		backButton.setOnClickListener(new ServiceListBackListener(this));
		searchInput.addTextChangedListener(new ServiceListSearchWatcher(ServiceListActivity.this));
	}

	@Override
	public void onResult(String text) {
		titleView.setText(text);
	}
	
	/**
	 * The last count is kept in completeText as well as shown, so onBackPressed can send it back.
	 */
	@Override
	public void onCountChanged(String count) {
		completeText = count;
		titleView.setText("显示的已完成:" + count);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_list);
		findViews();
		setupViews();
		initFromIntent();
	}
	
	@Override
	protected void onDestroy() {
		// The static listener is cleared only if it still points at this activity. A newer
		// instance's callback is left in place, and this destroyed activity is no longer
		// referenced.
		if (SNDialogFragment.resultListener instanceof ServiceListTabCallback
				&& ((ServiceListTabCallback) SNDialogFragment.resultListener).activity == this) {
			SNDialogFragment.setResultListener(null);
		}
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// Back always returns RESULT_CANCELED, with the last completed count under "complete",
		// which is null if no count arrived.
		Intent data = new Intent();
		data.putExtra("complete", completeText);
		setResult(RESULT_CANCELED, data);
		finish();
	}
	
}
