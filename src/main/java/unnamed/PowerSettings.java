/*
 * Keeps the app's switches, counters and power gear in one private SharedPreferences file, reached
 * through one instance per application context. Every getter reads the file with a fixed default,
 * so a key that was never written reads as off or 0, except the backup flag, which reads as on.
 * Every setter stores its value through apply, so the next getter sees the new value at once while
 * the disk write happens later.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's general settings.
 */
public class PowerSettings {
    private static final String FILE = "power_settings";
    private static final String FEATURE_ENABLED = "feature_enabled";
    private static final String APP_CLEAR_COUNT = "app_clear_count";

    /**
     * The shared instance; getInstance replaces it when called with a different application
     * context.
     */
    private static PowerSettings instance;

    private final Context context;
    private final SharedPreferences prefs;

    private PowerSettings(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two first calls at the same moment build only one instance. The
     * caller's context is swapped for its application context before it is compared or stored, so
     * the instance holds the application context and not the activity passed in.
     */
    public static synchronized PowerSettings getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PowerSettings(app);
        }
        return instance;
    }

    /**
     * On once the user has turned the advanced optimizer on (setEnabled).
     */
    public boolean isFeatureEnabled() {
        return prefs.getBoolean(FEATURE_ENABLED, false);
    }

    public void setEnabled(boolean enabled) {
        // apply updates the in-memory value at once and writes the file in the background, so
        // isFeatureEnabled returns the new value right after this call.
        prefs.edit().putBoolean(FEATURE_ENABLED, enabled).apply();
    }

    public void setAppClearCount(int count) {
        prefs.edit().putInt(APP_CLEAR_COUNT, count).apply();
    }

    private static final String BACKUP_ENABLED = "backup_enabled";

    /**
     * Whether BackupReceiver copies the settings; on unless the preference is stored as false.
     */
    public boolean isBackupEnabled() {
        // This is the only flag here whose default is true, so a fresh install with nothing stored
        // reads as backup on.
        return prefs.getBoolean(BACKUP_ENABLED, true);
    }

    private static final String SMART_SWITCH = "smart_switch";
    private static final String CHARGING_SUGGEST = "charging_suggest";

    public boolean isSmartSwitchEnabled() {
        return prefs.getBoolean(SMART_SWITCH, false);
    }

    public void setSmartSwitchEnabled(boolean enabled) {
        prefs.edit().putBoolean(SMART_SWITCH, enabled).apply();
    }

    public void setChargingSuggestEnabled(boolean enabled) {
        prefs.edit().putBoolean(CHARGING_SUGGEST, enabled).apply();
    }

    private static final String NOTIFICATION = "notification";
    private static final String VIBRATE = "vibrate";
    private static final String BRIGHTNESS = "brightness";
    private static final String AUTO_SYNC = "auto_sync";
    private static final String WIFI = "wifi";
    private static final String STATUS_BAR = "status_bar";
    private static final String GEAR_LEVEL = "gear_level";

    public boolean isNotificationEnabled() {
        return prefs.getBoolean(NOTIFICATION, false);
    }

    public void setNotificationEnabled(boolean enabled) {
        prefs.edit().putBoolean(NOTIFICATION, enabled).apply();
    }

    public boolean isVibrateEnabled() {
        return prefs.getBoolean(VIBRATE, false);
    }

    public void setVibrateEnabled(boolean enabled) {
        prefs.edit().putBoolean(VIBRATE, enabled).apply();
    }

    public boolean isBrightnessEnabled() {
        return prefs.getBoolean(BRIGHTNESS, false);
    }

    public void setBrightnessEnabled(boolean enabled) {
        prefs.edit().putBoolean(BRIGHTNESS, enabled).apply();
    }

    public boolean isAutoSyncEnabled() {
        return prefs.getBoolean(AUTO_SYNC, false);
    }

    public void setAutoSyncEnabled(boolean enabled) {
        prefs.edit().putBoolean(AUTO_SYNC, enabled).apply();
    }

    public boolean isWifiEnabled() {
        return prefs.getBoolean(WIFI, false);
    }

    public void setWifiEnabled(boolean enabled) {
        prefs.edit().putBoolean(WIFI, enabled).apply();
    }

    /**
     * Whether the status bar shows the power gear.
     */
    public boolean isStatusBarEnabled() {
        return prefs.getBoolean(STATUS_BAR, false);
    }

    public void setStatusBarEnabled(boolean enabled) {
        prefs.edit().putBoolean(STATUS_BAR, enabled).apply();
    }

    /**
     * The power gear, 0 to 3.
     */
    public int getGearLevel() {
        // Reads 0 until setGearLevel has stored a level, and setGearLevel stores its argument as
        // given.
        return prefs.getInt(GEAR_LEVEL, 0);
    }

    public void setGearLevel(int level) {
        prefs.edit().putInt(GEAR_LEVEL, level).apply();
    }
}
