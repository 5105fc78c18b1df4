/*
 * Button handler that forwards to AdvanceActivity's static stop routine for the activity it was
 * built with.
 */
package unnamed;

import android.content.DialogInterface;

import com.daldato.powermanager.advanced.AdvanceActivity;

/**
 * The stop-optimizing alert's OK button: stops CPU optimizing.
 */
public class ConfirmDialogListener implements DialogInterface.OnClickListener {
    private final AdvanceActivity activity;

    public ConfirmDialogListener(AdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Acts for any button this listener is attached to, because which is ignored.
        AdvanceActivity.doStopOptimize(activity);
    }
}
