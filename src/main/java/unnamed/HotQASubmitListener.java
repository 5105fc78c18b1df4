/*
 * A click listener that starts the FeedbackDialog activity from the given activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.daldato.powermanager.menu.FeedbackDialog;

/**
 * Opens the feedback form.
 */
public class HotQASubmitListener implements View.OnClickListener {
    private final Activity activity;

    public HotQASubmitListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each click starts FeedbackDialog with a plain explicit intent and no extras.
     */
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, FeedbackDialog.class));
    }
}
