/*
 * Shows a battery level curve against a history curve on a fixed 0 to 24 by 0 to 100 percent
 * chart, in a view added to the chart container. onCreate configures the shared options first,
 * then creates the view from the model and options, then fills the model with series. Each
 * addSeries call sets currentSeries, which the point loops write into. It also appends exactly one
 * point style, so series index i always pairs with style index i. Touches that reach the activity
 * close it.
 */
package com.daldato.powermanager.curvechart;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daldato.powermanager.R;

import unnamed.BatteryDataProvider;
import unnamed.ChartModel;
import unnamed.ChartOptions;
import unnamed.ChartTouchListener;
import unnamed.ChartView;
import unnamed.ChartViewFactory;
import unnamed.DataSeries;
import unnamed.MarkerShape;
import unnamed.PointStyle;
import unnamed.TimeUtils;

public class BatteryCurveChartActivity extends Activity {

    private ChartView chartView;
    private ChartModel chartModel = new ChartModel();
    private ChartOptions chartOptions = new ChartOptions();
    private DataSeries currentSeries;
    private double[] currentLevels;
    private double[] historyLevels;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 监听触碰事件，触碰图像时，关闭该avtivity，跳回到之前的界面<br>
     *
     * @param event 触碰事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chart);

        findViewById(R.id.chart).setOnTouchListener(new ChartTouchListener(this));

        setupChartOptions();
        addChartView();

        loadSeries();
    }

    private void setupChartOptions() {
        chartOptions.setAxisLabelSize(16);
        chartOptions.setXStep(20);
        chartOptions.setYStep(15);
        chartOptions.setPointCount(getResources().getInteger(R.integer.point_count));
        chartOptions.setAxisVisible(true);
        chartOptions.setAxisColor(getResources().getColor(R.color.chart_text));
        chartOptions.setLabelColor(getResources().getColor(R.color.chart_text));

        chartOptions.setXLabelRotation(0);
        // X labels sit at 0 to 24 in steps of 3. Only every second mark has text, so the axis
        // reads 00:00, 06:00, 12:00, 18:00, 24:00 with blank ticks between them.
        chartOptions.addXLabel(0, "00:00");
        chartOptions.addXLabel(3, "");
        chartOptions.addXLabel(6, "06:00");
        chartOptions.addXLabel(9, "");
        chartOptions.addXLabel(12, "12:00");
        chartOptions.addXLabel(15, "");
        chartOptions.addXLabel(18, "18:00");
        chartOptions.addXLabel(21, "");
        chartOptions.addXLabel(24, "24:00");

        chartOptions.setYLabelOffset(0);
        // The Y range is fixed at 0 to 100 and labelled every 20 as percentages.
        chartOptions.setMinValue(0);
        chartOptions.setMaxValue(100);
        chartOptions.addYLabel(0, "0%");
        chartOptions.addYLabel(20, "20%");
        chartOptions.addYLabel(40, "40%");
        chartOptions.addYLabel(60, "60%");
        chartOptions.addYLabel(80, "80%");
        chartOptions.addYLabel(100, "100%");

        chartOptions.setLabelAlign(Paint.Align.RIGHT);

        chartOptions.setShowGrid(true);
        chartOptions.setShowLegend(false);

        chartOptions.setScrollable(false, false);
        chartOptions.setPointSpacing(4);
        chartOptions.setAnimated(true);
        chartOptions.setSampleCount(100);
        chartOptions.setPadding(new int[] { 20, 40, 10, 20 });

        // An alpha of 0x00 makes the background fully transparent despite its red channel.
        chartOptions.setBackgroundColor(Color.argb(0x00, 0xFF, 0x00, 0x00));

        chartOptions.setRotation(0);
        chartOptions.setFillEnabled(true);
    }

    private void addChartView() {
        LinearLayout parent = (LinearLayout) findViewById(R.id.chart_container);
        // The view is built while the model is still empty. The series are added to this same
        // model object afterwards, in loadSeries.
        chartView = ChartViewFactory.create(this, chartModel, chartOptions);
        parent.addView(chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
    }

    private void loadSeries() {
        // Both arrays come from the same provider. A point's x value is its array index.
        currentLevels = BatteryDataProvider.getInstance(this).getLevels();
        historyLevels = BatteryDataProvider.getInstance(this).getHistoryLevels();

        // History is added first, so it is series 0 and getSeriesStyle(0) colours it.
        addSeries(this.getString(R.string.curve_chart_history));
        chartOptions.getSeriesStyle(0).setLineColor(Color.argb(0xFF, 0x13, 0x49, 0x5f));

        for (int i = 0; i < historyLevels.length; i++) {
            // Entries equal to 0 are not added, so a zero sample is never plotted at 0%.
            if (historyLevels[i] != 0) {
                currentSeries.addPoint(i, historyLevels[i]);
            }
        }

        addSeries(this.getString(R.string.curve_chart_now));
        chartOptions.getSeriesStyle(1).setLineColor(
                this.getResources().getColor(R.color.common_item_highlight));

        // Indices 0 through the current minute index are plotted, inclusive. For an index of 5 the
        // loop checks i = 0..5, six entries, so currentLevels must hold at least index + 1 values.
        int currentMinuteIndex = TimeUtils.getCurrentMinuteIndex(TimeUtils.clock.currentTimeMillis());
        for (int i = 0; i < currentMinuteIndex + 1; i++) {
            if (currentLevels[i] != 0) {
                currentSeries.addPoint(i, currentLevels[i]);
            }
        }

        // The third series is transparent, and its points (0, 0) and
        // (24, 100) span both full axis ranges.
        addSeries("forwholechart");
        chartOptions.getSeriesStyle(2).setLineColor(Color.TRANSPARENT);
        // This is the third series added, so its style is index 2, matching the transparent colour
        // set just above.
        currentSeries.addPoint(0, 0);
        currentSeries.addPoint(24, 100);
    }

    /**
     * Appends a new series to the model and makes it current, so the following addPoint calls go
     * to it. Its style is a visible circle marker of radius 4.
     */
    private void addSeries(String label) {
        DataSeries series = new DataSeries(label);
        chartModel.addSeries(series);
        currentSeries = series;

        PointStyle style = new PointStyle();
        chartOptions.addPointStyle(style);
        style.setRadius(4);
        style.setShape(MarkerShape.CIRCLE);
        style.setVisible(true);
    }
}
