/*
 * A stateless singleton that, on each broadcast, stores the active network's ConnectivityManager
 * type in the shared network file.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

/**
 * Keeps the active network's type (-1 for none) in the "network" preferences file.
 */
public class NetworkChangeHandler {
    private static final String TYPE = "type";

    private static final NetworkChangeHandler INSTANCE = new NetworkChangeHandler();

    public static NetworkChangeHandler getInstance(Context context) {
        return INSTANCE;
    }

    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = NetworkUtils.getActiveNetwork(context);
        // The intent is not read. The type comes from ConnectivityManager at call time, so the
        // stored value is the state when the call runs.
        context.getSharedPreferences(NetworkUtils.FILE, Context.MODE_PRIVATE).edit()
                .putInt(TYPE, info == null ? -1 : info.getType()).apply();
    }
}
