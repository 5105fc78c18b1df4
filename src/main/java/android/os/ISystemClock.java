/*
 * Supplies milliseconds elapsed since boot through an interface, letting implementations be
 * swapped.
 */
package android.os;

public interface ISystemClock {
    long elapsedRealtime();
}
