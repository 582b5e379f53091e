/*
 * Shows work-order counts for three tabs as figures and a pipe chart. Picking a tab highlights its
 * label, sets the title, zeroes the figures and the chart, and shows a spinner. It then starts a
 * WorkOrderIncomeTask thread for that tab number, which reports back through ProfitQueryHandler.
 * showStatistics parses the JSON result into four counts, fills the text views, and charts only
 * the non-zero counts in a fixed color order. onResume always reselects tab 1, so returning to the
 * screen resets to the first tab and fetches again.
 */
package com.pelralia.watermachines.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.bean.ValueColorEntity;
import com.pelralia.watermachines.task.WorkOrderIncomeTask;
import com.pelralia.watermachines.view.PipeChartView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.kaopiz.kprogresshud.KProgressHUD.Style;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 收益查询界面
 */
public class ProfitQueryActivity extends Activity implements View.OnClickListener {

	private RelativeLayout tab1Layout, tab2Layout, tab3Layout;
	private TextView tab1Label, tab2Label, tab3Label;
	/**
	 * Public, and replaced by a new instance on each tab pick; onStop dismisses only the latest
	 * one.
	 */
	public KProgressHUD loadingHud;
	private TextView completeCountView, servingCountView, acceptedCountView,
			notAcceptedCountView, completeCountLargeView, titleView,
			totalCountView;// 显示数目的TextView
	/**
	 * Hold the last parsed counts; reset to 0 before each request.
	 */
	private int completeCount, servingCount, acceptedCount, notAcceptedCount;// 完成的，服务中的
																				// ，已接收的和待接收的

	private PipeChartView pipeChart;// 管道状图
	private List<ValueColorEntity> chartData;

	private void findViews() {
		pipeChart = (PipeChartView) findViewById(R.id.pcv_pics);
		completeCountLargeView = (TextView) findViewById(R.id.tv_count_cc);
		titleView = (TextView) findViewById(R.id.tv_title_pq);
		totalCountView = (TextView) findViewById(R.id.tv_count_total);
		completeCountView = (TextView) findViewById(R.id.tv_count_complete);
		servingCountView = (TextView) findViewById(R.id.tv_count_serving);
		acceptedCountView = (TextView) findViewById(R.id.tv_count_accepted);
		notAcceptedCountView = (TextView) findViewById(R.id.tv_count_notaccepted);
		tab1Layout = (RelativeLayout) findViewById(R.id.rl_tab1);
		tab2Layout = (RelativeLayout) findViewById(R.id.rl_tab2);
		tab3Layout = (RelativeLayout) findViewById(R.id.rl_tab3);
		tab1Label = (TextView) findViewById(R.id.tv_tab1);
		tab2Label = (TextView) findViewById(R.id.tv_tab2);
		tab3Label = (TextView) findViewById(R.id.tv_tab3);
	}

	/**
	 * Index 1 to 3 picks a tab, and any other value does nothing. Each case selects only its own
	 * label, so exactly one label is highlighted. Each case then resets the figures before
	 * requesting, so old numbers do not show while loading.
	 */
	private void selectTab(int index) {
		switch (index) {
		case 1:
			tab1Label.setSelected(true);
			tab2Label.setSelected(false);
			tab3Label.setSelected(false);
			titleView.setText(getResources().getString(R.string.profitquery1));
			resetStatistics();
			loadingHud = KProgressHUD.create(this).setStyle(Style.SPIN_INDETERMINATE)
					.setLabel("正在加载中").setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f).show();
			requestStatistics(1);
			break;
		case 2:
			tab1Label.setSelected(false);
			tab2Label.setSelected(true);
			tab3Label.setSelected(false);
			titleView.setText(getResources().getString(R.string.profitquery2));
			resetStatistics();
			loadingHud = KProgressHUD.create(this).setStyle(Style.SPIN_INDETERMINATE)
					.setLabel("正在加载中").setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f).show();
			requestStatistics(2);
			break;
		case 3:
			tab1Label.setSelected(false);
			tab2Label.setSelected(false);
			tab3Label.setSelected(true);
			titleView.setText(getResources().getString(R.string.profitquery3));
			resetStatistics();
			loadingHud = KProgressHUD.create(this).setStyle(Style.SPIN_INDETERMINATE)
					.setLabel("正在加载中").setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f).show();
			requestStatistics(3);
			break;
		default:
			break;
		}
	}

	/**
	 * Parses the result as a JSON object. optInt gives 0 for missing keys, so absent counts show
	 * as zero. Malformed JSON is printed and leaves the views as they were, which after a tab pick
	 * means zeroes.
	 */
	void showStatistics(String result) {// 显示统计结果
		chartData = new ArrayList<ValueColorEntity>();
		try {// 以下是解析一段json样式的字符串
			JSONObject jsonobject = new JSONObject(result);
			completeCount = jsonobject.optInt("complete");
			servingCount = jsonobject.optInt("serving");
			acceptedCount = jsonobject.optInt("accepted");
			notAcceptedCount = jsonobject.optInt("notaccepted");
			// 填入相应的值
			completeCountView.setText(completeCount + "");
			servingCountView.setText(servingCount + "");
			acceptedCountView.setText(acceptedCount + "");
			notAcceptedCountView.setText(notAcceptedCount + "");
			// Large
			completeCountLargeView.setText(completeCount + "");
			// The total is the sum of all four counts; for example, complete 3, serving 2,
			// accepted 1 and not accepted 4 give 10.
			totalCountView.setText((completeCount + notAcceptedCount
					+ servingCount + acceptedCount) + "");
			// Chart
			if (completeCount != 0) {
				// Zero counts get no chart entry. With counts 3, 0, 1 and 4, the chart gets three
				// entries in the order complete, accepted, not accepted.
				chartData
						.add(new ValueColorEntity(
								completeCount,
								getResources().getColor(R.color.workorder_complete)));
			}
			if (servingCount != 0) {
				chartData.add(new ValueColorEntity(servingCount,
						getResources().getColor(R.color.workorder_serving)));
			}
			if (acceptedCount != 0) {
				chartData.add(new ValueColorEntity(acceptedCount,
						getResources().getColor(R.color.workorder_accepted)));
			}
			if (notAcceptedCount != 0) {
				chartData
						.add(new ValueColorEntity(
								notAcceptedCount,
								getResources().getColor(R.color.workorder_notaccepted)));
			}
			pipeChart.setData(chartData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void bindListeners() {
		tab1Layout.setOnClickListener(this);
		tab2Layout.setOnClickListener(this);
		tab3Layout.setOnClickListener(this);
		tab1Label.setOnClickListener(this);
		tab2Label.setOnClickListener(this);
		tab3Label.setOnClickListener(this);
	}

	public void goBack(View v) {
		finish();
	}

	/**
	 * Built around this activity and passed to each task.
	 */
	private Handler handler = new ProfitQueryHandler(this);

	/**
	 * Runs the request on a new thread with the activity, the handler and the tab number.
	 */
	private void requestStatistics(int type) {
		WorkOrderIncomeTask task = new WorkOrderIncomeTask(this, handler, type);
		(new Thread(task)).start();
	}

	/**
	 * Zeroes the counts and every figure, and clears the chart with an empty list.
	 */
	private void resetStatistics() {
		// 重新租数据并赋值
		chartData = new ArrayList<ValueColorEntity>();
		completeCount = 0;
		servingCount = 0;
		acceptedCount = 0;
		notAcceptedCount = 0;

		completeCountLargeView.setText(completeCount + "");
		completeCountView.setText(completeCount + "");
		servingCountView.setText(servingCount + "");
		acceptedCountView.setText(acceptedCount + "");
		notAcceptedCountView.setText(notAcceptedCount + "");
		totalCountView.setText((completeCount + notAcceptedCount + servingCount + acceptedCount)
				+ "");
		pipeChart.setData(chartData);
	}

	/**
	 * A tab's layout and its label both map to the same tab, so a tap on either selects it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_tab1:
		case R.id.tv_tab1:
			selectTab(1);
			break;
		case R.id.rl_tab2:
		case R.id.tv_tab2:
			selectTab(2);
			break;
		case R.id.rl_tab3:
		case R.id.tv_tab3:
			selectTab(3);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_profit_query);
		findViews();
		bindListeners();
	}

	/**
	 * Reselecting tab 1 here also loads data on first show, since onCreate starts no request.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		selectTab(1);
	}

	/**
	 * Dismisses the most recent spinner if it is still showing.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if ((loadingHud != null) && (loadingHud.isShowing())) {
			loadingHud.dismiss();
		}
	}

}
