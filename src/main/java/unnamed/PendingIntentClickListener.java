/*
 * A click listener that fires an optional PendingIntent, then always finishes the activity it was
 * given.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.view.View;

/**
 * A dialog button: sends its PendingIntent, when it has one, and closes the dialog.
 */
public class PendingIntentClickListener implements View.OnClickListener {
    private final Activity activity;
    private final PendingIntent intent;

    public PendingIntentClickListener(Activity activity, PendingIntent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(View view) {
        if (intent != null) {
            try {
                // A canceled PendingIntent throws CanceledException; it is only logged, so the
                // dialog still closes.
                intent.send();
            } catch (PendingIntent.CanceledException e) {
                AppLogger.warn("PendingIntentClickListener", "intent canceled");
            }
        }
        // Runs even when the intent is null, so the button then acts as a plain close.
        activity.finish();
    }
}
