/*
 * A singleton per application context that keeps the CPU optimizer state as an int in the
 * power_config preferences file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The CPU optimizer's state.
 */
public class PowerConfig {
    private static final String FILE = "power_config";
    private static final String STATE = "cpu_optimize_state";

    private static PowerConfig instance;

    private final Context context;
    private final SharedPreferences prefs;

    private PowerConfig(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized PowerConfig getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The instance is rebuilt when the application context differs.
        if (instance == null || instance.context != app) {
            instance = new PowerConfig(app);
        }
        return instance;
    }

    /**
     * 1 while CPU optimizing is on, else 0.
     */
    public int getState() {
        // Defaults to 0 while nothing is stored.
        return prefs.getInt(STATE, 0);
    }

    public void setState(int state) {
        // Not range-checked. Written with apply, so readers in this process see the value at once.
        prefs.edit().putInt(STATE, state).apply();
    }
}
