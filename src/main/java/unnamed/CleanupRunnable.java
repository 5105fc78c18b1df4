/*
 * Runs the end-of-cleanup steps on the process screen through its static helpers, in order: dialog
 * state, summary text, then a reload of the list sections.
 */
package unnamed;

import com.daldato.powermanager.process.CurrentProcessActivity;

/**
 * Ends a cleanup: closes the progress dialog, shows the summary and rebuilds the sections.
 */
public class CleanupRunnable implements Runnable {
    private final CurrentProcessActivity activity;

    public CleanupRunnable(CurrentProcessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CurrentProcessActivity.showProgress(activity, 3);
        CurrentProcessActivity.updateSummary(activity);
        // Runs last, so the sections are rebuilt after the summary has been refreshed.
        CurrentProcessActivity.loadCursors(activity);
    }
}
