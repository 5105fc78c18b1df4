/*
 * Ties the feedback dialog's content field to its send button.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.daldato.powermanager.menu.FeedbackDialog;

/**
 * Enables the feedback form's send button only while the content is not empty.
 */
public class ContentTextWatcher implements TextWatcher {
    private final FeedbackDialog dialog;

    public ContentTextWatcher(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // Runs after every edit, including programmatic ones such as clearing, so emptying the
        // field disables sending again.
        FeedbackDialog.getSendButton(dialog).setEnabled(s.length() > 0);
    }
}
