package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Counts the network broadcasts in the "network" preferences file.
 */
public class NetworkChangeDispatcher {
    private static final String CHANGES = "changes";

    private static NetworkChangeDispatcher instance;

    private final Context context;

    private NetworkChangeDispatcher(Context context) {
        this.context = context;
    }

    public static synchronized NetworkChangeDispatcher getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new NetworkChangeDispatcher(app);
        }
        return instance;
    }

    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences(NetworkUtils.FILE, Context.MODE_PRIVATE);
        prefs.edit().putInt(CHANGES, prefs.getInt(CHANGES, 0) + 1).apply();
    }
}
