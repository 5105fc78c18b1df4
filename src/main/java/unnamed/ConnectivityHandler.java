/*
 * Process-wide singleton that records, on each broadcast it receives, when connectivity last
 * changed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Keeps the time of the last connectivity change in the "network" preferences file.
 */
public class ConnectivityHandler {
    private static final String LAST_CHANGE = "last_change";

    private static final ConnectivityHandler INSTANCE = new ConnectivityHandler();

    public static ConnectivityHandler getInstance(Context context) {
        // The context is ignored, so every caller shares the one instance.
        return INSTANCE;
    }

    public void onReceive(Context context, Intent intent) {
        // Stores wall-clock milliseconds; apply makes the value visible in this process at once
        // and writes it to disk later.
        context.getSharedPreferences(NetworkUtils.FILE, Context.MODE_PRIVATE).edit()
                .putLong(LAST_CHANGE, System.currentTimeMillis()).apply();
    }
}
