package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * The charger's state from the sticky battery broadcast.
 */
public class ChargeUtils {

    public static boolean isCharging(Context context) {
        // With a null receiver, registerReceiver registers nothing and just returns the sticky
        // battery intent, or null when there is none.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // EXTRA_PLUGGED is 0 on battery and nonzero for any charger type; a missing intent or
        // extra counts as not charging.
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }
}
