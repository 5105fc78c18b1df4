/*
 * Keeps one reset timestamp in a private preferences file and reads app usage from that time until
 * now through UsageRepository.query, one instance per application context. getRecentUsage returns
 * only the app part of the query, not the hardware part.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The apps' usage since the last reset (since the start of today before any reset).
 */
public class UsageManager {
    private static final String FILE = "usage";
    private static final String RESET_TIME = "reset_time";

    private static UsageManager instance;

    private final Context context;
    private final SharedPreferences prefs;

    private UsageManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized UsageManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new UsageManager(app);
        }
        return instance;
    }

    public UsageData getRecentUsage() {
        // The default start moves each day, so before any reset the window never reaches past
        // today's midnight; once a reset time is stored, the window can span several days.
        long today = TimeUtils.startOfDay(TimeUtils.clock.currentTimeMillis());
        return UsageRepository.query(context, prefs.getLong(RESET_TIME, today)).appUsage;
    }

    public void reset() {
        prefs.edit().putLong(RESET_TIME, TimeUtils.clock.currentTimeMillis()).apply();
    }
}
