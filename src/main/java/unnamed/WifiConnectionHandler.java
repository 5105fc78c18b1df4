/*
 * Keeps one lazily built handler. Each onReceive call gets PowerInfoDownloader's instance for the
 * power-info address, with a null third argument, and calls execute(false) on it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Once a network is connected, retries a power-info download that was asked for and isn't finished.
 */
public class WifiConnectionHandler {
    private static WifiConnectionHandler instance;

    public static synchronized WifiConnectionHandler getInstance() {
        if (instance == null) {
            instance = new WifiConnectionHandler();
        }
        return instance;
    }

    public void onReceive(Context context, Intent intent) {
        PowerInfoDownloader.getInstance(context, "http://downloads.example/power-info", null).execute(false);
    }
}
