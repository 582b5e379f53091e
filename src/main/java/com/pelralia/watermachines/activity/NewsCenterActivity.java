/*
 * Shows the message center: a list built from the local NewsDao store, which holds pushed messages
 * and server notices. Each onResume sends a GET for the user's server news, and showNews stores
 * any new notices before it reloads the list. A long press reveals the delete bar. Deleting
 * removes items locally and, for server notices, also starts DeleteMessageTask threads that report
 * to the handler. A launch intent or new intent flagged as a push opens that message's details
 * directly.
 */
package com.pelralia.watermachines.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.api.ApiConfig;
import com.pelralia.watermachines.bean.NewsBean;
import com.pelralia.watermachines.push.NewsDao;
import com.pelralia.watermachines.push.NewsItem;
import com.pelralia.watermachines.task.DeleteMessageTask;
import com.pelralia.watermachines.utils.ConfigUtil;
import com.pelralia.watermachines.utils.PrefsUtil;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.kaopiz.kprogresshud.KProgressHUD.Style;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/*
 * 消息中心界面
 */
public class NewsCenterActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private ListView listView;// 显示消息的列表
	List<NewsItem> messages;// 装载公告和消息的集合
	private RelativeLayout editBar;// 编辑状态栏
	private ImageView deleteButton;
	private NewsCenterAdapter adapter;
	boolean editMode = false;
	/**
	 * Positions in messages chosen for deletion; cleared on each long press and after a delete.
	 */
	List<Integer> selectedPositions = new ArrayList<Integer>();
	private boolean pushEnabled;
	private TextView titleView;
	private ImageView backButton;
	List<NewsBean.News> news;
	/**
	 * Built around this activity and passed to each DeleteMessageTask.
	 */
	Handler handler = new NewsCenterHandler(this);
	KProgressHUD loadingHud, deleteHud;
	private boolean fromPush;
	private String receiveTime;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title_comm);
		listView = (ListView) findViewById(R.id.lv_messages);
		deleteButton = (ImageView) findViewById(R.id.iv_delete);
		editBar = (RelativeLayout) findViewById(R.id.rl_edit_bar);
		backButton = (ImageView) findViewById(R.id.iv_back_comm);
		messages = new ArrayList<NewsItem>();
		news = new ArrayList<NewsBean.News>();
		pushEnabled = ConfigUtil.getBoolean2(this, ApiConfig.PUSH_ENABLED, true);// 是否允许消息推送
		Intent intent = getIntent();
		handlePushIntent(intent);// 处理一般推送
	}

	private void handlePushIntent(Intent intent) {
		if (intent != null) {
			Bundle bundle = null;
			fromPush = intent.getBooleanExtra("pushTag", false);// 从推送过来的
			receiveTime = intent.getStringExtra("receiveTime");
			// Only an intent with pushTag true and a non-empty receiveTime is acted on, and the
			// receive time is the key used to find the stored message. If no stored item matches,
			// nothing opens.
			if (fromPush && !TextUtils.isEmpty(receiveTime)) {// 点击了推送消息
				NewsItem item = new NewsDao(this).findByReceiveTime(receiveTime);
				if (item != null) {
					// Marks the item read both in memory and in the store before opening its
					// details.
					item.isRead = 1;
					new NewsDao(this).markAsRead(item);// 设为已读
					Intent intent2 = new Intent(this, NewsDetailsActivity.class);
					bundle = new Bundle();
					if (!TextUtils.isEmpty(item.url)) {
						bundle.putString("url", item.url);
					}
					bundle.putString("content", item.content);
					bundle.putString("receiveTime", item.receiveTime);
					intent2.putExtra("xgMsg", bundle);
					startActivity(intent2);// 跳转消息详情页面
				}
			}
		}
	}

	/**
	 * Each server notice becomes a NewsItem with msgType 1 and its createTime as the receive time.
	 * It is inserted only if no stored row has that receive time, so repeated loads do not
	 * duplicate it. The list is then reloaded from the store and shows every stored message, not
	 * just this batch.
	 */
	void showNews(List<NewsBean.News> list) {
		for (int i = 0; i < list.size(); i++) {
			NewsBean.News item = list.get(i);
			NewsItem n = new NewsItem();
			n.content = item.content;
			n.msgType = 1;
			n.rowId = item.id;
			n.receiveTime = item.createTime;
			if (!new NewsDao(this).existsByReceiveTime(n.receiveTime)) {
				new NewsDao(this).insertNews(n);
			}
		}
		messages = new NewsDao(this).getNewsList();
		adapter = new NewsCenterAdapter(this, this);
		listView.setAdapter(adapter);
	}

	/**
	 * Runs on every resume, so returning to the screen fetches the server list again.
	 */
	private void showLoading() {
		requestNews();
		loadingHud = KProgressHUD.create(this)
				.setStyle(Style.SPIN_INDETERMINATE).setLabel("正在加载中...").setCancellable(true).setAnimationSpeed(2)
				.setDimAmount(0.5f);
	}

	/**
	 * The query carries accessKey, the stored username (with an empty default) and appType 1. The
	 * response goes to a NewsCenterCallback that holds this activity.
	 */
	private void requestNews() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("accessKey", ApiConfig.ACCESS_KEY);
		params.addQueryStringParameter("username",
				PrefsUtil.getString2(this, "username", ""));
		params.addQueryStringParameter("appType", "1");
		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.GET, ApiConfig.NEWS_URL, params,
				new NewsCenterCallback(this));
	}

	private void bindListeners() {
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
		deleteButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_comm:
			finish();// 返回
			break;

		// Walks the selected positions. For a server notice (msgType 1), every news entry with the
		// same createTime starts a DeleteMessageTask thread with that entry's id, and the delete
		// spinner is shown unless one is already up. Each selected item is then deleted from the
		// local store whatever its type.
		case R.id.iv_delete:
			editMode = false;
			for (int i = 0; i < selectedPositions.size(); i++) {
				NewsItem item = messages.get(selectedPositions.get(i));// 选中的positions

				if ((item.msgType == 1)// 是服务端
						&& (news != null) && (news.size() != 0)//news不为空
				) {
					for (int j = 0; j < news.size(); j++) {
						if ((!TextUtils.isEmpty(news.get(j).createTime))
								&& (news.get(j).createTime.equals(item.receiveTime))
						) {
							// 服务端消息
							DeleteMessageTask task = new DeleteMessageTask(
									handler, news.get(j).id);
							new Thread(task).start();
				if ((deleteHud == null) || (!deleteHud.isShowing()))
				deleteHud = KProgressHUD.create(this)
				.setStyle(Style.SPIN_INDETERMINATE).setLabel("正在加载中").setCancellable(true).setAnimationSpeed(2)
				.setDimAmount(0.5f).show();
						}
					}
				}

				new NewsDao(this).deleteNews(item);// 删除公告
				messages.remove(selectedPositions.get(i));
			}
			selectedPositions.clear();
			messages = new NewsDao(this).getNewsList();
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);
			editBar.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_news_center);
		initViews();
		bindListeners();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NewsItem item = messages.get(position);// 先得到点击位置的Item对象
		item.isRead = 1;
		new NewsDao(this).markAsRead(item);// 设为已读

		adapter.notifyDataSetChanged();
		Intent intent = new Intent(this, NewsDetailsActivity.class);
		Bundle bundle = new Bundle();
		// Unlike the push path, the url is passed only for msgType 0 messages.
		if ((item.msgType == 0) && (!TextUtils.isEmpty(item.url))) {
			bundle.putString("url", item.url);
		}
		bundle.putString("content", item.content);
		bundle.putString("receiveTime", item.receiveTime);
		intent.putExtra("xgMsg", bundle);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The pressed row is not selected. The press only enters edit mode with an empty selection
		// and shows the bar, and returning true consumes the event so no item click follows.
		editMode = true;
		selectedPositions.clear();
		editBar.setVisibility(View.VISIBLE);
		return true;
	}

	/**
	 * Handles a push tap when the activity is already running and receives the new intent instead
	 * of being recreated.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handlePushIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showLoading();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if ((loadingHud != null) && (loadingHud.isShowing())) {
			loadingHud.dismiss();
		}
		if ((deleteHud != null)&&(deleteHud.isShowing())) {
			deleteHud.dismiss();
		}
	}

}
