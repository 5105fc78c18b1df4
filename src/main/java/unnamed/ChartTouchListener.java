package unnamed;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the chart closes its screen.
 */
public class ChartTouchListener implements View.OnTouchListener {
    private final Activity activity;

    public ChartTouchListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.finish();
        // Returning true consumes the event, so the view's own touch handling does not run.
        return true;
    }
}
