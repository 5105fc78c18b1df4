/*
 * Stores three flags in its own private SharedPreferences file, separate from PowerSettings,
 * through one instance per application context. The two opened flags have setters but no getters
 * in this class. The summary flag defaults to true, so the summary shows until false has been
 * stored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the user has seen of the settings: which screens were opened, and whether the power-save
 * summary is to show.
 */
public class SettingsManager {
    private static final String FILE = "settings_state";
    private static final String SETTINGS_OPENED = "settings_opened";
    private static final String NOTIFICATION_SETTINGS_OPENED = "notification_settings_opened";
    private static final String SUMMARY_ENABLED = "summary_enabled";

    private static SettingsManager instance;

    private final Context context;
    private final SharedPreferences prefs;

    private SettingsManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Follows the same scheme as PowerSettings: the method is synchronized, and the instance is
     * rebuilt when the application context differs from the one it holds.
     */
    public static synchronized SettingsManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new SettingsManager(app);
        }
        return instance;
    }

    public void setSettingsOpened(boolean opened) {
        prefs.edit().putBoolean(SETTINGS_OPENED, opened).apply();
    }

    public void setNotificationSettingsOpened(boolean opened) {
        prefs.edit().putBoolean(NOTIFICATION_SETTINGS_OPENED, opened).apply();
    }

    public boolean isSummaryEnabled() {
        return prefs.getBoolean(SUMMARY_ENABLED, true);
    }

    public void setSummaryEnabled(boolean enabled) {
        prefs.edit().putBoolean(SUMMARY_ENABLED, enabled).apply();
    }
}
