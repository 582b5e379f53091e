/*
 * Acts as the home screen after login. It has a home tab and a profile tab, a sliding menu, a grid
 * of service entries, a banner and a list of unread notices. onCreate registers with MyApplication
 * and builds the views; that build already selects the home tab, which starts a work-order count
 * and shows a HUD. It then fires the notice, profile and banner requests, binds listeners,
 * forwards push extras to NewsCenterActivity and starts Baidu location. Replies arrive on callback
 * objects and on MainActivityHandler, all holding this activity. They call back into
 * package-private methods such as showProfile, saveAndShowNews, showUpdateDialog,
 * showDownloadDialog and checkUpdate. Each onResume zeroes the four counters and asks for them
 * again.
 */
package com.pelralia.watermachines.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.pelralia.watermachines.R;
import com.pelralia.watermachines.adapter.PushMessageAdapter;
import com.pelralia.watermachines.api.ApiConfig;
import com.pelralia.watermachines.controller.MyGridAdapter;
import com.pelralia.watermachines.bean.ImgBean;
import com.pelralia.watermachines.bean.NewsBean;
import com.pelralia.watermachines.bean.PeopleDetailsBean;
import com.pelralia.watermachines.bean.SystemDomain;
import com.pelralia.watermachines.push.NewsDao;
import com.pelralia.watermachines.push.NewsItem;
import com.pelralia.watermachines.task.OperationUrlTask;
import com.pelralia.watermachines.task.UpdateLocationTask;
import com.pelralia.watermachines.task.WorkOrderCountTask;
import com.pelralia.watermachines.utils.ConfigUtil;
import com.pelralia.watermachines.utils.PrefsUtil;
import com.pelralia.watermachines.view.CircularImage;
import com.pelralia.watermachines.view.MyGridView;
import com.pelralia.watermachines.view.MyListView;
import com.pelralia.watermachines.view.SlidingMenu;
import com.pelralia.watermachines.view.UpdateDialog;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yyydjk.library.BannerLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
	CompoundButton.OnCheckedChangeListener{
	
	private SystemDomain systemDomain;
	private String receiveTime;
	private boolean pushTag;
	/**
	 * Starts false, and nothing in this class sets it. While it is false, showUpdateDialog returns
	 * without showing anything.
	 */
	boolean forceUpdate = false;
	LocationClient locationClient = null;
	private long lastBackPressTime = 0;
	ProgressDialog progressDialog;
	/**
	 * checkUpdate reads this and updateUrl when it builds its task, so both must be set before
	 * that call.
	 */
	String latestVersion;
	List<ImgBean.Img> bannerImages;
	List<NewsItem> newsItems;
	List<String> bannerTitles;
	
	private TextView menuProfile;
	private TextView menuCompany;
	private TextView menuAnnouncement;
	private TextView menuManual;
	private ImageView menuButton;
	private TextView nameText;
	private TextView areaText;
	private Button logoutButton;
	TextView statGoods;
	TextView statOrders;
	TextView statSales;
	TextView statVisits;
	TextView statRefunds;
	private MyGridView serviceGrid;
	private TextView newsText;
	private TextView tabHome;
	private TextView tabProfile;
	private RelativeLayout tabHomeLayout;
	private RelativeLayout tabProfileLayout;
	private LinearLayout homeContent;
	private RelativeLayout profileContent;
	private LinearLayout statsContent;
	private RelativeLayout homeBottom;
	private SlidingMenu slidingMenu;
	private CircularImage avatar;
	private MyListView newsList;
	private TextView emptyNewsView;
	private CheckBox notifyCheckBox;
	BannerLayout banner;
	TextView orderCountText;
	TextView salesCountText;
	TextView incomeText;
	TextView balanceText;
	KProgressHUD progressHud;
	String updateUrl;
	PeopleDetailsBean peopleDetails;
	PushMessageAdapter newsAdapter;
	/**
	 * Both objects are created when the instance is created, before onCreate runs. They hold this
	 * activity, so their callbacks can reach its fields.
	 */
	private BDLocationListener locationListener = new BaiduLocationListener(this);
	private Handler handler = new MainActivityHandler(this);

	/**
	 * The version and URL are handed to the task on a new thread, together with the handler that
	 * carries its result back to this activity.
	 */
	final void checkUpdate() {
		UpdateLocationTask task = new UpdateLocationTask(this, handler, latestVersion, updateUrl);
        new Thread(task).start();
	}
	
	/**
	 * 1 selects home and 2 selects profile; any other value does nothing. Each call builds and
	 * shows a new HUD and overwrites progressHud, so onStop can dismiss only the newest one. The
	 * request for the selected tab starts before the HUD is shown.
	 */
	private void switchTab(int index) {
		switch (index) {
			case 1:
				tabHome.setSelected(true);
				tabProfile.setSelected(false);
				homeContent.setVisibility(View.VISIBLE);
				homeBottom.setVisibility(View.VISIBLE);
				statsContent.setVisibility(View.VISIBLE);
				profileContent.setVisibility(View.GONE);
				
				WorkOrderCountTask task = new WorkOrderCountTask(this, handler, 1);
				new Thread(task).start();
				
				progressHud = KProgressHUD.create(this)
					.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
					.setLabel("正在加载中")
					.setCancellable(true)
					.setAnimationSpeed(2)
					.setDimAmount(0.5f)
					.show();
				break;

			case 2:
				tabHome.setSelected(false);
				tabProfile.setSelected(true);
				homeContent.setVisibility(View.GONE);
				homeBottom.setVisibility(View.GONE);
				statsContent.setVisibility(View.GONE);
				profileContent.setVisibility(View.VISIBLE);
				loadStatistics();
				progressHud = KProgressHUD.create(this)
					.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
					.setLabel("正在加载中")
					.setCancellable(true)
					.setAnimationSpeed(2)
					.setDimAmount(0.5f)
					.show();
				break;
		}
	}
	
	/**
	 * Each notice becomes a NewsItem with msgType 1 and its createTime as receiveTime. It is
	 * stored only if no row already has that receiveTime, so the time is the key for duplicates.
	 * For example, two notices with the same createTime give one stored row, and fetching the same
	 * list again adds nothing. The view then shows all unread items from the store, not just this
	 * batch.
	 */
	void saveAndShowNews(List<NewsBean.News> newsBeanList) {
		NewsItem item;
		int noticeSize = newsBeanList.size();
		for(int i=0; i<noticeSize; i++){
			NewsBean.News news = newsBeanList.get(i);
			item=new NewsItem();
			item.content = news.content;
			item.msgType = 1;
			item.receiveTime = news.createTime;
			if(!new NewsDao(this).existsByReceiveTime(item.receiveTime)){
				new NewsDao(this).insertNews(item);
			}
		}
		newsItems = new NewsDao(this).getUnreadNews();
		// With no unread items the list is hidden and the empty view is shown. Otherwise a new
		// adapter replaces the old one.
		if(newsItems.size()==0){
			newsList.setVisibility(View.GONE);
			emptyNewsView.setVisibility(View.VISIBLE);
		}else{
			emptyNewsView.setVisibility(View.GONE);
			newsList.setVisibility(View.VISIBLE);
			newsAdapter = new PushMessageAdapter(this, newsItems);
			newsList.setAdapter(newsAdapter);
		}
	}
	
	void showUpdateDialog(String updateVersion) {
		if(!forceUpdate){
			return;
		}
		// Toggles the sliding menu before the dialog appears.
		slidingMenu.toggle();
		UpdateDialog dialog = new UpdateDialog(this);
		dialog.setNegativeButton("稍后更新", new DismissDialogListener(this));
		dialog.setPositiveButton("立即更新", new MainDialogDismissListener(this));
		
		Dialog d = dialog.create();
		d.show();
		// The message is set only after create() and show(), and gets the version appended after a
		// space.
		dialog.setMessage(this.getResources().getString(R.string.update_info) + " " + updateVersion);
	}
	
	private void initViews() {
		newsList = (MyListView)findViewById(R.id.newsList);
		statsContent = (LinearLayout)findViewById(R.id.content_stats);
		profileContent = (RelativeLayout)findViewById(R.id.content_profile);
		homeContent = (LinearLayout)findViewById(R.id.content_home);
		homeBottom = (RelativeLayout)findViewById(R.id.bottom_home);
		emptyNewsView = (TextView)findViewById(R.id.empty_news);
		orderCountText = (TextView)findViewById(R.id.work_order_count);
		salesCountText = (TextView)findViewById(R.id.sales_count);
		incomeText = (TextView)findViewById(R.id.income);
		balanceText = (TextView)findViewById(R.id.balance);
		tabProfile = (TextView)findViewById(R.id.tab_profile);
		tabHome = (TextView)findViewById(R.id.tab_home);
		tabHomeLayout = (RelativeLayout)findViewById(R.id.tab_home_layout);
		tabProfileLayout = (RelativeLayout)findViewById(R.id.tab_profile_layout);
		logoutButton = (Button)findViewById(R.id.logout);
		slidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
		menuProfile = (TextView)findViewById(R.id.menu_tv_profile);
		menuCompany = (TextView)findViewById(R.id.menu_tv_company);
		menuAnnouncement = (TextView)findViewById(R.id.menu_tv_announcement);
		menuManual = (TextView)findViewById(R.id.menu_tv_manual);
		avatar = (CircularImage)findViewById(R.id.imageview_avatar);
		nameText = (TextView)findViewById(R.id.text_name);
		areaText = (TextView)findViewById(R.id.text_area);
		menuButton = (ImageView)findViewById(R.id.menu_button);
		statGoods = (TextView)findViewById(R.id.text_goods);
		statSales = (TextView)findViewById(R.id.text_sales);
		statRefunds = (TextView)findViewById(R.id.text_refunds);
		statVisits = (TextView)findViewById(R.id.text_visits);
		statOrders = (TextView)findViewById(R.id.text_orders);
		serviceGrid = (MyGridView)findViewById(R.id.grid_service);
		newsText = (TextView)findViewById(R.id.text_news);
		notifyCheckBox = (CheckBox)findViewById(R.id.notify_switch);
		banner = (BannerLayout)findViewById(R.id.banner_main);
		
		newsList.setOnItemClickListener(new NewsItemClickListener(this));
		
		// Selecting the home tab here starts a count request during onCreate. onResume starts
		// another one right after.
		switchTab(1);
	}
	
	/**
	 * The notice, profile and banner requests all run at once, so their callbacks can arrive in
	 * any order.
	 */
	private void setupData() {
		
		loadNotices();
		loadProfile();
		
		Intent intent = getIntent();
		
		//menu
		serviceGrid.setAdapter(new MyGridAdapter(this, true));
		
		loadBanners();
		
		// Push notices default to on when nothing is saved. The box is checked before
		// bindListeners adds its listener, so this first setChecked does not write back to the
		// config.
		boolean pushNotifyEnabled = ConfigUtil.getBoolean2(this, ApiConfig.pushNotifyKey, true);
		notifyCheckBox.setChecked(pushNotifyEnabled);
	}
	
	/**
	 * This activity handles every click itself, in onClick and onItemClick, by view id or grid
	 * position.
	 */
	private void bindListeners() {
		serviceGrid.setOnItemClickListener(this);
		menuButton.setOnClickListener(this);
		menuProfile.setOnClickListener(this);
		menuCompany.setOnClickListener(this);
		menuAnnouncement.setOnClickListener(this);
		menuManual.setOnClickListener(this);
		avatar.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		newsText.setOnClickListener(this);
		notifyCheckBox.setOnCheckedChangeListener(this);
		
		tabHomeLayout.setOnClickListener(this);
		tabProfileLayout.setOnClickListener(this);
	}
	
	/**
	 * Fresh empty lists are set before the request, so the banner callback fills new lists and not
	 * ones left from an earlier load.
	 */
	private void loadBanners(){
		bannerTitles=new ArrayList<String>();
		bannerImages = new ArrayList<ImgBean.Img>();
		
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("accessKey", ApiConfig.accessKey);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, ApiConfig.bannerUrl, params, new BannerImagesCallback(this));
	}
	
	/**
	 * Sends the saved username and the "password" preference as query parameters.
	 * PeopleDetailsCallback handles the reply.
	 */
	private void loadProfile() {
		HttpUtils httpUtils = new HttpUtils();
		String profileUrl = ApiConfig.customerUrl + "details";
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("accessKey", ApiConfig.accessKey);
		params.addQueryStringParameter("username", PrefsUtil.getString2(this, "username", ""));
		params.addQueryStringParameter("password", PrefsUtil.getString2(this, "password", ""));
		Log.d("MainActivity", ApiConfig.customerUrl + "details");
		httpUtils.send(HttpRequest.HttpMethod.GET, profileUrl, params, new PeopleDetailsCallback(this));
	}
	
	/**
	 * Needs peopleDetails and its customer to be present. With no image name, the avatar is a
	 * built-in drawable: sex "1" gives the man image and any other value the woman image.
	 * Otherwise the image is loaded from the server's UploadedFile folder.
	 */
	final void showProfile() {
		nameText.setText(peopleDetails.customer.name);
		String avatarUrl;
		String gender = peopleDetails.customer.sex;
		if(TextUtils.isEmpty(peopleDetails.customer.imageName)){
			 avatar.setImageResource(gender.equals("1")?R.drawable.man:R.drawable.woman);
		}else{
			BitmapUtils bitmapUtils = new BitmapUtils(this);
			avatarUrl = ApiConfig.serverUrl + "UploadedFile/" + peopleDetails.customer.imageName;
			bitmapUtils.display(avatar, avatarUrl);
		}
		// Province, city and region are joined with no separator. For example, "A", "B" and "C"
		// become "ABC".
		areaText.setText(peopleDetails.customer.province + peopleDetails.customer.city + peopleDetails.customer.region);
	}
	
	/**
	 * Asks for the profile-tab statistics for the saved username, with appType "1".
	 * MainNewsListCallback handles the reply.
	 */
	private void loadStatistics() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("accessKey", ApiConfig.accessKey);
		params.addQueryStringParameter("username", PrefsUtil.getString2(this, "username", ""));
		params.addQueryStringParameter("appType", "1");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, ApiConfig.statisticsUrl, params, new MainNewsListCallback(this));
	}
	
	private void openProfitQuery() {
		Intent intent = new Intent(this, ProfitQueryActivity.class);
		startActivity(intent);
	}
	
	/**
	 * The dialog cannot be cancelled, so the user must press one of the two buttons.
	 * LogoutDialogListener handles the confirm.
	 */
	private void confirmLogout() {
		new android.support.v7.app.AlertDialog.Builder(this)
			.setCancelable(false)
			.setMessage("确定退出登录吗？")
			.setPositiveButton("确定", new LogoutDialogListener(this))
			.setNegativeButton("取消", new NoOpDialogListener(this))
			.show();
	}
	
	/**
	 * Zeroes the counters so that numbers from an earlier visit are not shown while the new ones
	 * load.
	 */
	private void resetStatistics() {
		orderCountText.setText("0");
		salesCountText.setText("0");
		incomeText.setText("0");
		balanceText.setText("0");
	}
	
	/**
	 * Sends a GET with no parameters. VersionCheckCallback handles the reply.
	 */
	private void loadNotices() {
		HttpUtils httpUtils = new HttpUtils();
		String messageNoticeUrl = ApiConfig.messageNoticeUrl;
		httpUtils.send(HttpRequest.HttpMethod.GET, messageNoticeUrl, new VersionCheckCallback(this));
	}
	
	/**
	 * progressDialog is kept in a package-private field so the download callback can reach it. The
	 * dialog cannot be cancelled, so it stays up until code dismisses it.
	 */
	final void showDownloadDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		progressDialog.show();
		downloadApk();
	}
	
	/**
	 * The file is named after the current time in milliseconds, so each download gets a new file.
	 * The path is given to ApkDownloadCallback, which receives the finished file.
	 */
	private void downloadApk() {
		// From Android N the package stays in the app's own folder, where no other app can swap it
		// before it is installed; an older installer reads only a file in shared storage.
		File file = new File(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getCacheDir() : Environment.getExternalStorageDirectory(),
				System.currentTimeMillis() + ".apk");
		String path = file.getAbsolutePath();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.download(ApiConfig.apkUrl, path, new ApkDownloadCallback(this, path));
	}
	
	/**
	 * Opens the launcher in a new task. This activity is not finished, so it stays in the back
	 * stack.
	 */
	private void goHome(){
		Intent intent = new Intent(Intent.ACTION_MAIN);
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	intent.addCategory(Intent.CATEGORY_HOME);
    	startActivity(intent);
	}
	
	/**
	 * The listener is registered and the options are set before start(), so the first fix already
	 * goes to the listener under these settings.
	 */
	private void startLocation() {
		locationClient = new LocationClient(this.getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        configureLocation();
        locationClient.start();
	}
	
	/**
	 * Asks for high-accuracy fixes in bd09ll coordinates every 1000 ms, with GPS on and address,
	 * description and nearby points included. These fixes keep coming until onDestroy stops the
	 * client.
	 */
	private void configureLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		locationClient.setLocOption(option);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 34945 is the request code used for SettingActivity in onClick; a RESULT_OK from it
		// closes this screen. 34946 returns to the profile tab, which reloads its statistics. The
		// grid's request code 0 falls through to default.
		switch(requestCode){
			case 34945:
				if(resultCode == RESULT_OK){
					finish();
				}
				break;
			case 34946:
				switchTab(2);
				break;	
			default:
				break;
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each toggle is saved at once, and this value is what setupData reads back the next time.
		ConfigUtil.putBoolean(this, ApiConfig.pushNotifyKey, isChecked);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.menu_button:
				slidingMenu.toggle();
				break;
				
			case R.id.tab_home_layout:                  
				switchTab(1);
				break; 
				
			case R.id.tab_profile_layout:
				switchTab(2);
				break; 
			
			case R.id.text_news:
				Intent newsIntent = new Intent(this, NewsCenterActivity.class);
				startActivity(newsIntent);
				break;
				
			case R.id.imageview_avatar:	
				// Opens nothing until the profile reply has set peopleDetails.
				if (peopleDetails == null) {
					break;
				}
				Intent personInforIntent = new Intent(this, PersonInforActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("peopleDetail", peopleDetails);
				personInforIntent.putExtras(bundle);
				startActivity(personInforIntent);
				break;
				
			case R.id.menu_tv_profile:
				Intent settingIntent = new Intent(this, SettingActivity.class);
				startActivityForResult(settingIntent, 34945);
				break;
		
			case R.id.menu_tv_company:
				Intent systemIntent = new Intent(this, CompanyStateActivity.class);
				startActivity(systemIntent);
				break;
				
			case R.id.menu_tv_announcement:
				Intent announcementIntent = new Intent(this, AnnouncementActivity.class);
				startActivity(announcementIntent);
				break;
				
			case R.id.menu_tv_manual:
				systemDomain = SystemDomain.getInstance();
				// With no operation URL known yet, this tap only starts OperationUrlTask on a
				// thread and opens nothing.
				String operationUrl = systemDomain.getOperationUrl();
				if(!TextUtils.isEmpty(operationUrl)){
					Intent operationIntent = new Intent(this, OperationManualActivity.class);
					operationIntent.putExtra("operation_manual", operationUrl);
					startActivity(operationIntent);
					Log.d("MainActivity", "operationUrl:"+operationUrl);
				}else{
					OperationUrlTask task = new OperationUrlTask();
					new Thread(task).start();
				}
				break;
				
			case R.id.logout:	
				confirmLogout();
				break;
				
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Registers with the application object, whose activity count MessageReciverActivity
		// checks when it routes a push.
		MyApplication.getInstance().addActivity(this);
		initViews();
		setupData();
		bindListeners();
		
		Intent intent = getIntent();
		if(intent != null){
			pushTag = intent.getBooleanExtra("pushTag", false);
			receiveTime = intent.getStringExtra("receiveTime");
			// A launch from a push goes straight on to the news center. This screen is still built
			// underneath it.
			if(pushTag){
				Intent i = new Intent(this,NewsCenterActivity.class); 
				i.putExtra("pushTag", pushTag);
				i.putExtra("receiveTime", receiveTime);
				startActivity(i);
			}
		}
		
		// Location starts last, after the views and data requests are set up.
		startLocation();
	}
	
	@Override
	protected void onDestroy() {
		// Stops location updates. Without this the client keeps running with a listener that holds
		// this activity.
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions 0 to 5 are matched by index, so reordering the grid items changes which screen
		// each position opens. Position 4 opens the same screen as the company menu entry.
		switch (position) {
			case 0:
				Intent orderListIntent = new Intent(this, ServiceListActivity.class);
				startActivityForResult(orderListIntent, 0);
				break;
				
			case 1:
				Intent serviceIntent = new Intent(this, ServicerStateActivity.class);
				startActivity(serviceIntent);
				break;
			
			case 2:
				openProfitQuery();
				break;
			
			case 3:
				Intent historyIntent = new Intent(this, HistoryActivity.class);
				historyIntent.putExtra("history", true);
				startActivity(historyIntent);
				break;
				
			case 4:
				Intent allOrdersIntent = new Intent(this, CompanyStateActivity.class);
				startActivity(allOrdersIntent);
				break;
				
			case 5:
				Intent aboutCompanyIntent = new Intent(this, AboutCompanyActivity.class);
				startActivity(aboutCompanyIntent);
				break;
			
			default:
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the user to the home screen instead of finishing, so this activity stays
		// alive.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Each resume zeroes the counters, starts a new count request and posts for the home word.
		// HomeWordCallback handles that reply.
		resetStatistics();
		
		WorkOrderCountTask task = new WorkOrderCountTask(this, handler, 1);
		new Thread(task).start();
		
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("accessKey", ApiConfig.accessKey);
		params.addBodyParameter("username", PrefsUtil.getString2(this, "username", ""));
		params.addBodyParameter("password", PrefsUtil.getString2(this, "password", ""));
		httpUtils.send(HttpRequest.HttpMethod.POST, ApiConfig.homeWordUrl, params, new HomeWordCallback(this));
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		// Dismisses only the HUD that progressHud points at now.
		if (progressHud != null && progressHud.isShowing()) {
			progressHud.dismiss();
		}
	}
}
