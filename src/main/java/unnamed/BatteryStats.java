/*
 * Registers itself once, on the application context, for ACTION_BATTERY_CHANGED. It turns each
 * broadcast into a BatteryStatus and hands that to every registered listener, in order of
 * registration.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

/**
 * Hands every battery broadcast to the registered listeners.
 */
public class BatteryStats extends BroadcastReceiver {
    private static BatteryStats instance;

    private final Context context;
    private final ArrayList<BatteryStatsListener> listeners = new ArrayList<BatteryStatsListener>();

    private BatteryStats(Context context) {
        this.context = context;
        // The battery broadcast is sticky, so the current state is also delivered soon after
        // registering.
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static synchronized BatteryStats getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new BatteryStats(app);
        }
        return instance;
    }

    public void registerListener(BatteryStatsListener listener) {
        // A listener registered twice is still called only once per broadcast.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(BatteryStatsListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BatteryStatus status = new BatteryStatus(intent);
        // Iterating over a copy lets a listener unregister itself during dispatch without a
        // ConcurrentModificationException.
        for (BatteryStatsListener listener : new ArrayList<BatteryStatsListener>(listeners)) {
            listener.onBatteryStatusChanged(status);
        }
    }
}
