/*
 * Click listener that starts FeedBackFillInPage from the activity it was built with, leaving that
 * activity open underneath.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.daldato.powermanager.feedback.FeedBackFillInPage;

/**
 * Opens the form of a new question.
 */
public class SummaryAddListener implements View.OnClickListener {
    private final Activity activity;

    public SummaryAddListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.startActivity(new Intent(activity, FeedBackFillInPage.class));
    }
}
