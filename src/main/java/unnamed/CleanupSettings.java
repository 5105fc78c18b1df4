/*
 * Singleton over one private preferences file; every getter reads the file at call time and every
 * setter writes one key, so screens share values and nothing is cached here.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The cleanup settings: auto cleanup, the two switches of the app settings screen and the four
 * notification switches.
 */
public class CleanupSettings {
    private static final String FILE = "cleanup_settings";
    private static final String AUTO_CLEANUP = "auto_cleanup";
    private static final String AUTO_SWITCH = "auto_switch";
    private static final String AUTO_KILL = "auto_kill";
    private static final String FIRST_NOTIFICATION = "first_notification";
    private static final String SECOND_NOTIFICATION = "second_notification";
    private static final String THIRD_NOTIFICATION = "third_notification";
    private static final String FOURTH_NOTIFICATION = "fourth_notification";

    /**
     * Holds only the application context, so no activity is kept alive by the singleton.
     */
    private static CleanupSettings instance;

    private final Context context;
    private final SharedPreferences prefs;

    private CleanupSettings(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that threads calling at the same time get one instance; the instance is
     * rebuilt when a different application context arrives.
     */
    public static synchronized CleanupSettings getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new CleanupSettings(app);
        }
        return instance;
    }

    private void put(String key, boolean value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getter called right after sees the new value.
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean isAutoCleanupEnabled() {
        // The three automatic actions default to off until they are set.
        return prefs.getBoolean(AUTO_CLEANUP, false);
    }

    public void setAutoCleanupEnabled(boolean enabled) {
        put(AUTO_CLEANUP, enabled);
    }

    public boolean isAutoSwitchEnabled() {
        return prefs.getBoolean(AUTO_SWITCH, false);
    }

    public void setAutoSwitchEnabled(boolean enabled) {
        put(AUTO_SWITCH, enabled);
    }

    public boolean isAutoKillEnabled() {
        return prefs.getBoolean(AUTO_KILL, false);
    }

    public void setAutoKillEnabled(boolean enabled) {
        put(AUTO_KILL, enabled);
    }

    public boolean isFirstNotificationEnabled() {
        // The four notification switches default to on until they are set.
        return prefs.getBoolean(FIRST_NOTIFICATION, true);
    }

    public void setFirstNotificationEnabled(boolean enabled) {
        put(FIRST_NOTIFICATION, enabled);
    }

    public boolean isSecondNotificationEnabled() {
        return prefs.getBoolean(SECOND_NOTIFICATION, true);
    }

    public void setSecondNotificationEnabled(boolean enabled) {
        put(SECOND_NOTIFICATION, enabled);
    }

    public boolean isThirdNotificationEnabled() {
        return prefs.getBoolean(THIRD_NOTIFICATION, true);
    }

    public void setThirdNotificationEnabled(boolean enabled) {
        put(THIRD_NOTIFICATION, enabled);
    }

    public boolean isFourthNotificationEnabled() {
        return prefs.getBoolean(FOURTH_NOTIFICATION, true);
    }

    public void setFourthNotificationEnabled(boolean enabled) {
        put(FOURTH_NOTIFICATION, enabled);
    }
}
