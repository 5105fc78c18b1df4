/*
 * Reads the app's switches from a private SharedPreferences file through one shared instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own switches.
 */
public class AppPreferences {
    private static final String FILE = "app_preferences";
    private static final String UNINSTALL_ASK = "uninstall_ask";

    private static AppPreferences instance;

    private final Context context;
    private final SharedPreferences prefs;

    private AppPreferences(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * The instance is tied to the application context and is rebuilt only when a call brings a
     * different one, so every caller shares the same preferences object.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new AppPreferences(app);
        }
        return instance;
    }

    /**
     * Whether to ask why the power-info app was uninstalled; on unless switched off.
     */
    public boolean getUninstallAskSwitch() {
        // A missing key counts as true.
        return prefs.getBoolean(UNINSTALL_ASK, true);
    }
}
