/*
 * Reads the charging status and the battery level out of a battery broadcast.
 */
package unnamed;

import android.content.Intent;
import android.os.BatteryManager;

/**
 * What a battery broadcast tells: the charging status and the level in percent.
 */
public class BatteryStatus {
    public final int status;
    public final int level;

    public BatteryStatus(Intent intent) {
        status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // The level is scaled to a percent with integer division: level 45 of scale 50 gives 90,
        // and 7 of 9 gives 77. A missing level gives 0.
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }
}
