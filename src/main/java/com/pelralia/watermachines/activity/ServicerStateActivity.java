/*
 * Lets the user look up service stations by province, city and district, or through a search
 * dialog. On create it reads the location saved at login and the area lists stored by
 * LoginLoadCallback, shows the location and runs a first query. Tapping the location goes to
 * ServicerStateRegionListener; showCityPicker and showDistrictPicker narrow the lists by parent id
 * and end in queryServicers. Query replies go to ServicerStateCallback, and showServicerState can
 * show one chosen station alone.
 */
package com.pelralia.watermachines.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.base.BaseListAdapter;
import com.pelralia.watermachines.bean.RegionBean.Area;
import com.pelralia.watermachines.bean.ServicerStateBean;
import com.pelralia.watermachines.bean.ServicerStateBean.ServicerState;
import com.pelralia.watermachines.config.ApiConfig;
import com.pelralia.watermachines.utils.ConfigUtil;
import com.pelralia.watermachines.utils.PrefsUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

public class ServicerStateActivity extends Activity implements View.OnClickListener {
	
	private List<ServicerStateBean.ServicerState> selectedServicers;
	public BaseListAdapter adapter;
	public BaseListAdapter regionAdapter;
	
	List<ServicerStateBean.ServicerState> servicerStates;
	/**
	 * provinces, cities and regions are loaded from the ALL_P, ALL_C and ALL_R keys in
	 * initSavedLocation. filteredCities and filteredDistricts are reused lists that each picker
	 * rebuilds.
	 */
	List<Area> provinces;
	private List<Area> cities;
	private List<Area> regions;
	String[] provinceNames;
	private String[] cityNames;
	String[] districtNames;
	/**
	 * showDistrictPicker reads these for its query and its location text, so province and city
	 * must hold the chosen names before it runs.
	 */
	String province;
	String city;
	String district;
	List<Area> filteredCities;
	private List<Area> filteredDistricts;
	
	TextView locationView;
	ListView servicerList;
	private ImageView backButton;
	TextView emptyView;
	
	TextView searchCancelView;
	private ImageView searchIcon;
	private RelativeLayout searchPanel;
	private Dialog searchDialog;
	private EditText searchInput;
	ListView searchResultList;
	
	private String savedProvince;
	private String savedCity;
	private String savedDistrict;
	
	/**
	 * 选择城市
	 * @param province 所选的省
	 */
	void showCityPicker(Area province) {
		// filteredCities is created in initSavedLocation, so this must not run before it. The list
		// is cleared and refilled with cities whose pId equals the province's aId; a province with
		// aId 35 keeps only cities with pId 35.
		if (null != filteredCities) {
			filteredCities.clear();
		}
		//根据所选的省，找到城市
		for (int i = 0; i < cities.size(); i++) {
			if (province.aId == cities.get(i).pId) {
				filteredCities.add(cities.get(i));
			}
		}
		//获取城市列表
		cityNames = new String[filteredCities.size()];
		// cityNames is built in the same order as filteredCities, so menu index i names
		// filteredCities.get(i).
		for (int j = 0; j < filteredCities.size(); j++) {
			cityNames[j] = filteredCities.get(j).name;
		}
		
		//弹出城市选择菜单
		new AlertDialog.Builder(this)
				.setItems(cityNames, new ServicerStateCityListener(ServicerStateActivity.this))
				.create()
				.show();
		
	}
	
	
	/**
	 * 显示服务站检索状态
	 * @param servicer
	 */
	void showServicerState(ServicerState servicer) {
		// Replaces the list with a one-entry list holding the given station, rebuilds the adapter
		// and clears the location text.
		selectedServicers = new ArrayList<ServicerState>();
		selectedServicers.add(servicer);
		
		if (selectedServicers.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		adapter = new ServicerStateAdapter(this, this, selectedServicers, R.layout.servicer_item);
		servicerList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		locationView.setText("");
	}
	
	final void queryServicers(String province, String city, String district, String servicerName) {
	    Log.d("ServicerStateActivity", "服务站查询内容：省：" + province +";市：" + city + ";区：" + district + ";名字：" + servicerName);
		
		HttpUtils http = new HttpUtils();
		// Cache expiry 0 keeps xUtils from answering a repeated GET with a cached reply, so every
		// query reaches the server.
		http.configCurrentHttpCacheExpiry(0L);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("accessKey", ApiConfig.ACCESS_KEY);
		// Unset parts are passed as empty strings rather than left out.
		params.addQueryStringParameter("province", province);
		params.addQueryStringParameter("city", city);
		params.addQueryStringParameter("region", district);
		params.addQueryStringParameter("name", servicerName);
	    
	    http.send(HttpMethod.GET, ApiConfig.SERVICER_STATE_URL,
				params, new ServicerStateCallback(ServicerStateActivity.this));
	}
	

	/**
	 * 选择区县
	 * @param city 所选的城市
	 */
	final void showDistrictPicker(Area city) {
		if (null != filteredDistricts) {
			filteredDistricts.clear();
		}
		for (int i = 0; i < regions.size(); i++) {
			if (city.aId == regions.get(i).pId ) {
				filteredDistricts.add(regions.get(i));
			}
		}
		
		// A city with no child districts is queried at once with an empty district, and the
		// location text becomes "province/city". Otherwise a district menu is shown, and its
		// choice is handled by ServicerStateAreaListener.
		if (filteredDistricts.size() == 0) {
			locationView.setText(province + "/" + this.city);
			queryServicers(province, this.city, "", "");
		} else {
			//获取region列表
			districtNames = new String[filteredDistricts.size()];
			for (int i = 0; i < filteredDistricts.size(); i++) {
				districtNames[i] = filteredDistricts.get(i).name;
			}
			
			new AlertDialog.Builder(ServicerStateActivity.this)
					.setItems(districtNames, new ServicerStateAreaListener(ServicerStateActivity.this))
					.create()
					.show();
		}
	}
	
	@SuppressWarnings("deprecation")
	private void showSearchDialog() {
		// Any exception while building or showing the dialog is swallowed, so a failure leaves the
		// screen without a search dialog.
		try {
			searchDialog = new Dialog(this);
			searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = LayoutInflater.from(this).inflate(R.layout.activity_searchdialog, null);
			searchDialog.setContentView(view);

			Display defaultDisplay = getWindowManager().getDefaultDisplay();
			Window dialogWindow = searchDialog.getWindow();
			WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
			// The dialog is sized from the display: on a 1080×1920 screen it becomes 1026 wide and
			// 1536 high.
			layoutParams.width = (int) (defaultDisplay.getWidth() * 0.95);
			layoutParams.height = (int) (defaultDisplay.getHeight() * 0.8);
			dialogWindow.setAttributes(layoutParams);
			dialogWindow.setGravity(Gravity.CENTER);
			searchDialog.show();
			
			// Views are looked up from the dialog after setContentView and show, then wired to the
			// refresh, cancel, text-watch and item-click listeners.
			searchInput = (EditText) searchDialog.findViewById(R.id.search_dialog_input);
			searchPanel = (RelativeLayout) searchDialog.findViewById(R.id.search_panel);
			searchPanel.setOnClickListener(new ServicerStateRefreshListener(ServicerStateActivity.this));
			searchCancelView = (TextView) searchDialog.findViewById(R.id.search_cancel);
			searchCancelView.setOnClickListener(new ServicerStateRetryListener(this));
			searchResultList = (ListView) searchDialog.findViewById(R.id.search_result_list);
			searchInput.addTextChangedListener(new ServicerStateSearchWatcher(this));
			searchResultList.setOnItemClickListener(new ServicerStateItemClickListener(this));
			
		} catch (Exception e) {
			
		}
		
	}
	
	final void dismissSearchDialog() {
		try {
			// Does nothing when the dialog was never built or is already hidden; exceptions from
			// dismiss are ignored.
			if (null != searchDialog && searchDialog.isShowing()) {
				searchDialog.dismiss();
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Must run after setContentView, since it finds views, and before bindListeners, which uses
	 * locationView and backButton.
	 */
	protected void initSavedLocation() {
		//获取以前的位置
		savedProvince = PrefsUtil.getString2(this, ApiConfig.KEY_PROVINCE, "");
		savedCity = PrefsUtil.getString2(this, ApiConfig.KEY_CITY, "");
		savedDistrict = PrefsUtil.getString2(this, ApiConfig.KEY_REGION, "");
		
		searchIcon = (ImageView) findViewById(R.id.search_icon);
		searchIcon.setOnClickListener(this);
		locationView = (TextView) findViewById(R.id.location_view);
		servicerList = (ListView) findViewById(R.id.servicer_list);
		backButton = (ImageView) findViewById(R.id.back_left);
		emptyView = (TextView) findViewById(R.id.empty_view);
		
		provinces = ConfigUtil.getAreaList(this, "ALL_P");
		cities = ConfigUtil.getAreaList(this, "ALL_C");
		regions = ConfigUtil.getAreaList(this, "ALL_R");
		
		//筛选过的市、区
		filteredCities = new ArrayList<Area>();
		filteredDistricts = new ArrayList<Area>();
		
		//按保存的省市区，查询服务站列表
		locationView.setText((!TextUtils.isEmpty(savedProvince) ? savedProvince : "")
				+ (!TextUtils.isEmpty(savedCity) ? "/" + savedCity : "")
				+ (!TextUtils.isEmpty(savedDistrict) ? "/" + savedDistrict : ""));
		// The shown location joins only the non-empty parts with "/", so province A, an empty city
		// and district C give "A/C". The first query uses the same saved values, empty when
		// missing.
		queryServicers(
				!TextUtils.isEmpty(savedProvince) ? savedProvince : "", 
				!TextUtils.isEmpty(savedCity) ? savedCity : "",
				!TextUtils.isEmpty(savedDistrict) ? savedDistrict : "", "");
	}
	
	
	protected void bindListeners() {
		locationView.setOnClickListener(new ServicerStateRegionListener(this));
		backButton.setOnClickListener(new ServicerStateBackListener(this));
	}
	
	
	@Override
	public void onClick(View v) {
		// Only the search icon is handled here; other clicks are ignored.
		switch (v.getId()) {
		case R.id.search_icon:
			showSearchDialog();
			break;
		default:
			break;
		}
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Theme and the no-title feature are set before setContentView, because Android requires
		// window features to be requested before content is added.
		setTheme(R.style.HoloLightCustomDialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_servicer);
		
		initSavedLocation();
		bindListeners();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
