/*
 * A single receiver per application context passes battery broadcasts to a list of
 * ChargeListeners, turning each into a ChargeSession of level and plugged state. The receiver is
 * registered with the system only while the list has listeners: the first registration registers
 * it and the last removal unregisters it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners the battery's state: at once when one registers, then on each battery
 * broadcast while any is registered.
 */
public class StatusObserver extends BroadcastReceiver {
    private static StatusObserver instance;

    private final Context context;
    private final List<ChargeListener> listeners = new ArrayList<ChargeListener>();

    private StatusObserver(Context context) {
        this.context = context;
    }

    public static synchronized StatusObserver getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new StatusObserver(app);
        }
        return instance;
    }

    public void register(ChargeListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        // The first listener registers this receiver, and later ones pass a null receiver, which
        // only returns the sticky battery intent. Either way, the returned intent gives the new
        // listener its first session.
        Intent battery = listeners.size() == 1
                ? context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                : context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        listener.onSessionReady(sessionOf(battery));
    }

    public void unregister(ChargeListener listener) {
        // Unregisters only when a listener was really removed and none remain, which matches the
        // single registration made for the first listener.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The loop walks a copy, so a listener may unregister from inside its callback without
        // breaking the iteration.
        for (ChargeListener listener : new ArrayList<ChargeListener>(listeners)) {
            listener.onSessionReady(sessionOf(intent));
        }
    }

    private static ChargeSession sessionOf(Intent battery) {
        if (battery == null) {
            return new ChargeSession(-1, false);
        }
        // The level is the raw EXTRA_LEVEL value, not scaled by EXTRA_SCALE, and any nonzero
        // EXTRA_PLUGGED source counts as plugged.
        return new ChargeSession(battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1),
                battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0);
    }
}
