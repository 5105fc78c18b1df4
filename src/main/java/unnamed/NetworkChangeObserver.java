package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Keeps whether the network is connected in the "network" preferences file.
 */
public class NetworkChangeObserver {
    private static final String CONNECTED = "connected";

    private static NetworkChangeObserver instance;

    private final Context context;

    private NetworkChangeObserver(Context context) {
        this.context = context;
    }

    public static synchronized NetworkChangeObserver getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new NetworkChangeObserver(app);
        }
        return instance;
    }

    public void onReceive(Context context, Intent intent) {
        context.getSharedPreferences(NetworkUtils.FILE, Context.MODE_PRIVATE).edit()
                .putBoolean(CONNECTED, NetworkUtils.isConnected(context)).apply();
    }
}
