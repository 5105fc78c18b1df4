/*
 * Implements ISystem by returning System.currentTimeMillis, the wall-clock time in milliseconds
 * since the Unix epoch.
 */
package android.os;

public class SystemWrapper implements ISystem {
    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
