/*
 * Callback that receives a ChargeSession snapshot of the battery level and charging state.
 */
package unnamed;

/**
 * Told of the battery's state by StatusObserver.
 */
public interface ChargeListener {
    void onSessionReady(ChargeSession session);
}
