/*
 * A dialog button listener that closes the dialog whichever button was pressed; the activity
 * passed to it is not kept.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The root alert's button: the user has read that root is missing, the alert closes.
 */
public class RootDialogListener implements DialogInterface.OnClickListener {
    public RootDialogListener(Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
