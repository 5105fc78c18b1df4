/*
 * Routes the root grant result to AdvanceActivity's static helpers.
 */
package unnamed;

import com.daldato.powermanager.advanced.AdvanceActivity;

/**
 * The optimizer screen's answer to a root permission request: optimize once granted, else tell
 * the user root is missing.
 */
public class PermissionCallback {
    private final AdvanceActivity activity;

    public PermissionCallback(AdvanceActivity activity) {
        this.activity = activity;
    }

    /**
     * Called synchronously from PermissionHelper.request, so either branch runs on that caller's
     * thread.
     */
    public void onResult(int requestCode, boolean granted) {
        if (granted) {
            AdvanceActivity.doStartOptimize(activity);
        } else {
            AdvanceActivity.doShowRootDialog(activity);
        }
    }
}
