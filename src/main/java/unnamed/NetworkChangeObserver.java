/*
 * A stateless singleton that writes the connected flag into the shared network file at each
 * broadcast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Keeps whether the network is connected in the "network" preferences file.
 */
public class NetworkChangeObserver {
    private static final String CONNECTED = "connected";

    private static final NetworkChangeObserver INSTANCE = new NetworkChangeObserver();

    public static NetworkChangeObserver getInstance(Context context) {
        return INSTANCE;
    }

    public void onReceive(Context context, Intent intent) {
        // Goes through NetworkUtils.isConnected, so when there is no active network it stores
        // false instead of failing.
        context.getSharedPreferences(NetworkUtils.FILE, Context.MODE_PRIVATE).edit()
                .putBoolean(CONNECTED, NetworkUtils.isConnected(context)).apply();
    }
}
