/*
 * Activity listing recent per-app power usage, by total or by background use, with buttons to
 * clean up and to open the pie chart. Each resume registers for battery updates and starts a
 * LoadUsageTask. showUsage is the static entry that installs a UsageData and refreshes the views
 * through updateViews, which feeds the adapter and enables or disables both buttons. A change in
 * charging state reloads the data, while the clean button and usage event 0 reset UsageManager,
 * show empty data, and post message 1 to RefreshHandler after three seconds.
 */
package com.daldato.powermanager.usage;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.powermanager.R;

import unnamed.MemoryCleaner;
import unnamed.BatteryStats;
import unnamed.BatteryStatsListener;
import unnamed.BatteryStatus;
import unnamed.OptionsPanel;
import unnamed.UsageManager;
import unnamed.UsageData;
import unnamed.LoadUsageTask;
import unnamed.RefreshHandler;
import unnamed.UsageAdapter;
import unnamed.UsageListener;
import unnamed.UsageViewHolder;
import unnamed.AppLogger;

public class AppsPowerUsageRecent extends Activity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        BatteryStatsListener, UsageListener {
    private ListView listView;

    private UsageAdapter adapter;
    private UsageData usageData;

    private Button cleanButton;

    private View chartButton;

    private BatteryStats batteryStats;
    private UsageManager usageManager;
    private TextView emptyView;
    // 1 sorts by total usage, 2 by background usage
    private int sortType = 1;
    private OptionsPanel optionsPanel;
    private boolean refreshPending = false;
    private RefreshHandler refreshHandler;
    /**
     * Last known charging state, starting false. It selects the empty-list message and is compared
     * on every battery update, so only a change causes a reload.
     */
    private boolean charging = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.apps_power_usage_recent);

        adapter = new UsageAdapter(this, this);

        listView = (ListView)findViewById(R.id.apps_list);
        emptyView = (TextView)findViewById(R.id.empty);
        listView.setAdapter(adapter);
        // The list shows emptyView whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);

        cleanButton = (Button)findViewById(R.id.clean_btn);
        cleanButton.setOnClickListener(this);

        chartButton = findViewById(R.id.chart_btn);
        chartButton.setOnClickListener(this);

        batteryStats = BatteryStats.getInstance(this);

        usageManager = UsageManager.getInstance(this);

        refreshHandler = new RefreshHandler(this, null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering here and unregistering in onPause limits battery callbacks to the foreground
        // period; loadUsage then fetches fresh data on every return.
        batteryStats.registerListener(this);

        loadUsage();
    }

    @Override
    public void onPause() {
        super.onPause();

        batteryStats.unregisterListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * usageData must be set before this runs, since it is read without a null check. sortType 2
     * makes the adapter show background usage. The buttons are enabled only when the list for the
     * current sort has items; an unknown sortType is logged and leaves both disabled.
     */
    private void updateViews() {
        updateEmptyText();

        adapter.setData(usageData, sortType == 2);

        boolean hasContents = false;

        if (sortType == 1) {
            hasContents = usageData.usageItems.size() > 0;
        } else if (sortType == 2) {
            hasContents = usageData.backgroundItems.size() > 0;
        } else {
            AppLogger.error("AppsPowerUsageRecent", "Unknown sort type: " + sortType);
        }

        cleanButton.setEnabled(hasContents);
        chartButton.setEnabled(hasContents);
    }


    private void updateEmptyText() {
        if (charging) {
            emptyView.setText(R.string.msg_traffic_usage_empty_recent);
        } else {
            emptyView.setText(R.string.msg_power_usage_empty);
        }
    }

    /**
     * Opens the details screen for the tapped row, passing its position, the bar percentage stored
     * on the row's view holder, and whether background sorting is active.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        UsageViewHolder holder = (UsageViewHolder)view.getTag();

        Intent in = new Intent(this, AppPowerUsageDetails.class);
        in.putExtra("recent", true);
        in.putExtra("position", position);
        in.putExtra("bar_percent", holder.barPercent);
        in.putExtra("bg", sortType == 2);
        startActivity(in);
    }

    @Override
    public void onClick(View v) {
        if (v == cleanButton) {
            // Runs MemoryCleaner at service importance and logs its result, then clears recent
            // usage and shows an empty list until the scheduled refresh.
            AppLogger.info("AppsPowerUsageRecent", " cleanup " + MemoryCleaner.getInstance(this).cleanUp(ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE, false));
            usageManager.reset();
            usageData = new UsageData();

            updateViews();
            scheduleRefresh();

            Toast.makeText(this, R.string.msg_cleaned_up_recent, Toast.LENGTH_SHORT).show();
        } else if (v == chartButton) {
            // With recent and apps set, PieChartActivity reads UsageManager's recent data; bg
            // selects its background list.
            Intent in = new Intent(this, PieChartActivity.class);
            in.putExtra("recent", true);
            in.putExtra("apps", true);
            in.putExtra("bg", sortType == 2);
            startActivity(in);
        }
    }

    @Override
    public void onBatteryStatusChanged(BatteryStatus data) {
        // Only BATTERY_STATUS_CHARGING counts as charging, so a full or discharging battery is
        // treated as not charging.
        boolean nowCharging = data.status == BatteryManager.BATTERY_STATUS_CHARGING;

        if (charging != nowCharging) {
            charging = nowCharging;
            loadUsage();
        }
    }

    @Override
    public void onUsageEvent(int event) {
        // Event 0 triggers the same reset as the clean button, without the memory cleanup.
        if (event == 0) {
            usageManager.reset();
            usageData = new UsageData();

            updateViews();
            scheduleRefresh();
        }
    }

    public void loadUsage() {
        new LoadUsageTask(this).execute();
    }

    private void scheduleRefresh() {
        // The empty view shows the refresh message while the list is empty, until message 1 is
        // handled 3000 ms later.
        emptyView.setText(R.string.msg_usage_refresh);
        refreshPending = false;
        refreshHandler.sendEmptyMessageDelayed(1, 3000);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        // The panel is created on first request and reused afterwards.
        if (optionsPanel == null) {
            optionsPanel = new OptionsPanel();
        }

        return optionsPanel.createPanelView(this, featureId);
    }

    public static void showUsage(AppsPowerUsageRecent activity, UsageData data) {
        activity.usageData = data;
        activity.updateViews();
    }

    @Override
    public void onBackPressed() {
        // When embedded as a child activity, back is handed to the parent activity instead of
        // closing this one.
        Activity parent = getParent();

        if (parent != null) {
            parent.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
