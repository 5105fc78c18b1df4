/*
 * Stores one battery level per slot of the day as a comma-separated string in SharedPreferences,
 * along with the previous day's string and the day they belong to. Each battery broadcast reads
 * today's array, writes the new level into the slot for the current time and saves the whole array
 * back. Every read first checks the stored day and rolls the data over when the day has changed.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.daldato.powermanager.R;

/**
 * The battery level of each slot of today and of the day before, recorded from the battery
 * broadcasts. A slot without a reading holds 0.
 */
public class BatteryDataProvider implements BatteryStatsListener {
    private static final String FILE = "battery_levels";
    private static final String DAY = "day";
    private static final String LEVELS = "levels";
    private static final String HISTORY = "history";

    private static BatteryDataProvider instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final int count;

    private BatteryDataProvider(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        // count is the number of slots; stored fields beyond it are dropped when read.
        count = context.getResources().getInteger(R.integer.point_count);
    }

    public static synchronized BatteryDataProvider getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new BatteryDataProvider(app);
        }
        return instance;
    }

    public double[] getLevels() {
        return read(LEVELS);
    }

    public double[] getHistoryLevels() {
        return read(HISTORY);
    }

    @Override
    public void onBatteryStatusChanged(BatteryStatus status) {
        double[] levels = read(LEVELS);
        // The level is a whole percent from BatteryStatus, stored as a double such as 87.0.
        levels[TimeUtils.getCurrentMinuteIndex(TimeUtils.clock.currentTimeMillis())] = status.level;

        StringBuilder sb = new StringBuilder();
        for (double level : levels) {
            sb.append(level).append(',');
        }
        prefs.edit().putString(LEVELS, sb.toString()).apply();
    }

    /**
     * On a new day the stored levels become the history (kept only when they are the day
     * before's) and today starts empty.
     */
    private double[] read(String key) {
        long today = TimeUtils.startOfDay(TimeUtils.clock.currentTimeMillis());
        long day = prefs.getLong(DAY, 0);
        if (day != today) {
            // startOfDay(today - 1) is the start of yesterday, since one millisecond before
            // midnight falls in the previous day. If the stored day is older than that, the
            // history is emptied instead of holding an older day.
            String history = day == TimeUtils.startOfDay(today - 1) ? prefs.getString(LEVELS, "") : "";
            // apply updates the in-memory values at once, so the read just below already sees the
            // rolled-over data.
            prefs.edit().putLong(DAY, today).putString(HISTORY, history).putString(LEVELS, "").apply();
        }

        double[] levels = new double[count];
        String[] parts = prefs.getString(key, "").split(",");
        for (int i = 0; i < count && i < parts.length; i++) {
            // An empty field reads as 0. An empty stored string splits into one empty field, so a
            // new day gives all zeros.
            if (parts[i].length() > 0) {
                levels[i] = Double.parseDouble(parts[i]);
            }
        }
        return levels;
    }
}
