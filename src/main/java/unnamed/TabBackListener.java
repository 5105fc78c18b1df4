/*
 * Click listener that finishes the activity it was given, whichever view was clicked.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen it was given.
 */
public class TabBackListener implements View.OnClickListener {
    private final Activity activity;

    public TabBackListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
