/*
 * Replaces the detail list's contents with a fetched list; only the activity and the list are kept
 * from the constructor.
 */
package unnamed;

import com.daldato.powermanager.feedback.QADialogDetailListActivity;

import java.util.ArrayList;

/**
 * Shows the thread's messages the server answered; when it could not be asked, the list stays.
 */
public class DetailUpdateTask implements Runnable {
    private final QADialogDetailListActivity activity;
    private final ArrayList list;

    public DetailUpdateTask(QADialogDetailListActivity activity, int op, int page, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    public void run() {
        // A null list leaves the shown messages as they are, while an empty list clears them.
        if (list != null) {
            QaDetailAdapter adapter = QADialogDetailListActivity.adapterOf(activity);
            adapter.clear();
            adapter.addAll(list);
        }
    }
}
