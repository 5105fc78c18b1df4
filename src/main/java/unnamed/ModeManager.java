/*
 * A singleton per application context over the mode_state preferences file, which holds the chosen
 * mode and the inactive flag.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chosen power mode (0 energy saving, 1 balanced, 2 manual extreme; -1 until one is chosen)
 * and whether it is inactive.
 */
public class ModeManager {
    private static final String FILE = "mode_state";
    private static final String MODE_STATE = "mode_state";
    private static final String MODE_INACTIVE = "mode_inactive";

    private static ModeManager instance;

    private final Context context;
    private final SharedPreferences prefs;

    private ModeManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized ModeManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ModeManager(app);
        }
        return instance;
    }

    public int getModeState() {
        // Returns -1 until setModeState has stored a mode.
        return prefs.getInt(MODE_STATE, -1);
    }

    public boolean isModeInactive() {
        // Reads false while no value is stored under mode_inactive.
        return prefs.getBoolean(MODE_INACTIVE, false);
    }

    /**
     * Not range-checked. Stored with apply, so getModeState sees the value at once and it reaches
     * disk later.
     */
    public void setModeState(int mode) {
        prefs.edit().putInt(MODE_STATE, mode).apply();
    }
}
