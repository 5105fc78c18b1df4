/*
 * Adds resource-id overloads to AlertDialog, resolving each string through the dialog's context.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * An alert with a title, a message and up to two buttons, all given by string id; a button's click
 * closes the dialog after its listener (if any) has run.
 */
public class CustomDialog extends AlertDialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public void setMessage(int resId) {
        setMessage(getContext().getText(resId));
    }

    public void setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        // Buttons must be set before show; a null listener gives a button that only closes the
        // dialog.
        setButton(BUTTON_POSITIVE, getContext().getText(resId), listener);
    }

    public void setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, getContext().getText(resId), listener);
    }
}
