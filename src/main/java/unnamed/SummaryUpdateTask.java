/*
 * Applies a summary-list result to the activity's adapter. On success with threads, the adapter's
 * contents are replaced and the loading header, if present, is taken off the list view.
 */
package unnamed;

import com.daldato.powermanager.feedback.QADialogSummuryListActivity;

import java.util.ArrayList;

/**
 * Shows the threads the server answered and drops the loading header; with none, the list stays.
 */
public class SummaryUpdateTask implements Runnable {
    private final QADialogSummuryListActivity activity;
    private final int code;
    private final ArrayList list;

    public SummaryUpdateTask(QADialogSummuryListActivity activity, int code, ArrayList list) {
        this.activity = activity;
        this.code = code;
        this.list = list;
    }

    public void run() {
        // A failed code or an empty result returns before touching the adapter, so the earlier
        // rows and the header remain.
        if (code != QaLoader.OK || list.isEmpty()) {
            return;
        }
        QaSummaryAdapter adapter = QADialogSummuryListActivity.adapterOf(activity);
        adapter.clear();
        adapter.addAll(list);
        if (QADialogSummuryListActivity.emptyHeaderOf(activity) != null) {
            activity.getListView().removeHeaderView(QADialogSummuryListActivity.emptyHeaderOf(activity));
        }
    }
}
