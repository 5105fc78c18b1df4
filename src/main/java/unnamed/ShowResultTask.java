/*
 * Shows one short toast for a feedback submission's result code, counting only QaLoader.OK as
 * success, then undoes the lock that SubmitListener set before sending.
 */
package unnamed;

import android.widget.Toast;

import com.daldato.powermanager.R;
import com.daldato.powermanager.feedback.FeedBackFillInPage;

/**
 * Tells whether the question was sent and lets the page submit again.
 */
public class ShowResultTask implements Runnable {
    private final FeedBackFillInPage page;
    private final int code;

    public ShowResultTask(FeedBackFillInPage page, int code) {
        this.page = page;
        this.code = code;
    }

    public void run() {
        Toast.makeText(page, code == QaLoader.OK ? R.string.feedback_submit_ok : R.string.feedback_submit_failed,
                Toast.LENGTH_SHORT).show();
        // Both the ready flag and the button come back whatever the code, so a failed send can be
        // tried again.
        FeedBackFillInPage.setReady(page, true);
        FeedBackFillInPage.submitButtonOf(page).setEnabled(true);
    }
}
