/*
 * Callback for each battery broadcast, given as a parsed BatteryStatus.
 */
package unnamed;

public interface BatteryStatsListener {
    void onBatteryStatusChanged(BatteryStatus status);
}
