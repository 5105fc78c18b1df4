/*
 * A DialogInterface listener for the permission alert's button.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * The permission alert's settings button: opens the system settings.
 */
public class PermissionDialogListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public PermissionDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Opens the general Settings screen, not a page for this app.
        activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }
}
