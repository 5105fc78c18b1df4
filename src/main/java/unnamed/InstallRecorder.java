/*
 * A singleton per application context that records, for each added package, the time it was added
 * in milliseconds since the epoch. The key is the package name from the intent's package: data
 * URI, so a reinstall overwrites the earlier time.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Keeps when each package was installed, in the "installs" preferences file under its name.
 */
public class InstallRecorder {
    public static final String FILE = "installs";

    private static InstallRecorder instance;

    private final Context context;
    private final SharedPreferences prefs;

    private InstallRecorder(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized InstallRecorder getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new InstallRecorder(app);
        }
        return instance;
    }

    public void onPackageAdded(Context context, Intent intent) {
        // The intent must carry a data URI; a null one throws NullPointerException.
        prefs.edit().putLong(intent.getData().getSchemeSpecificPart(), System.currentTimeMillis()).apply();
    }
}
