/*
 * All behaviour comes from TabBackListener, given the detail activity.
 */
package unnamed;

import com.daldato.powermanager.feedback.QADialogDetailListActivity;

/**
 * Closes the QADialogDetailListActivity.
 */
public class DetailBackListener extends TabBackListener {

    public DetailBackListener(QADialogDetailListActivity activity) {
        super(activity);
    }
}
