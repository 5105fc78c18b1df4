/*
 * A stateless singleton: each onReceive adds 1 to the changes counter in the network preferences
 * file.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Counts the network broadcasts in the "network" preferences file.
 */
public class NetworkChangeDispatcher {
    private static final String CHANGES = "changes";

    private static final NetworkChangeDispatcher INSTANCE = new NetworkChangeDispatcher();

    public static NetworkChangeDispatcher getInstance(Context context) {
        return INSTANCE;
    }

    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences(NetworkUtils.FILE, Context.MODE_PRIVATE);
        // The counter starts at 0 when absent, so after three calls it holds 3.
        prefs.edit().putInt(CHANGES, prefs.getInt(CHANGES, 0) + 1).apply();
    }
}
