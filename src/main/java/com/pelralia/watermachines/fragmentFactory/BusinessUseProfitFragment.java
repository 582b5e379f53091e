/*
 * Shows four work-order counts (complete, serving, accepted, not accepted) as text and as a pie
 * chart, for a day, month or year. queryIncome starts a GetInComeTask on a new thread with the
 * shared handler, then zeroes the display at once. The task's reply arrives on the handler, which
 * dismisses the host activity's loading HUD and either parses the JSON through showStatistics or
 * shows a toast. showStatistics and resetDisplay both write the four count fields and finish in
 * updatePieChart. Replies are only drawn once onCreateView has bound the views.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.activity.MyApplication;
import com.pelralia.watermachines.activity.ProfitQueryActivity;
import com.pelralia.watermachines.engine.GetInComeTask;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessUseProfitFragment extends Fragment implements
	OnChartValueSelectedListener {

    /**
     * Configured once in setupChart and given new data by updatePieChart.
     */
    private PieChart pieChart;
    /**
     * Stored in onCreateView; the handler casts it to ProfitQueryActivity, so the host must be
     * that activity.
     */
    private Activity activity;
    private View rootView;
    /**
     * Regular font loaded in setupChart and used for slice value text in updatePieChart, so
     * setupChart must run before any chart update.
     */
    private Typeface typeface;

    private TextView installWorkorderText;
    private TextView profitFinishText;
    private TextView installWorkorderNameText;
    private TextView totalValueText;
    /**
     * Label whose text names the period (today, month or year), set from the tag in showStatistics
     * and resetDisplay.
     */
    private TextView installWorkorderLabel;
    private TextView inhandText;
    private TextView acceptText;
    private TextView notAcceptedText;

    /**
     * Last shown counts, written by both showStatistics and resetDisplay; showStatistics stores
     * them even when the views are not yet bound.
     */
    private int completeCount;
    private int servingCount;
    private int acceptedCount;
    private int notAcceptedCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	// Kept for the handler, which needs the host to dismiss its loading HUD.
	activity = getActivity();
	rootView = inflater.inflate(R.layout.businessuse_profit_fragment,
		container, false);
	// Binding here also configures the chart, because setupChart runs inside bindViews.
	bindViews();
	return rootView;
    }

    private void bindViews() {
	pieChart = (PieChart) rootView.findViewById(R.id.pie_chart);
	// Called right after the chart is found, before the text views are bound, so the chart is
	// ready before any data arrives.
	setupChart();
	installWorkorderText = (TextView) rootView
		.findViewById(R.id.install_workorder_tv);
	installWorkorderNameText = (TextView) rootView
		.findViewById(R.id.install_workorder_name_tv);
	totalValueText = (TextView) rootView.findViewById(R.id.total_value_tv);
	installWorkorderLabel = (TextView) rootView
		.findViewById(R.id.install_workorder_name_tv);
	profitFinishText = (TextView) rootView
		.findViewById(R.id.profit_finish_tv);
	inhandText = (TextView) rootView.findViewById(R.id.inhand_tv);
	acceptText = (TextView) rootView.findViewById(R.id.accept_tv);
	notAcceptedText = (TextView) rootView.findViewById(R.id.not_accepted_tv);
    }

    /**
     * Starts the task before resetting the display. When this runs on the handler's thread, the
     * reply cannot be handled until this method returns, so the reset cannot overwrite fresh
     * results.
     */
    private void requestIncome(int TAG, String year, String month) {
	// The handler and TAG go to the task; the reply comes back to the handler as a Message.
	GetInComeTask task = new GetInComeTask(handler, TAG, 2, year, month);
	new Thread(task).start();
	// Clears the previous period's numbers while the request is in flight.
	resetDisplay(TAG);
    }

    /**
     * Requests the statistics for the given period: 1 = today, 2 = month, 3 = year.
     */
    public void queryIncome(int INCOME_TAG, String year, String month) {
	// Tags other than 1, 2 and 3 fall to default and start no request.
	switch (INCOME_TAG) {
	case 1:
	    requestIncome(INCOME_TAG, year, month);
	    break;

	case 2:
	    requestIncome(INCOME_TAG, year, month);
	    break;

	case 3:
	    requestIncome(INCOME_TAG, year, month);
	    break;

	default:
	    break;
	}
    }

    private void setupChart() {
	// Slices show percentages of the total rather than raw counts, which PercentFormatter in
	// updatePieChart formats.
	pieChart.setUsePercentValues(true);
	pieChart.setDescription("");
	pieChart.setExtraOffsets(5, 10, 5, 5);

	pieChart.setDragDecelerationFrictionCoef(0.95f);

	// Both fonts come from the app's assets; getActivity() must be non-null here, which holds when
	// called from onCreateView.
	typeface = Typeface.createFromAsset(getActivity().getAssets(),
		"OpenSans-Regular.ttf");
	pieChart.setCenterTextTypeface(Typeface.createFromAsset(getActivity()
		.getAssets(), "OpenSans-Light.ttf"));
	pieChart.setCenterText(buildCenterText());
	// This later call replaces the offsets set above, so only these apply.
	pieChart.setExtraOffsets(20.f, 0.f, 20.f, 0.f);

	pieChart.setDrawHoleEnabled(true);
	pieChart.setHoleColor(Color.WHITE);

	pieChart.setTransparentCircleColor(Color.WHITE);
	pieChart.setTransparentCircleAlpha(110);

	pieChart.setHoleRadius(30f);
	pieChart.setTransparentCircleRadius(40f);

	// These later calls turn off the hole and center text enabled above, so the chart draws as a
	// full pie.
	pieChart.setDrawHoleEnabled(false);
	pieChart.setDrawCenterText(false);

	pieChart.setRotationAngle(0);

	pieChart.setRotationEnabled(true);
	// Tapping a slice highlights it and calls onValueSelected on this fragment.
	pieChart.setHighlightPerTapEnabled(true);

	pieChart.setOnChartValueSelectedListener(this);

	pieChart.setNoDataTextDescription("");
	// Empty no-data text keeps the chart blank until updatePieChart gives it data.
	pieChart.setNoDataText("");
	// Animates the slices along the Y axis over 1400 ms when the chart is first drawn.
	pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

	Legend l = pieChart.getLegend();
	l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
	// The legend is hidden; with empty slice labels it would carry no names anyway.
	l.setEnabled(false);
    }

    /**
     * Styles parts of the text by fixed character offsets, so changing the string means changing
     * every offset too.
     */
    private SpannableString buildCenterText() {
	SpannableString s = new SpannableString(
		"MPAndroidChart\ndeveloped by Alex Mortenson");
	s.setSpan(new RelativeSizeSpan(1.5f), 0, 14, 0);
	s.setSpan(new StyleSpan(Typeface.NORMAL), 14, s.length() - 15, 0);
	s.setSpan(new ForegroundColorSpan(Color.GRAY), 14, s.length() - 15, 0);
	s.setSpan(new RelativeSizeSpan(.65f), 14, s.length() - 15, 0);
	s.setSpan(new StyleSpan(Typeface.ITALIC), s.length() - 14, s.length(),
		0);
	s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()),
		s.length() - 14, s.length(), 0);
	return s;
    }

    /**
     * Builds one slice per non-zero count; with all counts zero a single full slice is shown.
     */
    private void updatePieChart(int completeCount, int servingCount,
	    int acceptedCount, int notAcceptedCount) {

	// Slice labels are all empty strings, so slices show only their percent values.
	ArrayList<String> xVals = new ArrayList<String>();
	ArrayList<Entry> yVals1 = new ArrayList<Entry>();
	ArrayList<Integer> colors = new ArrayList<Integer>();
	// Each branch covers one zero/non-zero pattern of the four counts: one all-zero, four with one
	// count, six with two, four with three; the final else is reached only when all four are
	// non-zero. Entries are indexed 0 upward in the order complete, serving, accepted, not
	// accepted, and colors are added in that same order so each state keeps its color.
	if (completeCount == 0 && servingCount == 0 && acceptedCount == 0 && notAcceptedCount == 0) {
	    	xVals.add("");
	    	// With no data a single entry of 100 fills the whole pie in the completed color and
	    	// shows as 100 %.
	    	yVals1.add(new Entry(100, 0));
	    	colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_completed));	    
	} else if (completeCount != 0 && servingCount == 0 && acceptedCount == 0 && notAcceptedCount == 0) {
	    	xVals.add("");
	    	yVals1.add(new Entry(completeCount, 0));
	    	colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_completed));	 
	} else if (completeCount == 0 && servingCount != 0 && acceptedCount == 0 && notAcceptedCount == 0) {
	    	xVals.add("");
	    	yVals1.add(new Entry(servingCount, 0));
	    	colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_hanlding));	 
	} else if (completeCount == 0 && servingCount == 0 && acceptedCount != 0 && notAcceptedCount == 0) {
	    	xVals.add("");
	    	yVals1.add(new Entry(acceptedCount, 0));
	    	colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_handled));	 
	} else if (completeCount == 0 && servingCount == 0 && acceptedCount == 0 && notAcceptedCount != 0) {
	    	xVals.add("");
	    	yVals1.add(new Entry(notAcceptedCount, 0));
	    	colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_unhandled));	 
	} else if (completeCount != 0 && servingCount != 0 && acceptedCount == 0 && notAcceptedCount == 0) {
	    	xVals.add("");
	    	xVals.add("");
		    yVals1.add(new Entry(completeCount, 0));
		    yVals1.add(new Entry(servingCount, 1));
		    colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_completed));	    
		    colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_hanlding));	     
	} else if (completeCount != 0 && servingCount == 0 && acceptedCount != 0 && notAcceptedCount == 0) {
	    	xVals.add("");
	    	xVals.add("");
		    // Example: complete 3, accepted 1 gives entries (3, 0) and (1, 1) with the completed
		    // and handled colors; with percent values they show 75 % and 25 %.
		    yVals1.add(new Entry(completeCount, 0));
		    yVals1.add(new Entry(acceptedCount, 1));
		    colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_completed));	    
		    colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_handled));	     
	} else if (completeCount != 0 && servingCount == 0 && acceptedCount == 0 && notAcceptedCount != 0) {
	    	xVals.add("");
	    	xVals.add("");
		    yVals1.add(new Entry(completeCount, 0));
		    yVals1.add(new Entry(notAcceptedCount, 1));
		    colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_completed));	    
		    colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_unhandled));	     
	} else if (completeCount == 0 && servingCount != 0 && acceptedCount != 0 && notAcceptedCount == 0) {
	    	xVals.add("");
	    	xVals.add("");
		    yVals1.add(new Entry(servingCount, 0));
		    yVals1.add(new Entry(acceptedCount, 1));
		    colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_hanlding));	    
		    colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_handled));	     
	} else if (completeCount == 0 && servingCount != 0 && acceptedCount == 0 && notAcceptedCount != 0) {
	    	xVals.add("");
	    	xVals.add("");
		    yVals1.add(new Entry(servingCount, 0));
		    yVals1.add(new Entry(notAcceptedCount, 1));
		    colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_hanlding));	    
		    colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_unhandled));	     
	} else if (completeCount == 0 && servingCount == 0 && acceptedCount != 0 && notAcceptedCount != 0) {
	    	xVals.add("");
	    	xVals.add("");
		    yVals1.add(new Entry(acceptedCount, 0));
		    yVals1.add(new Entry(notAcceptedCount, 1));
		    colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_handled));	    
		    colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_unhandled));	     
	} else if (completeCount != 0 && servingCount != 0 && acceptedCount != 0 && notAcceptedCount == 0) {
	    	xVals.add("");
	    	xVals.add("");
	    	xVals.add("");
		    yVals1.add(new Entry(completeCount, 0));
		    yVals1.add(new Entry(servingCount, 1));
		    yVals1.add(new Entry(acceptedCount, 2));
		    colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_completed));	    
		    colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_hanlding));	     
		    colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_handled));	
	} else if (completeCount != 0 && servingCount != 0 && acceptedCount == 0 && notAcceptedCount != 0) {
	    	xVals.add("");
	    	xVals.add("");
	    	xVals.add("");
		    yVals1.add(new Entry(completeCount, 0));
		    yVals1.add(new Entry(servingCount, 1));
		    yVals1.add(new Entry(notAcceptedCount, 2));
		    colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_completed));	    
		    colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_hanlding));	     
		    colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_unhandled));	
	} else if (completeCount != 0 && servingCount == 0 && acceptedCount != 0 && notAcceptedCount != 0) {
	    	xVals.add("");
	    	xVals.add("");
	    	xVals.add("");
		    yVals1.add(new Entry(completeCount, 0));
		    yVals1.add(new Entry(acceptedCount, 1));
		    yVals1.add(new Entry(notAcceptedCount, 2));
		    colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_completed));	    
		    colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_handled));	     
		    colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_unhandled));	
	} else if (completeCount == 0 && servingCount != 0 && acceptedCount != 0 && notAcceptedCount != 0) {
	    	xVals.add("");
	    	xVals.add("");
	    	xVals.add("");
		    yVals1.add(new Entry(servingCount, 0));
		    yVals1.add(new Entry(acceptedCount, 1));
		    yVals1.add(new Entry(notAcceptedCount, 2));
		    colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_hanlding));	    
		    colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_handled));	     
		    colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_unhandled));	
	} else {
		// Any non-zero value, negative ones included, counts as present, so only here do all four
		// slices appear.
		xVals.add("");
		xVals.add("");
		xVals.add("");
		xVals.add("");
	    	yVals1.add(new Entry(completeCount, 0));
	    	yVals1.add(new Entry(servingCount, 1));
	    	yVals1.add(new Entry(acceptedCount, 2));
	    	yVals1.add(new Entry(notAcceptedCount, 3));
		 
	    	colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_completed));	    
	    	colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_hanlding));	     
	    	colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_handled));	     
	    	colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_unhandled));   
	}

	PieDataSet dataSet = new PieDataSet(yVals1, "Profits Datas");
	// Gap between slices and how far a selected slice moves out, in pixels.
	dataSet.setSliceSpace(3f);
	dataSet.setSelectionShift(5f);
	// Colors pair with entries by position, so the lists built above must be the same length and
	// order.
	dataSet.setColors(colors);
	dataSet.setValueLinePart1OffsetPercentage(40f);
	dataSet.setValueLinePart1Length(.2f);
	dataSet.setValueLinePart2Length(1.0f);
	// Values are drawn outside the slices and joined to them by black lines shaped by the part
	// lengths above.
	dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

	dataSet.setValueLineVariableLength(true);
	dataSet.setValueLineColor(Color.BLACK);

	PieData data = new PieData(xVals, dataSet);
	data.setValueFormatter(new PercentFormatter());
	data.setValueTextSize(11f);
	data.setValueTextColor(Color.BLACK);
	data.setValueTypeface(typeface);
	pieChart.setData(data);

	// Clears any highlight, so a slice selected under the old data is not carried over to the new
	// one.
	pieChart.highlightValues((Highlight[]) null);
	// Forces a redraw with the new data.
	pieChart.invalidate();
    }

    /**
     * Selection needs no action; the listener exists only because setupChart registers this
     * fragment.
     */
    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    /**
     * msg must be a JSON object; optInt gives 0 for a missing or non-numeric key, so a reply with
     * no counts draws the single full slice. Input that is not a JSON object throws and is only
     * logged, leaving the display unchanged.
     */
    private void showStatistics(String msg, int TAG) {
	try {
	    // Example: {"complete":2,"serving":1,"accepted":0,"notaccepted":1} shows 2, 1, 0, 1 and a
	    // total of 4.
	    JSONObject obj = new JSONObject(msg);
	    completeCount = obj.optInt("complete");
	    servingCount = obj.optInt("serving");
	    acceptedCount = obj.optInt("accepted");
	    notAcceptedCount = obj.optInt("notaccepted");

	    // The reply can arrive before onCreateView has bound the views.
	    if ((installWorkorderText == null) || (profitFinishText == null)
		    || (inhandText == null) || (acceptText == null)
		    || (notAcceptedText == null) || (totalValueText == null)
		    || (installWorkorderLabel == null) || (pieChart == null)) {
		// The counts are stored above but nothing is drawn until the views exist.
		return;
	    }

	    profitFinishText.setText(completeCount + "");
	    inhandText.setText(servingCount + "");
	    acceptText.setText(acceptedCount + "");
	    notAcceptedText.setText(notAcceptedCount + "");
	    // The complete count is shown twice, here and in profitFinishText.
	    installWorkorderText.setText("" + completeCount);
	    // The total is the sum of the four counts, matching the pie's full circle.
	    totalValueText.setText(""
		    + (completeCount + notAcceptedCount + servingCount + acceptedCount));

	    // TAG picks the period label; any other value keeps the previous label but still updates
	    // the counts and chart.
	    switch (TAG) {
	    case 1:
		installWorkorderLabel.setText(MyApplication.getInstance().getString(
			R.string.today_install_workorder));
		break;

	    case 2:
		installWorkorderLabel.setText(MyApplication.getInstance().getString(
			R.string.month_install_workorder));
		break;

	    case 3:
		installWorkorderLabel.setText(MyApplication.getInstance().getString(
			R.string.year_install_workorder));
		break;
	    }
	    updatePieChart(completeCount, servingCount, acceptedCount,
		    notAcceptedCount);

	} catch (JSONException e) {
	    e.printStackTrace();
	}
    }

    /**
     * Unlike showStatistics, this check does not include installWorkorderLabel, though the label
     * is written below.
     */
    private void resetDisplay(int TAG) {
	if ((installWorkorderText == null) || (profitFinishText == null)
		|| (inhandText == null) || (acceptText == null)
		|| (notAcceptedText == null) || (totalValueText == null)
		|| (pieChart == null)) {
	    return;
	}

	// Zeroing the fields as well as the views keeps them in step with what is shown.
	completeCount = 0;
	servingCount = 0;
	acceptedCount = 0;
	notAcceptedCount = 0;

	installWorkorderText.setText(completeCount + "");
	profitFinishText.setText(completeCount + "");
	inhandText.setText(servingCount + "");
	acceptText.setText(acceptedCount + "");
	notAcceptedText.setText(notAcceptedCount + "");
	totalValueText.setText((completeCount + notAcceptedCount + servingCount + acceptedCount) + "");
	switch (TAG) {
	case 1:
	    installWorkorderLabel.setText(MyApplication.getInstance().getString(
		    R.string.today_install_workorder));
	    break;

	case 2:
	    installWorkorderLabel.setText(MyApplication.getInstance().getString(
		    R.string.month_install_workorder));
	    break;

	case 3:
	    installWorkorderLabel.setText(MyApplication.getInstance().getString(
		    R.string.year_install_workorder));
	    break;
	}
	// With all counts zero this draws the single full placeholder slice.
	updatePieChart(completeCount, servingCount, acceptedCount,
		notAcceptedCount);
    }

    /**
     * Handle responses from network
     */
    private Handler handler = new Handler() {

	// Created with the no-argument Handler constructor, so messages run on the looper of the
	// thread that built the fragment, normally the main thread, where views may be touched.
	@Override
	public void handleMessage(Message msg) {

	    switch (msg.what) {
	    // request failed
	    case 4369:
		// Every case first dismisses the host's loading HUD, but only while the activity is alive
		// and not finishing.
		if ((ProfitQueryActivity) activity != null
			&& !((ProfitQueryActivity) activity).isFinishing()) {
		    ((ProfitQueryActivity) activity).loadingHud.dismiss();
		}
		// Uses the application context so the toast does not depend on the fragment still being
		// attached.
		Toast.makeText(
			MyApplication.getInstance(),
			MyApplication.getInstance().getResources()
				.getString(R.string.net_error),
			Toast.LENGTH_SHORT).show();
		break;

	    // today's statistics
	    case 4370:
		if ((ProfitQueryActivity) activity != null
			&& !((ProfitQueryActivity) activity).isFinishing()) {
		    ((ProfitQueryActivity) activity).loadingHud.dismiss();
		}
		// TextUtils.isEmpty also covers a null obj, so an empty reply dismisses the HUD and leaves
		// the display as resetDisplay left it.
		if (!TextUtils.isEmpty((String) msg.obj)) {
		    // The period number passed here matches the tag passed to queryIncome and picks the
		    // label in showStatistics.
		    showStatistics((String) msg.obj, 1);
		}
		break;

	    // This case and 4373 and 4375 show the reply text itself as a toast instead of parsing it.
	    case 4371:
		if ((ProfitQueryActivity) activity != null
			&& !((ProfitQueryActivity) activity).isFinishing()) {
		    ((ProfitQueryActivity) activity).loadingHud.dismiss();
		}
		if (!TextUtils.isEmpty((String) msg.obj)) {
		    Toast.makeText(MyApplication.getInstance(), (String) msg.obj,
			    Toast.LENGTH_SHORT).show();
		}
		break;

	    // this month's statistics
	    case 4372:
		if ((ProfitQueryActivity) activity != null
			&& !((ProfitQueryActivity) activity).isFinishing()) {
		    ((ProfitQueryActivity) activity).loadingHud.dismiss();
		}
		if (!TextUtils.isEmpty((String) msg.obj)) {
		    // Month replies use period 2, which picks the month label.
		    showStatistics((String) msg.obj, 2);
		}
		break;

	    case 4373:
		if ((ProfitQueryActivity) activity != null
			&& !((ProfitQueryActivity) activity).isFinishing()) {
		    ((ProfitQueryActivity) activity).loadingHud.dismiss();
		}
		if (!TextUtils.isEmpty((String) msg.obj)) {
		    Toast.makeText(MyApplication.getInstance(), (String) msg.obj,
			    Toast.LENGTH_SHORT).show();
		}
		break;

	    // this year's statistics
	    case 4374:
		if ((ProfitQueryActivity) activity != null
			&& !((ProfitQueryActivity) activity).isFinishing()) {
		    ((ProfitQueryActivity) activity).loadingHud.dismiss();
		}
		if (!TextUtils.isEmpty((String) msg.obj)) {
		    // Year replies use period 3, which picks the year label.
		    showStatistics((String) msg.obj, 3);
		}
		break;

	    case 4375:
		if ((ProfitQueryActivity) activity != null
			&& !((ProfitQueryActivity) activity).isFinishing()) {
		    ((ProfitQueryActivity) activity).loadingHud.dismiss();
		}
		if (!TextUtils.isEmpty((String) msg.obj)) {
		    Toast.makeText(MyApplication.getInstance(), (String) msg.obj,
			    Toast.LENGTH_SHORT).show();
		}
		break;

	    // Unknown message codes are ignored and leave the HUD as it is.
	    default:
		break;
	    }
	}
    };

    /**
     * These lifecycle overrides add nothing beyond the framework behaviour; the thread and the
     * handler are not touched here.
     */
    @Override
    public void onDestroy() {
	super.onDestroy();
    }

    @Override
    public void onResume() {
	super.onResume();
    }

    @Override
    public void onStop() {
	super.onStop();
    }
}
