/*
 * Two on/off switches live in a private preferences file and are off until set. getInstance keeps
 * one instance per application context, and every read goes straight to the preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The smart power saving: the smart mode (smart saving) and the smart schedule (auto saving).
 */
public class SmartModeState {
    private static final String FILE = "smart_mode_state";
    private static final String SMART_MODE = "smart_mode";
    private static final String SMART_SCHEDULE = "smart_schedule";

    private static SmartModeState instance;

    private final Context context;
    private final SharedPreferences prefs;

    private SmartModeState(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized SmartModeState getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Comparing application contexts lets every activity of one app share an instance; a
        // different application context replaces it.
        if (instance == null || instance.context != app) {
            instance = new SmartModeState(app);
        }
        return instance;
    }

    public boolean isSmartModeEnabled() {
        return prefs.getBoolean(SMART_MODE, false);
    }

    public void setSmartModeEnabled(boolean enabled) {
        // apply() changes the in-memory value at once and writes the file in the background, so a
        // read right after already sees the new value.
        prefs.edit().putBoolean(SMART_MODE, enabled).apply();
    }

    public boolean isSmartScheduleEnabled() {
        return prefs.getBoolean(SMART_SCHEDULE, false);
    }

    public void setSmartScheduleEnabled(boolean enabled) {
        prefs.edit().putBoolean(SMART_SCHEDULE, enabled).apply();
    }
}
