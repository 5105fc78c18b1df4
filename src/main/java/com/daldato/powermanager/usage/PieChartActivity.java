/*
 * Shows a full-screen pie chart of the top usage entries. onCreate calls showChart, which reads
 * the apps, recent and bg extras and passes them to fillChart. fillChart picks the matching
 * UsageData list and turns its leading items into at most five labeled whole percentages plus an
 * Others slice. App titles come from PackageLabels by uid and package name, hardware titles from
 * StringMapper string resources. An exception while building, an empty list, or any touch or key
 * press closes the activity.
 */
package com.daldato.powermanager.usage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.daldato.powermanager.R;
import com.daldato.powermanager.ui.PieChart;

import java.util.ArrayList;

import unnamed.AppUsageItem;
import unnamed.StringMapper;
import unnamed.PackageLabels;
import unnamed.UsageItem;
import unnamed.UsageManager;
import unnamed.UsageRepository;
import unnamed.UsageData;
import unnamed.ProcessUsageItem;
import unnamed.AppLogger;

public class PieChartActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pie_chart_activity);

        // If building the chart throws, the activity is closed and the exception is logged.
        try {
            showChart();
        } catch (Exception e) {
            finish();
            AppLogger.warn("PieChartActivity", "Process killed??? Exception: " + e);
        }
    }

    private void showChart() {
        PieChart chart = (PieChart)findViewById(R.id.pie);

        Intent in = getIntent();
        // Without extras the chart shows total, non-background app usage from the stored
        // statistics.
        boolean apps = in.getBooleanExtra("apps", true);
        boolean recent = in.getBooleanExtra("recent", false);
        boolean background = in.getBooleanExtra("bg", false);

        fillChart(chart, apps, recent, background);
    }

    private void fillChart(PieChart chart, boolean apps, boolean recent, boolean background) {
        UsageData usageData;
        ArrayList items = null;

        // App charts use recent or stored data and either list; hardware charts ignore both the
        // recent and background flags.
        if (apps) {
            if (recent) {
                usageData = UsageManager.getInstance(this).getRecentUsage();
            } else {
                usageData = UsageRepository.getInstance(this).getStats().appUsage;
            }

            items = background ? usageData.backgroundItems : usageData.usageItems;
        } else {
            usageData = UsageRepository.getInstance(this).getStats().hardwareUsage;
            items = usageData.usageItems;
        }

        if (items == null || items.size() == 0) {
            Toast.makeText(this, R.string.msg_power_usage_empty, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        PackageLabels labels = PackageLabels.getInstance(this);

        String[] chartLabels;
        int[] chartValues;

        int sum = 0;
        // Both arrays get one extra slot for the Others remainder, so the chart has at most six
        // slices.
        int maxItems = 5;
        int n = Math.min(maxItems, items.size());
        String[] strings = new String[n + 1];
        int[] values = new int[n + 1];
        int i;

        for (i = 0; i < n; i++) {
            UsageItem item = (UsageItem)items.get(i);
            // Rounded to a whole percent; background mode reads backgroundPercent, so its list
            // must hold ProcessUsageItem entries.
            int value = (int)Math.round(background ? ((ProcessUsageItem)item).backgroundPercent : item.percent);

            // Stops at the first entry that rounds below 1%, so that entry and all later ones fall
            // into the Others remainder.
            if (value < 1) {
                break;
            }

            String title = null;

            if (apps) {
                ProcessUsageItem processItem = (ProcessUsageItem)item;
                title = labels.lookup(processItem.uid, processItem.packageName).name;
            } else {
                title = getString(StringMapper.getLabelRes(((AppUsageItem)item).type));
            }

            strings[i] = title;
            values[i] = value;
            sum += value;

            // Example: rounded values 60, 30 and 12 reach 102 at the third item, which is cut to
            // 10 so the sum is exactly 100. The manual i++ counts this item, because break skips
            // the loop's own increment.
            if (sum >= 100) {
                // this can happen due to rounding
                values[i] -= sum - 100;
                sum -= sum - 100;
                i++;
                break;
            }
        }

        if (apps && i > 0) {
            ProcessUsageItem lastItem = (ProcessUsageItem)items.get(i - 1);

            // a last item without uid takes the whole remainder
            if (lastItem.uid == -1) {
                // The last item's value becomes 100 minus all the others. Example: 50, 30 and 5
                // with uid -1 last give 100 - 80 = 20, and no Others slice is added.
                values[i - 1] = 100 - (sum - values[i - 1]);
                sum = 100;
            }
        }

        // A remainder becomes an Others slice, with the long label for apps and the short one for
        // hardware.
        if (sum < 100) {
            int value = 100 - sum;

            if (value >= 1) {
                if (apps) {
                    strings[i] = getString(R.string.label_others);
                } else {
                    strings[i] = getString(R.string.label_others_short);
                }
                values[i] = value;
                i++;
            }
        }

        // Trims the arrays to the i slices actually filled.
        chartLabels = new String[i];
        chartValues = new int[i];

        System.arraycopy(strings, 0, chartLabels, 0, i);
        System.arraycopy(values, 0, chartValues, 0, i);

        chart.setData(chartLabels, chartValues);
    }

    /**
     * Any touch closes the chart; the isFinishing check stops finish from being requested twice,
     * and returning true consumes the event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isFinishing()) {
            finish();
        }
        return true;
    }

    /**
     * Any key, including back, closes the chart and is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isFinishing()) {
            finish();
        }
        return true;
    }
}
