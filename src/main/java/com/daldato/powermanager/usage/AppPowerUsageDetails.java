/*
 * Picks one usage row from the intent's extras and shows the app's label, its usage percentage and
 * its background percentage, both rounded. "recent" chooses UsageManager's recent data over
 * today's stored stats, "bg" chooses the background list, and "position" picks the row, 0 by
 * default.
 */
package com.daldato.powermanager.usage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.daldato.powermanager.R;

import java.util.ArrayList;

import unnamed.PackageLabels;
import unnamed.ProcessUsageItem;
import unnamed.UsageData;
import unnamed.UsageItem;
import unnamed.UsageManager;
import unnamed.UsageRepository;

/**
 * One app's usage: the row at "position" of the recent (or today's) list, the background list when
 * "bg" is set.
 */
public class AppPowerUsageDetails extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_power_usage_details);

        Intent in = getIntent();
        UsageData usageData = in.getBooleanExtra("recent", false)
                ? UsageManager.getInstance(this).getRecentUsage()
                : UsageRepository.getInstance(this).getStats().appUsage;
        ArrayList<UsageItem> items = in.getBooleanExtra("bg", false) ? usageData.backgroundItems : usageData.usageItems;
        int position = in.getIntExtra("position", 0);

        // A position past the end, as with an empty list, closes the screen with nothing shown.
        if (position >= items.size()) {
            finish();
            return;
        }

        // The chosen list must hold ProcessUsageItem entries, or this cast throws. Percentages
        // below are rounded half up, so 12.5 shows as 13.
        ProcessUsageItem item = (ProcessUsageItem) items.get(position);
        ((TextView) findViewById(R.id.name)).setText(PackageLabels.getInstance(this).lookup(item.uid, item.packageName).name);
        ((TextView) findViewById(R.id.usage)).setText(getString(R.string.usage_details_usage, Math.round(item.percent)));
        ((TextView) findViewById(R.id.background)).setText(getString(R.string.usage_details_background, Math.round(item.backgroundPercent)));
    }
}
