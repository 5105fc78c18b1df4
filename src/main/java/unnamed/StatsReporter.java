/*
 * Adds counts to integers in a private preferences file, each stored under "category/key". A page
 * view adds one under the page category, keyed by the context's simple class name.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the analytics service: counts each event under its category and key in the "stats"
 * preferences file.
 */
public class StatsReporter {
    public static final String FILE = "stats";
    private static final String PAGE_CATEGORY = "page";

    /**
     * Counts one view of the page the context stands for.
     */
    public static void report(Context context) {
        report(context, PAGE_CATEGORY, context.getClass().getSimpleName(), 1);
    }

    /**
     * Synchronized so that reading the old count and writing the new one happen as one step, and
     * two concurrent reports can't drop a count.
     */
    public static synchronized void report(Context context, String category, String key, int count) {
        SharedPreferences prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        String name = category + "/" + key;
        // A missing entry starts at 0, and a negative count lowers the stored value.
        prefs.edit().putInt(name, prefs.getInt(name, 0) + count).apply();
    }

    public static void reportEvent(Context context, String category, String key, int count) {
        report(context, category, key, count);
    }
}
