/*
 * Shows counts of work orders in four states (complete, serving, accepted, not accepted) for a
 * day, month or year period, as numbers and as a percentage pie chart. queryByType starts a
 * GetInComeTask on a new thread with this fragment's handler, then zeroes the display through
 * resetDisplay. Messages posted to the handler dismiss the host's loading HUD and then either show
 * a toast or pass the JSON reply to showStats. showStats and resetDisplay both write the four
 * count fields, fill the text views and hand the counts to updatePieChart, which rebuilds the
 * chart data. Until onCreateView has found the views, their null checks make both skip every
 * update.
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

/**
 * Registers itself as the chart's selection listener in setupChart, but both callbacks are empty,
 * so tapping a slice only triggers the chart's own highlight.
 */
public class HomeUseProfitFragment extends Fragment implements OnChartValueSelectedListener {
    private PieChart pieChart;
    private View rootView;
    private TextView installWorkorderText;
    private TextView installWorkorderNameText;
    private TextView totalValueText;
    private TextView finishText;
    private TextView inHandText;
    private TextView acceptText;
    private TextView notAcceptedText;
    private TextView periodText;
    /**
     * The four counts last written by resetDisplay or showStats; each writer passes them straight
     * to updatePieChart and sums them for the total.
     */
    private int completeCount;
    private int servingCount;
    private int acceptedCount;
    private int notAcceptedCount;
    /**
     * Loaded from assets in setupChart and applied to slice value text in updatePieChart, so
     * setupChart must run before any chart update.
     */
    private Typeface typeface;
    /**
     * Captured in onCreateView; the handler casts it to ProfitQueryActivity, so the fragment must
     * be hosted by that activity class or a result message throws ClassCastException.
     */
    private Activity activity;

    /**
     * Clears the numbers and chart to zero while a query is in flight. Because the handler was
     * created on the main thread, its messages are handled only after this call returns, so this
     * reset cannot overwrite a result.
     */
    private void resetDisplay(int checkId) {
        if (installWorkorderText != null && finishText != null && inHandText != null &&
                acceptText != null && notAcceptedText != null && totalValueText != null && pieChart != null) {
            completeCount = 0;
            servingCount = 0;
            acceptedCount = 0;
            notAcceptedCount = 0;

            // installWorkorderText shows the complete count, the same value as finishText.
            installWorkorderText.setText(completeCount + "");
            finishText.setText(completeCount + "");
            inHandText.setText(servingCount + "");
            acceptText.setText(acceptedCount + "");
            notAcceptedText.setText(notAcceptedCount + "");
            // The total is the plain sum of all four counts, e.g. 3+0+1+2 gives 6.
            totalValueText.setText((completeCount + notAcceptedCount + servingCount + acceptedCount) + "");

            // Only ids 1, 2 and 3 pick a label; any other id leaves periodText as it was.
            switch (checkId) {
                case 1:
                    periodText.setText(MyApplication.getInstance().getString(R.string.today_install_workorder));
                    break;
                case 2:
                    periodText.setText(MyApplication.getInstance().getString(R.string.month_install_workorder));
                    break;
                case 3:
                    periodText.setText(MyApplication.getInstance().getString(R.string.year_install_workorder));
                    break;
            }

            // With every count zero, the chart shows the single placeholder slice from
            // updatePieChart.
            updatePieChart(completeCount, servingCount, acceptedCount, notAcceptedCount);
        }
    }

    /**
     * Builds one slice per non-zero count, always in the order complete, serving, accepted, not
     * accepted, each with its own color. The branches cover all sixteen zero/non-zero
     * combinations, so entry indices stay 0..n-1 with matching labels and colors. Example:
     * complete=3, serving=0, accepted=1, notaccepted=0 takes the complete-and-accepted branch,
     * giving entries (3,0) and (1,1) in the completed and handled colors, drawn as 75% and 25%.
     */
    private void updatePieChart(int complete, int serving, int accepted, int notaccepted) {

        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // No data: draws one full slice in the completed color, so the chart reads 100% instead of
        // an empty area.
        if (complete == 0 && serving == 0 && accepted == 0 && notaccepted == 0) {
            xVals.add("");
            yVals1.add(new Entry(100, 0));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_completed));
        } else if (complete != 0 && serving == 0 && accepted == 0 && notaccepted == 0) {
            xVals.add("");
            yVals1.add(new Entry(complete, 0));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_completed));
        } else if (complete == 0 && serving != 0 && accepted == 0 && notaccepted == 0) {
            xVals.add("");
            yVals1.add(new Entry(serving, 0));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_hanlding));
        } else if (complete == 0 && serving == 0 && accepted != 0 && notaccepted == 0) {
            xVals.add("");
            yVals1.add(new Entry(accepted, 0));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_handled));
        } else if (complete == 0 && serving == 0 && accepted == 0 && notaccepted != 0) {
            xVals.add("");
            yVals1.add(new Entry(notaccepted, 0));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_unhandled));
        } else if (complete != 0 && serving != 0 && accepted == 0 && notaccepted == 0) {
            xVals.add("");
            xVals.add("");
            yVals1.add(new Entry(complete, 0));
            yVals1.add(new Entry(serving, 1));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_completed));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_hanlding));
        } else if (complete != 0 && serving == 0 && accepted != 0 && notaccepted == 0) {
            xVals.add("");
            xVals.add("");
            yVals1.add(new Entry(complete, 0));
            yVals1.add(new Entry(accepted, 1));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_completed));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_handled));
        } else if (complete != 0 && serving == 0 && accepted == 0 && notaccepted != 0) {
            xVals.add("");
            xVals.add("");
            yVals1.add(new Entry(complete, 0));
            yVals1.add(new Entry(notaccepted, 1));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_completed));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_unhandled));
        } else if (complete == 0 && serving != 0 && accepted != 0 && notaccepted == 0) {
            xVals.add("");
            xVals.add("");
            yVals1.add(new Entry(serving, 0));
            yVals1.add(new Entry(accepted, 1));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_hanlding));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_handled));
        } else if (complete == 0 && serving != 0 && accepted == 0 && notaccepted != 0) {
            xVals.add("");
            xVals.add("");
            yVals1.add(new Entry(serving, 0));
            yVals1.add(new Entry(notaccepted, 1));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_hanlding));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_unhandled));
        } else if (complete == 0 && serving == 0 && accepted != 0 && notaccepted != 0) {
            xVals.add("");
            xVals.add("");
            yVals1.add(new Entry(accepted, 0));
            yVals1.add(new Entry(notaccepted, 1));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_handled));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_unhandled));
        } else if (complete != 0 && serving != 0 && accepted != 0 && notaccepted == 0) {
            xVals.add("");
            xVals.add("");
            xVals.add("");
            yVals1.add(new Entry(complete, 0));
            yVals1.add(new Entry(serving, 1));
            yVals1.add(new Entry(accepted, 2));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_completed));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_hanlding));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_handled));
        } else if (complete != 0 && serving != 0 && accepted == 0 && notaccepted != 0) {
            xVals.add("");
            xVals.add("");
            xVals.add("");
            yVals1.add(new Entry(complete, 0));
            yVals1.add(new Entry(serving, 1));
            yVals1.add(new Entry(notaccepted, 2));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_completed));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_hanlding));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_unhandled));
        } else if (complete != 0 && serving == 0 && accepted != 0 && notaccepted != 0) {
            xVals.add("");
            xVals.add("");
            xVals.add("");
            yVals1.add(new Entry(complete, 0));
            yVals1.add(new Entry(accepted, 1));
            yVals1.add(new Entry(notaccepted, 2));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_completed));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_handled));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_unhandled));
        } else if (complete == 0 && serving != 0 && accepted != 0 && notaccepted != 0) {
            xVals.add("");
            xVals.add("");
            xVals.add("");
            yVals1.add(new Entry(serving, 0));
            yVals1.add(new Entry(accepted, 1));
            yVals1.add(new Entry(notaccepted, 2));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_hanlding));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_handled));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_unhandled));
        } else {
            // Reached only when all four counts are non-zero, since every other combination
            // matched an earlier branch.
            xVals.add("");
            xVals.add("");
            xVals.add("");
            xVals.add("");
            yVals1.add(new Entry(complete, 0));
            yVals1.add(new Entry(serving, 1));
            yVals1.add(new Entry(accepted, 2));
            yVals1.add(new Entry(notaccepted, 3));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_completed));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_hanlding));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_handled));
            colors.add(MyApplication.getInstance().getResources().getColor(R.color.my_order_unhandled));
        }
        // The data set label is never shown because setupChart disables the legend.
        PieDataSet dataSet = new PieDataSet(yVals1, "Profits Datas");
        // Slice gap and how far a tapped slice moves out when highlighted, both in chart units.
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);

        // Values sit outside the slices and connect to them by two-part black lines; variable
        // length lets lines of crowded slices differ so the labels separate.
        dataSet.setValueLinePart1OffsetPercentage(40);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(1f);

        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLineVariableLength(true);
        dataSet.setValueLineColor(Color.BLACK);
        // Every x label is an empty string, so no slice names are drawn next to the values.
        PieData data = new PieData(xVals, dataSet);
        // Together with setUsePercentValues(true) in setupChart, each value shows as its share of
        // the total rather than the raw count.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.BLACK);
        data.setValueTypeface(typeface);
        pieChart.setData(data);
        // Clears any highlight left from the previous data, whose indices may no longer match the
        // new slices.
        pieChart.highlightValues((Highlight[]) null);

        pieChart.invalidate();
    }

    /**
     * Parses the reply as a JSON object and shows its four counts; checkId chooses the period
     * label exactly as in resetDisplay.
     */
    private void showStats(String result, int checkId) {
        if (installWorkorderText != null && finishText != null && inHandText != null &&
                acceptText != null && notAcceptedText != null && totalValueText != null && pieChart != null) {
            try {
                JSONObject o = new JSONObject(result);
                // optInt yields 0 when a key is missing or not numeric, so a partial reply still
                // renders with those states as zero.
                completeCount = o.optInt("complete");
                servingCount = o.optInt("serving");
                acceptedCount = o.optInt("accepted");
                notAcceptedCount = o.optInt("notaccepted");
                finishText.setText(completeCount + "");
                inHandText.setText(servingCount + "");
                acceptText.setText(acceptedCount + "");
                notAcceptedText.setText(notAcceptedCount + "");
                installWorkorderText.setText(completeCount + "");
                totalValueText.setText((completeCount + notAcceptedCount + servingCount + acceptedCount) + "");

                switch (checkId) {
                    case 1:
                        periodText.setText(MyApplication.getInstance().getString(R.string.today_install_workorder));
                        break;
                    case 2:
                        periodText.setText(MyApplication.getInstance().getString(R.string.month_install_workorder));
                        break;
                    case 3:
                        periodText.setText(MyApplication.getInstance().getString(R.string.year_install_workorder));
                        break;
                }
                updatePieChart(completeCount, servingCount, acceptedCount, notAcceptedCount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must run after rootView is inflated. setupChart is called right after the chart is found,
     * because it needs the chart and getActivity() for the font assets.
     */
    private void initViews() {
        pieChart = (PieChart) rootView.findViewById(R.id.pie_chart);
        setupChart();
        installWorkorderText = (TextView) rootView.findViewById(R.id.install_workorder_tv);
        installWorkorderNameText = (TextView) rootView.findViewById(R.id.install_workorder_name_tv);
        totalValueText = (TextView) rootView.findViewById(R.id.total_value_tv);
        // Looked up by the same id as installWorkorderNameText, so both fields refer to one view
        // and the period label is written into it.
        periodText = (TextView) rootView.findViewById(R.id.install_workorder_name_tv);
        finishText = (TextView) rootView.findViewById(R.id.profit_finish_tv);
        inHandText = (TextView) rootView.findViewById(R.id.inhand_tv);
        acceptText = (TextView) rootView.findViewById(R.id.accept_tv);
        notAcceptedText = (TextView) rootView.findViewById(R.id.not_accepted_tv);
    }

    /**
     * The approve value is always 1; checkId, year and month pass unchanged to the task, and
     * checkId also selects the period label.
     */
    private void startIncomeTask(int checkId, String year, String month) {
        int approve = 1;
        GetInComeTask store = new GetInComeTask(handler, checkId, approve, year, month);
        // The task runs off the main thread and reports back only through handler messages.
        new Thread(store).start();
        // Zeroes the display right after the request starts, so stale figures from an earlier
        // period are not shown while waiting.
        resetDisplay(checkId);
    }

    /**
     * One-time chart configuration. Several settings are later overridden in this same method, so
     * the last call of each setter is the one in effect.
     */
    private void setupChart() {
        pieChart.setUsePercentValues(true);
        pieChart.setDescription("");
        pieChart.setExtraOffsets(5, 10, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.95f);

        typeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

        pieChart.setCenterTextTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf"));
        pieChart.setCenterText(createCenterText());
        // Replaces the offsets set above, leaving 20 on the left and right and none on top and
        // bottom.
        pieChart.setExtraOffsets(20.f, 0.f, 20.f, 0.f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        pieChart.setHoleRadius(30f);
        pieChart.setTransparentCircleRadius(40f);

        // Turns off the hole and center text configured above, so the hole colors, radii and
        // center text have no visible effect.
        pieChart.setDrawHoleEnabled(false);
        pieChart.setDrawCenterText(false);

        pieChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);

        // add a selection listener
        pieChart.setOnChartValueSelectedListener(this);
        pieChart.setNoDataTextDescription("");
        pieChart.setNoDataText("");

        // Starts the 1400 ms vertical animation during setup, before any data is set.
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend l = pieChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setEnabled(false);
    }

    /**
     * Styles the fixed text by character position: the first 14 characters are enlarged 1.5 times,
     * the span from 14 to length minus 15 is gray, normal and 0.65 times size, and the last 14 are
     * italic in holo blue. It is never visible because setupChart disables center text drawing.
     */
    private SpannableString createCenterText() {
        SpannableString s = new SpannableString("MPAndroidChart\ndeveloped by Sam Exampleson");
        s.setSpan(new RelativeSizeSpan(1.5f), 0, 14, 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 14, s.length() - 15, 0);
        s.setSpan(new ForegroundColorSpan(Color.GRAY), 14, s.length() - 15, 0);
        s.setSpan(new RelativeSizeSpan(.65f), 14, s.length() - 15, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), s.length() - 14, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.getHoloBlue()), s.length() - 14, s.length(), 0);
        return s;
    }

    /**
     * Empty; selecting a slice only highlights it.
     */
    @Override
    public void onValueSelected(Entry entry, int i, Highlight highlight) {

    }

    // Result codes posted by GetInComeTask
    private Handler handler = new Handler() {
        // Each result code first dismisses the host's loading HUD when the activity is still
        // alive. The codes handled here either report a failure, pass a reply to showStats with
        // period 1, 2 or 3, or toast the message text.
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            // Codes not listed here are ignored, and the loading HUD stays up for them.
            switch (msg.what) {
                case 4369:
                    // Skipping the dismiss when the activity is finishing avoids touching a HUD
                    // whose window is going away.
                    if (activity != null && !activity.isFinishing()) {
                        ((ProfitQueryActivity) activity).loadingHud.dismiss();
                    }
                    // This code carries no payload; a generic network error text is shown instead.
                    Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    break;
                case 4370:
                    if (activity != null && !activity.isFinishing()) {
                        ((ProfitQueryActivity) activity).loadingHud.dismiss();
                    }
                    // An empty or null reply leaves the zeroed display in place.
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        showStats((String) msg.obj, 1);
                    }
                    break;
                // This code's payload is shown directly as a toast, and nothing is drawn.
                case 4371:
                    if (activity != null && !activity.isFinishing()) {
                        ((ProfitQueryActivity) activity).loadingHud.dismiss();
                    }
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        Toast.makeText(MyApplication.getInstance(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 4372:
                    if (activity != null && !activity.isFinishing()) {
                        ((ProfitQueryActivity) activity).loadingHud.dismiss();
                    }
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        showStats((String) msg.obj, 2);
                    }
                    break;
                case 4373:
                    if (activity != null && !activity.isFinishing()) {
                        ((ProfitQueryActivity) activity).loadingHud.dismiss();
                    }
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        Toast.makeText(MyApplication.getInstance(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 4374:
                    if (activity != null && !activity.isFinishing()) {
                        ((ProfitQueryActivity) activity).loadingHud.dismiss();
                    }
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        showStats((String) msg.obj, 3);
                    }
                    break;
                case 4375:
                    if (activity != null && !activity.isFinishing()) {
                        ((ProfitQueryActivity) activity).loadingHud.dismiss();
                    }
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        Toast.makeText(MyApplication.getInstance(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * Empty; no state changes when a highlight is cleared.
     */
    @Override
    public void onNothingSelected() {

    }

    /**
     * Stores the activity before initViews so the handler can reach the loading HUD once results
     * arrive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(R.layout.homeuse_profit_fragment, container, false);
        initViews();
        return rootView;
    }

    /**
     * Only 1, 2 and 3 start a query, and each passes its own value on as checkId; any other value
     * does nothing, with no request and no display reset.
     */
    public void queryByType(int what, String year, String month) {
        switch (what) {
            case 1:
                startIncomeTask(what, year, month);
                break;
            case 2:
                startIncomeTask(what, year, month);
                break;
            case 3:
                startIncomeTask(what, year, month);
                break;
        }
    }

    /**
     * Only calls through to the superclass; a running task is not stopped here and can still post
     * to the handler.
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
