/*
 * Reposts itself on the activity's handler every 1000 ms while the activity reports that it is
 * optimizing, redrawing the CPU view each time. Once isOptimizing returns false the chain stops,
 * and a new run has to be posted to start it again.
 */
package unnamed;

import com.daldato.powermanager.advanced.AdvanceActivity;

/**
 * Shows the cores' frequencies again every second while the screen optimizes.
 */
public class RefreshRunnable implements Runnable {
    private static final long INTERVAL = 1000;

    private final AdvanceActivity activity;

    public RefreshRunnable(AdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (AdvanceActivity.isOptimizing(activity)) {
            AdvanceActivity.doRefreshCpuView(activity);
            AdvanceActivity.handlerOf(activity).postDelayed(this, INTERVAL);
        }
    }
}
