/*
 * Single-method callback that receives usage events as int codes.
 */
package unnamed;

public interface UsageListener {
    void onUsageEvent(int event);
}
