/*
 * A click listener that starts the system image picker. The chosen image comes back to the
 * activity's onActivityResult with request code 2.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens the system image picker.
 */
public class PickImageListener implements View.OnClickListener {
    private final Activity activity;

    public PickImageListener(Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 2);
    }
}
