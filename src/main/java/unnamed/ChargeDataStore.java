/*
 * Keeps the power-save flag in a private SharedPreferences file, behind one instance tied to the
 * application context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The charging data the app keeps: whether power saving is on.
 */
public class ChargeDataStore {
    private static final String FILE = "charge_data";
    private static final String POWER_SAVE = "power_save";

    private static ChargeDataStore instance;

    private final Context context;
    private final SharedPreferences prefs;

    private ChargeDataStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * The instance is rebuilt only when a different application context arrives, so all callers
     * share one.
     */
    public static synchronized ChargeDataStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ChargeDataStore(app);
        }
        return instance;
    }

    public boolean isPowerSaveEnabled() {
        // Off until set.
        return prefs.getBoolean(POWER_SAVE, false);
    }

    public void setPowerSaveEnabled(boolean enabled) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        prefs.edit().putBoolean(POWER_SAVE, enabled).apply();
    }
}
