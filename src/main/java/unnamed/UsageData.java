/*
 * add collects items one at a time and sums the totals. share then turns each listed item's amount
 * into a percent of its list's total and sorts both lists. share must come after the last add,
 * since later adds change the totals without updating any percent.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A usage list, largest share first, with its totals in seconds. Only app lists have background
 * items (ProcessUsageItem).
 */
public class UsageData {
    public ArrayList<UsageItem> usageItems = new ArrayList<UsageItem>();
    public ArrayList<UsageItem> backgroundItems = new ArrayList<UsageItem>();
    public long totalUsage;
    public long backgroundUsage;

    void add(UsageItem item, long background) {
        totalUsage += item.usage;
        backgroundUsage += background;
        // Items without a positive amount still add to the totals but aren't listed, so share
        // never computes a percent for them.
        if (item.usage > 0) {
            usageItems.add(item);
        }
        if (background > 0) {
            backgroundItems.add(item);
        }
    }

    /**
     * Works out each item's share of the totals and sorts both lists by it.
     */
    void share() {
        for (UsageItem item : usageItems) {
            // Usages of 30 and 90 seconds give a total of 120 and shares of 25 and 75, sorted as
            // 75 then 25.
            item.percent = 100.0 * item.usage / totalUsage;
        }
        for (UsageItem item : backgroundItems) {
            ProcessUsageItem p = (ProcessUsageItem) item;
            p.backgroundPercent = 100.0 * p.backgroundUsage / backgroundUsage;
        }
        Collections.sort(usageItems, new Comparator<UsageItem>() {
            public int compare(UsageItem a, UsageItem b) {
                return Double.compare(b.percent, a.percent);
            }
        });
        Collections.sort(backgroundItems, new Comparator<UsageItem>() {
            public int compare(UsageItem a, UsageItem b) {
                return Double.compare(((ProcessUsageItem) b).backgroundPercent, ((ProcessUsageItem) a).backgroundPercent);
            }
        });
    }
}
