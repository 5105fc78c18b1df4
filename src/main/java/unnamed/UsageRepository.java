/*
 * Pairs start and stop events from the system's usage log, from a start time until now, into
 * millisecond totals per package and for the screen. query converts those totals to whole seconds
 * in two UsageData lists, one for apps and one for screen on and off. getStats runs query from
 * today's local midnight, and UsageManager runs it from its own start.
 */
package unnamed;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage read from UsageStatsManager's events: the apps' foreground and foreground-service time, and
 * the screen-on and screen-off time. getStats() covers today.
 */
public class UsageRepository {
    // The events that open and close each kind of span: an app in the foreground, an app's
    // foreground service, the screen on, the screen off.
    private static final int[][] SPANS = {
        { UsageEvents.Event.ACTIVITY_RESUMED, UsageEvents.Event.ACTIVITY_PAUSED },
        { UsageEvents.Event.FOREGROUND_SERVICE_START, UsageEvents.Event.FOREGROUND_SERVICE_STOP },
        { UsageEvents.Event.SCREEN_INTERACTIVE, UsageEvents.Event.SCREEN_NON_INTERACTIVE },
        { UsageEvents.Event.SCREEN_NON_INTERACTIVE, UsageEvents.Event.SCREEN_INTERACTIVE }
    };
    /**
     * Map key that gathers the screen spans apart from the packages' entries; query removes it
     * before walking the packages.
     */
    private static final String SCREEN = "";

    private static UsageRepository instance;

    private final Context context;

    public static class Stats {
        public UsageData appUsage = new UsageData();
        public UsageData hardwareUsage = new UsageData();
    }

    private UsageRepository(Context context) {
        this.context = context;
    }

    public static synchronized UsageRepository getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new UsageRepository(app);
        }
        return instance;
    }

    public Stats getStats() {
        return query(context, TimeUtils.startOfDay(TimeUtils.clock.currentTimeMillis()));
    }

    /**
     * The usage from begin until now.
     */
    static Stats query(Context context, long begin) {
        long end = TimeUtils.clock.currentTimeMillis();
        Stats stats = new Stats();
        HashMap<String, long[]> spans = readSpans(context, begin, end);

        // Removed first so that the loop below sees only package keys; with no screen events there
        // is no screen entry, and the hardware list stays empty.
        long[] screen = spans.remove(SCREEN);
        if (screen != null) {
            // Index 2 holds the interactive total and index 3 the non-interactive total in
            // milliseconds; dividing by 1000 gives whole seconds.
            stats.hardwareUsage.add(new AppUsageItem(AppUsageItem.TYPE_SCREEN_ON, screen[2] / 1000), 0);
            stats.hardwareUsage.add(new AppUsageItem(AppUsageItem.TYPE_SCREEN_OFF, screen[3] / 1000), 0);
            stats.hardwareUsage.share();
        }

        PackageManager pm = context.getPackageManager();
        for (Map.Entry<String, long[]> entry : spans.entrySet()) {
            ProcessUsageItem item = new ProcessUsageItem();
            item.packageName = entry.getKey();
            try {
                item.uid = pm.getApplicationInfo(item.packageName, 0).uid;
            } catch (PackageManager.NameNotFoundException e) {
                item.uid = -1;
            }
            // Resumed-activity time becomes the usage and foreground-service time the background
            // usage; a package not installed gets uid -1 instead of failing the query.
            item.usage = entry.getValue()[0] / 1000;
            item.backgroundUsage = entry.getValue()[1] / 1000;
            stats.appUsage.add(item, item.backgroundUsage);
        }
        stats.appUsage.share();
        return stats;
    }

    /**
     * Milliseconds spent in each kind of span, by package (SCREEN for the screen). A span open at
     * begin counts from begin, one still open counts until end.
     */
    private static HashMap<String, long[]> readSpans(Context context, long begin, long end) {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        UsageEvents events = usm.queryEvents(begin, end);
        // per key: the kinds' totals, then the start of each kind's open span (0 before any event
        // of that kind, -1 when closed)
        HashMap<String, long[]> spans = new HashMap<String, long[]>();
        UsageEvents.Event event = new UsageEvents.Event();
        int n = SPANS.length;

        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            long time = event.getTimeStamp();
            for (int kind = 0; kind < n; kind++) {
                // Every event is tested against all four kinds. App kinds are keyed by the event's
                // package and screen kinds by SCREEN. The two screen kinds use the same events in
                // opposite roles, so each screen change closes one kind and opens the other.
                String key = kind < 2 ? event.getPackageName() : SCREEN;
                long[] span = spans.get(key);
                if (event.getEventType() == SPANS[kind][0]) {
                    if (span == null) {
                        spans.put(key, span = new long[2 * n]);
                    }
                    // A start while already open keeps the earlier start; a start after a stop, or
                    // the first of its kind, records the event's time.
                    if (span[n + kind] <= 0) {
                        span[n + kind] = time;
                    }
                } else if (event.getEventType() == SPANS[kind][1]) {
                    if (span == null) {
                        spans.put(key, span = new long[2 * n]);
                    }
                    if (span[n + kind] >= 0) {
                        // With begin 1000, a first screen-off at 5000 adds 4000 ms to the
                        // screen-on total and, through the other screen kind, opens screen-off at
                        // 5000. A repeated stop finds -1 and adds nothing.
                        span[kind] += time - (span[n + kind] == 0 ? begin : span[n + kind]);
                    }
                    span[n + kind] = -1;
                }
            }
        }

        for (long[] span : spans.values()) {
            for (int kind = 0; kind < n; kind++) {
                // Only starts above 0 are still open. Continuing the example, a screen-on at 8000
                // closes screen-off at 3000 ms, and with end 10000 the open screen-on span adds
                // 2000 here, giving 6000 ms on and 3000 off.
                if (span[n + kind] > 0) {
                    span[kind] += end - span[n + kind];
                }
            }
        }
        return spans;
    }
}
