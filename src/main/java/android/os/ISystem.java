/*
 * Supplies wall-clock milliseconds through an interface so implementations can be swapped.
 */
package android.os;

public interface ISystem {
    long currentTimeMillis();
}
