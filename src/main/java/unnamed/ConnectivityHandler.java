package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Keeps the time of the last connectivity change in the "network" preferences file.
 */
public class ConnectivityHandler {
    private static final String LAST_CHANGE = "last_change";

    private static ConnectivityHandler instance;

    private final Context context;

    private ConnectivityHandler(Context context) {
        this.context = context;
    }

    public static synchronized ConnectivityHandler getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ConnectivityHandler(app);
        }
        return instance;
    }

    public void onReceive(Context context, Intent intent) {
        context.getSharedPreferences(NetworkUtils.FILE, Context.MODE_PRIVATE).edit()
                .putLong(LAST_CHANGE, System.currentTimeMillis()).apply();
    }
}
