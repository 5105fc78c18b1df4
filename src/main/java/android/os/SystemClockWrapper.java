/*
 * Implements ISystemClock by delegating to SystemClock.elapsedRealtime, which counts milliseconds
 * since boot, including deep sleep.
 */
package android.os;

public class SystemClockWrapper implements ISystemClock {
    @Override
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
